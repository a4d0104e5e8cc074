/*
 * Returns the serializer of BookmarkConfigFontsJsonEntity, taken from that entity's own companion
 * on each call.
 */
package bookmark.config;

import kotlinx.serialization.KSerializer;

public final class BookmarkConfigFontsJsonEntityCompanion {
    public KSerializer<BookmarkConfigFontsJsonEntity> serializer() {
        return BookmarkConfigFontsJsonEntity.Companion.serializer();
    }
}
