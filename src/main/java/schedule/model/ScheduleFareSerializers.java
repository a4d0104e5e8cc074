/*
 * Returns the ScheduleConfigSpecificFontStyleJsonEntity serializer by asking that class's own
 * Companion for it.
 */
package schedule.model;

import kotlinx.serialization.KSerializer;

public final class ScheduleFareSerializers {

    public final KSerializer<ScheduleConfigSpecificFontStyleJsonEntity> serializer() {
        return ScheduleConfigSpecificFontStyleJsonEntity.Companion.serializer();
    }
}
