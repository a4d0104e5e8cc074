/*
 * Returns the serializer of BookmarkConfigSpecificFeatureTabsAddressesJsonEntity by delegating to
 * that entity's companion, keeping no state of its own.
 */
package bookmark.config;

import kotlinx.serialization.KSerializer;

public final class BookmarkConfigSpecificFeatureTabsAddressesJsonEntityCompanion {
    public KSerializer<BookmarkConfigSpecificFeatureTabsAddressesJsonEntity> serializer() {
        return BookmarkConfigSpecificFeatureTabsAddressesJsonEntity.Companion.serializer();
    }
}
