/*
 * Hands out the JourneyAreaSerializer instance as the serializer for
 * JourneyConfigPhysicalJsonEntity.
 */
package app.journey.config;

import kotlinx.serialization.KSerializer;

public final class JourneyAreaSerializerHolder {
    public final KSerializer<JourneyConfigPhysicalJsonEntity> serializer() {
        return JourneyAreaSerializer.INSTANCE;
    }
}
