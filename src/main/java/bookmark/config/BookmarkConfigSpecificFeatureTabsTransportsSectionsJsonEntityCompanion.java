/*
 * Returns the serializer of BookmarkConfigSpecificFeatureTabsTransportsSectionsJsonEntity by
 * delegating to that entity's companion object, with no state held here.
 */
package bookmark.config;

import kotlinx.serialization.KSerializer;

public final class BookmarkConfigSpecificFeatureTabsTransportsSectionsJsonEntityCompanion {
    public KSerializer<BookmarkConfigSpecificFeatureTabsTransportsSectionsJsonEntity> serializer() {
        return BookmarkConfigSpecificFeatureTabsTransportsSectionsJsonEntity.Companion.serializer();
    }
}
