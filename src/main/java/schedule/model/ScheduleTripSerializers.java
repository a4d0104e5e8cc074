/*
 * Returns the ScheduleConfigColorsJsonEntity serializer, obtained from that class's Companion
 * object.
 */
package schedule.model;

import kotlinx.serialization.KSerializer;

public final class ScheduleTripSerializers {

    public final KSerializer<ScheduleConfigColorsJsonEntity> serializer() {
        return ScheduleConfigColorsJsonEntity.Companion.serializer();
    }
}
