/*
 * Returns the serializer of BookmarkConfigSpecificFeatureTabsAddressesSectionsJsonEntity by
 * delegating to that entity's companion object, with no state held here.
 */
package bookmark.config;

import kotlinx.serialization.KSerializer;

public final class BookmarkConfigSpecificFeatureTabsAddressesSectionsJsonEntityCompanion {
    public KSerializer<BookmarkConfigSpecificFeatureTabsAddressesSectionsJsonEntity> serializer() {
        return BookmarkConfigSpecificFeatureTabsAddressesSectionsJsonEntity.Companion.serializer();
    }
}
