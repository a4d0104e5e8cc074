/*
 * Returns VehiclePositionsFeatureSerializer.INSTANCE as the serializer for
 * ScheduleConfigSpecificFeatureVehiclePositionsJsonEntity.
 */
package schedule.model;

import kotlinx.serialization.KSerializer;

public final class ScheduleConfigVehicleSerializers {

    public final KSerializer<ScheduleConfigSpecificFeatureVehiclePositionsJsonEntity> serializer() {
        return VehiclePositionsFeatureSerializer.INSTANCE;
    }
}
