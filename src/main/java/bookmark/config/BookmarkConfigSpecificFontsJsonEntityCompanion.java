/*
 * Returns the serializer of BookmarkConfigSpecificFontsJsonEntity by delegating to the companion
 * object of that entity.
 */
package bookmark.config;

import kotlinx.serialization.KSerializer;

public final class BookmarkConfigSpecificFontsJsonEntityCompanion {
    public KSerializer<BookmarkConfigSpecificFontsJsonEntity> serializer() {
        return BookmarkConfigSpecificFontsJsonEntity.Companion.serializer();
    }
}
