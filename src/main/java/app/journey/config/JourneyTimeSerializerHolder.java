/*
 * Fetches JourneyConfigModeJsonEntity's KSerializer from its Companion and returns it.
 */
package app.journey.config;

import kotlinx.serialization.KSerializer;

public final class JourneyTimeSerializerHolder {
    public final KSerializer<JourneyConfigModeJsonEntity> serializer() {
        return JourneyConfigModeJsonEntity.Companion.serializer();
    }
}
