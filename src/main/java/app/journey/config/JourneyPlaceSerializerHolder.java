/*
 * Delegates to JourneyConfigJsonEntity's Companion and returns the KSerializer it gives.
 */
package app.journey.config;

import kotlinx.serialization.KSerializer;

public final class JourneyPlaceSerializerHolder {
    public final KSerializer<JourneyConfigJsonEntity> serializer() {
        return JourneyConfigJsonEntity.Companion.serializer();
    }
}
