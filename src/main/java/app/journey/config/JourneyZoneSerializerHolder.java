/*
 * Gives out the JourneyConfigDisruptionColorsSerializer instance that encodes and decodes
 * JourneyConfigDisruptionColorsJsonEntity.
 */
package app.journey.config;

import kotlinx.serialization.KSerializer;

public final class JourneyZoneSerializerHolder {
    public final KSerializer<JourneyConfigDisruptionColorsJsonEntity> serializer() {
        return JourneyConfigDisruptionColorsSerializer.INSTANCE;
    }
}
