/*
 * Returns JourneyVehicleSerializer's instance as the KSerializer for
 * JourneyConfigSpecificFeatureCyclingBikeSpeedJsonEntity values.
 */
package app.journey.config;

import kotlinx.serialization.KSerializer;

public final class JourneyVehicleSerializerHolder {
    public final KSerializer<JourneyConfigSpecificFeatureCyclingBikeSpeedJsonEntity> serializer() {
        return JourneyVehicleSerializer.INSTANCE;
    }
}
