/*
 * Returns the ScheduleConfigLineModeJsonEntity serializer by asking that class's own Companion for
 * it.
 */
package schedule.model;

import kotlinx.serialization.KSerializer;

public final class ScheduleTimetableSerializers {

    public final KSerializer<ScheduleConfigLineModeJsonEntity> serializer() {
        return ScheduleConfigLineModeJsonEntity.Companion.serializer();
    }
}
