/*
 * Hands out the serializer for ScheduleConfigSpecificFeaturesBookmarkDisplayJsonEntity by
 * delegating to that class's own Companion.
 */
package schedule.model;

import kotlinx.serialization.KSerializer;

public final class ScheduleAgencySerializers {

    public final KSerializer<ScheduleConfigSpecificFeaturesBookmarkDisplayJsonEntity> serializer() {
        return ScheduleConfigSpecificFeaturesBookmarkDisplayJsonEntity.Companion.serializer();
    }
}
