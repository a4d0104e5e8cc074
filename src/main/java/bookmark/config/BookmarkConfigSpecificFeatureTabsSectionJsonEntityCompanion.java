/*
 * Returns the shared BookmarkConfigSpecificFeatureTabsSectionJsonEntitySerializer instance
 * directly instead of asking the entity's companion.
 */
package bookmark.config;

import kotlinx.serialization.KSerializer;

public final class BookmarkConfigSpecificFeatureTabsSectionJsonEntityCompanion {
    public KSerializer<BookmarkConfigSpecificFeatureTabsSectionJsonEntity> serializer() {
        return BookmarkConfigSpecificFeatureTabsSectionJsonEntitySerializer.INSTANCE;
    }
}
