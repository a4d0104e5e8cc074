/*
 * Delegates to JourneyConfigLineModeJsonEntity's Companion for that entity's serializer and
 * returns it.
 */
package app.journey.config;

import kotlinx.serialization.KSerializer;

public final class JourneyLegSerializerHolder {
    public final KSerializer<JourneyConfigLineModeJsonEntity> serializer() {
        return JourneyConfigLineModeJsonEntity.Companion.serializer();
    }
}
