/*
 * Gives the JourneyConfigSpecificColorsMapJsonEntitySerializer singleton as the serializer for
 * that entity.
 */
package app.journey.config;

import kotlinx.serialization.KSerializer;

public final class RouteSerializerHolder {
    public final KSerializer<JourneyConfigSpecificColorsMapJsonEntity> serializer() {
        return JourneyConfigSpecificColorsMapJsonEntitySerializer.INSTANCE;
    }
}
