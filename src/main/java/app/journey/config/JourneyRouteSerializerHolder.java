/*
 * Gets JourneyConfigColorsJsonEntity's serializer from its Companion and returns it as is.
 */
package app.journey.config;

import kotlinx.serialization.KSerializer;

public final class JourneyRouteSerializerHolder {
    public final KSerializer<JourneyConfigColorsJsonEntity> serializer() {
        return JourneyConfigColorsJsonEntity.Companion.serializer();
    }
}
