/*
 * Returns the ScheduleConfigSpecificColorsJsonEntity serializer by asking that class's own
 * Companion for it.
 */
package schedule.model;

import kotlinx.serialization.KSerializer;

public final class ScheduleShapeSerializers {

    public final KSerializer<ScheduleConfigSpecificColorsJsonEntity> serializer() {
        return ScheduleConfigSpecificColorsJsonEntity.Companion.serializer();
    }
}
