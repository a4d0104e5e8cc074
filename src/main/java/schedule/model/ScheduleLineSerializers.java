/*
 * Returns the ScheduleConfigJsonEntity serializer, obtained from that class's Companion object.
 */
package schedule.model;

import kotlinx.serialization.KSerializer;

public final class ScheduleLineSerializers {

    public final KSerializer<ScheduleConfigJsonEntity> serializer() {
        return ScheduleConfigJsonEntity.Companion.serializer();
    }
}
