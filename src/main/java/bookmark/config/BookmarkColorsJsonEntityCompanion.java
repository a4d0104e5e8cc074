/*
 * Returns the serializer that BookmarkColorsJsonEntity's own companion supplies, reachable through
 * this class.
 */
package bookmark.config;

import kotlinx.serialization.KSerializer;

public final class BookmarkColorsJsonEntityCompanion {
    public KSerializer<BookmarkColorsJsonEntity> serializer() {
        return BookmarkColorsJsonEntity.Companion.serializer();
    }
}
