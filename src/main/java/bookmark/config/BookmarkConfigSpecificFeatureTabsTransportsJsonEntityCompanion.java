/*
 * Returns the serializer of BookmarkConfigSpecificFeatureTabsTransportsJsonEntity by delegating to
 * that entity's companion, keeping no state itself.
 */
package bookmark.config;

import kotlinx.serialization.KSerializer;

public final class BookmarkConfigSpecificFeatureTabsTransportsJsonEntityCompanion {
    public KSerializer<BookmarkConfigSpecificFeatureTabsTransportsJsonEntity> serializer() {
        return BookmarkConfigSpecificFeatureTabsTransportsJsonEntity.Companion.serializer();
    }
}
