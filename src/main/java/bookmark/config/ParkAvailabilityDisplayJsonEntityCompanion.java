/*
 * Returns the serializer of ParkAvailabilityDisplayJsonEntity by delegating to that entity's
 * companion object.
 */
package bookmark.config;

import kotlinx.serialization.KSerializer;

public final class ParkAvailabilityDisplayJsonEntityCompanion {
    public KSerializer<ParkAvailabilityDisplayJsonEntity> serializer() {
        return ParkAvailabilityDisplayJsonEntity.Companion.serializer();
    }
}
