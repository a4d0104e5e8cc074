/*
 * Fetches the KSerializer of JourneyConfigSpecificFeatureTrafficJsonEntity from its Companion
 * object and passes it straight back to the caller.
 */
package app.journey.config;

import kotlinx.serialization.KSerializer;

public final class JourneyLineSerializerHolder {
    public final KSerializer<JourneyConfigSpecificFeatureTrafficJsonEntity> serializer() {
        return JourneyConfigSpecificFeatureTrafficJsonEntity.Companion.serializer();
    }
}
