/*
 * Returns the serializer of JourneyConfigTitlesJsonEntity, taken from that entity's Companion.
 */
package app.journey.config;

import kotlinx.serialization.KSerializer;

public final class JourneyMenuSerializerHolder {
    public final KSerializer<JourneyConfigTitlesJsonEntity> serializer() {
        return JourneyConfigTitlesJsonEntity.Companion.serializer();
    }
}
