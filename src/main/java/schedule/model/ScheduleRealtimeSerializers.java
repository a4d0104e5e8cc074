/*
 * Hands out the ScheduleConfigSpecificFeaturesBookmarkJsonEntity serializer by delegating to that
 * class's own Companion.
 */
package schedule.model;

import kotlinx.serialization.KSerializer;

public final class ScheduleRealtimeSerializers {

    public final KSerializer<ScheduleConfigSpecificFeaturesBookmarkJsonEntity> serializer() {
        return ScheduleConfigSpecificFeaturesBookmarkJsonEntity.Companion.serializer();
    }
}
