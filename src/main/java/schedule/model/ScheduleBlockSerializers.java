/*
 * Returns the ScheduleConfigModeJsonEntity serializer, obtained from that class's own Companion.
 */
package schedule.model;

import kotlinx.serialization.KSerializer;

public final class ScheduleBlockSerializers {

    public final KSerializer<ScheduleConfigModeJsonEntity> serializer() {
        return ScheduleConfigModeJsonEntity.Companion.serializer();
    }
}
