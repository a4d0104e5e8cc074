/*
 * Gives out JourneyConfigSpecificIconsSerializer's static instance as the serializer for
 * SpecificIconsJsonEntity.
 */
package app.journey.config;

import kotlinx.serialization.KSerializer;

public final class JourneyMarkerSerializerHolder {
    public final KSerializer<SpecificIconsJsonEntity> serializer() {
        return JourneyConfigSpecificIconsSerializer.INSTANCE;
    }
}
