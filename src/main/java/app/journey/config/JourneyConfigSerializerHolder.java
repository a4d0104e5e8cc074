/*
 * Delegates to JourneyConfigCommercialJsonEntity's Companion to get that entity's KSerializer on
 * each call.
 */
package app.journey.config;

import kotlinx.serialization.KSerializer;

public final class JourneyConfigSerializerHolder {
    public final KSerializer<JourneyConfigCommercialJsonEntity> serializer() {
        return JourneyConfigCommercialJsonEntity.Companion.serializer();
    }
}
