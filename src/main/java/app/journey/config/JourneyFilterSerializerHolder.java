/*
 * Exposes ColorsMapPathJsonEntitySerializer's static instance as the KSerializer for
 * JourneyConfigSpecificColorsMapPathJsonEntity values.
 */
package app.journey.config;

import kotlinx.serialization.KSerializer;

public final class JourneyFilterSerializerHolder {
    public final KSerializer<JourneyConfigSpecificColorsMapPathJsonEntity> serializer() {
        return ColorsMapPathJsonEntitySerializer.INSTANCE;
    }
}
