/*
 * Returns the serializer of BookmarkConfigPoiSubcategoryJsonEntity, obtained from that entity's
 * companion each time it is asked.
 */
package bookmark.config;

import kotlinx.serialization.KSerializer;

public final class BookmarkConfigPoiSubcategoryJsonEntityCompanion {
    public KSerializer<BookmarkConfigPoiSubcategoryJsonEntity> serializer() {
        return BookmarkConfigPoiSubcategoryJsonEntity.Companion.serializer();
    }
}
