/*
 * Returns the ScheduleConfigNetworkJsonEntity serializer, obtained from that class's Companion
 * object.
 */
package schedule.model;

import kotlinx.serialization.KSerializer;

public final class ScheduleStopSerializers {

    public final KSerializer<ScheduleConfigNetworkJsonEntity> serializer() {
        return ScheduleConfigNetworkJsonEntity.Companion.serializer();
    }
}
