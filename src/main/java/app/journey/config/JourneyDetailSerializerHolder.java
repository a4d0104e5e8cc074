/*
 * Gets the serializer for JourneyConfigSpecificColorsJsonEntity through that class's Companion and
 * returns it unchanged.
 */
package app.journey.config;

import kotlinx.serialization.KSerializer;

public final class JourneyDetailSerializerHolder {
    public final KSerializer<JourneyConfigSpecificColorsJsonEntity> serializer() {
        return JourneyConfigSpecificColorsJsonEntity.Companion.serializer();
    }
}
