/*
 * Returns the serializer from JourneyConfigJsonEntity's companion, unchanged.
 */
package app.journey.config;

import kotlinx.serialization.KSerializer;

public final class StopSerializerHolder {
    public final KSerializer<JourneyConfigJsonEntity> serializer() {
        return JourneyConfigJsonEntity.Companion.serializer();
    }
}
