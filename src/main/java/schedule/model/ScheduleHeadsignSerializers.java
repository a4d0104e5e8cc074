/*
 * Returns the ScheduleConfigSpecificFeaturesJsonEntity serializer by asking that class's own
 * Companion for it.
 */
package schedule.model;

import kotlinx.serialization.KSerializer;

public final class ScheduleHeadsignSerializers {

    public final KSerializer<ScheduleConfigSpecificFeaturesJsonEntity> serializer() {
        return ScheduleConfigSpecificFeaturesJsonEntity.Companion.serializer();
    }
}
