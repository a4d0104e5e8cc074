/*
 * Returns the serializer of BookmarkConfigPoiCategoryJsonEntity by delegating to its companion,
 * holding no state itself.
 */
package bookmark.config;

import kotlinx.serialization.KSerializer;

public final class BookmarkConfigPoiCategoryJsonEntityCompanion {
    public KSerializer<BookmarkConfigPoiCategoryJsonEntity> serializer() {
        return BookmarkConfigPoiCategoryJsonEntity.Companion.serializer();
    }
}
