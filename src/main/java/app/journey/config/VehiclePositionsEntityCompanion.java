/*
 * Provides VehiclePositionsJsonEntity's serializer by returning
 * JourneyConfigVehiclePositionsSerializer's static instance.
 */
package app.journey.config;

import kotlinx.serialization.KSerializer;

public final class VehiclePositionsEntityCompanion {
    public final KSerializer<VehiclePositionsJsonEntity> serializer() {
        return JourneyConfigVehiclePositionsSerializer.INSTANCE;
    }
}
