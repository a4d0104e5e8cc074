/*
 * Returns the BikePathSerializer instance as the KSerializer for
 * JourneyConfigSpecificColorsMapBikePathJsonEntity.
 */
package app.journey.config;

import kotlinx.serialization.KSerializer;

public final class JourneyHintSerializerHolder {
    public final KSerializer<JourneyConfigSpecificColorsMapBikePathJsonEntity> serializer() {
        return BikePathSerializer.INSTANCE;
    }
}
