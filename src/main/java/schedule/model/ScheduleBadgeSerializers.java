/*
 * Hands out the serializer for ScheduleConfigSpecificFeaturesLineNameJsonEntity by delegating to
 * that class's own Companion.
 */
package schedule.model;

import kotlinx.serialization.KSerializer;

public final class ScheduleBadgeSerializers {

    public final KSerializer<ScheduleConfigSpecificFeaturesLineNameJsonEntity> serializer() {
        return ScheduleConfigSpecificFeaturesLineNameJsonEntity.Companion.serializer();
    }
}
