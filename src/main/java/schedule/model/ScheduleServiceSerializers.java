/*
 * Returns the ScheduleConfigFeaturesJsonEntity serializer, obtained from that class's Companion
 * object.
 */
package schedule.model;

import kotlinx.serialization.KSerializer;

public final class ScheduleServiceSerializers {

    public final KSerializer<ScheduleConfigFeaturesJsonEntity> serializer() {
        return ScheduleConfigFeaturesJsonEntity.Companion.serializer();
    }
}
