/*
 * Hands back ParkAvailabilityDisplayJsonEntitySerializer's static instance, the serializer for
 * JourneyConfigSpecificFeaturesParkAvailabilityDisplayJsonEntity objects.
 */
package app.journey.config;

import kotlinx.serialization.KSerializer;

public final class JourneyOptionSerializerHolder {
    public final KSerializer<JourneyConfigSpecificFeaturesParkAvailabilityDisplayJsonEntity> serializer() {
        return ParkAvailabilityDisplayJsonEntitySerializer.INSTANCE;
    }
}
