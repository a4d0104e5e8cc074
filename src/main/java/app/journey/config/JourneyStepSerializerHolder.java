/*
 * Gets the KSerializer for JourneyConfigSpecificFeatureSpeedJsonEntity from that class's Companion
 * object and returns it directly.
 */
package app.journey.config;

import kotlinx.serialization.KSerializer;

public final class JourneyStepSerializerHolder {
    public final KSerializer<JourneyConfigSpecificFeatureSpeedJsonEntity> serializer() {
        return JourneyConfigSpecificFeatureSpeedJsonEntity.Companion.serializer();
    }
}
