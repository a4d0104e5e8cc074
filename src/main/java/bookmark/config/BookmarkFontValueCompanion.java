/*
 * Returns the static serializer field held by BookmarkFontValueSerializer for BookmarkFontValue.
 */
package bookmark.config;

import kotlinx.serialization.KSerializer;

public final class BookmarkFontValueCompanion {
    public KSerializer<BookmarkFontValue> serializer() {
        return BookmarkFontValueSerializer.serializer;
    }
}
