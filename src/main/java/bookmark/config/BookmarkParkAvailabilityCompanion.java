/*
 * Supplies the shared BookmarkParkAvailabilitySerializer instance for the park-availability JSON
 * entity type.
 */
package bookmark.config;

import kotlinx.serialization.KSerializer;

public final class BookmarkParkAvailabilityCompanion {
    public KSerializer<BookmarkConfigSpecificFeatureParkAvailabilityJsonEntity> serializer() {
        return BookmarkParkAvailabilitySerializer.INSTANCE;
    }
}
