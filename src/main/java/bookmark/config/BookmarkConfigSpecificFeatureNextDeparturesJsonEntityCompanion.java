/*
 * Returns the shared NextDeparturesJsonEntitySerializer instance directly, the same one the
 * entity's constructor uses for its descriptor.
 */
package bookmark.config;

import kotlinx.serialization.KSerializer;

public final class BookmarkConfigSpecificFeatureNextDeparturesJsonEntityCompanion {
    public KSerializer<BookmarkConfigSpecificFeatureNextDeparturesJsonEntity> serializer() {
        return NextDeparturesJsonEntitySerializer.INSTANCE;
    }
}
