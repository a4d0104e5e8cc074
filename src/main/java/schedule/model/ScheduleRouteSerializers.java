/*
 * Returns the ScheduleConfigSpecificFontFamilyJsonEntity serializer by asking that class's own
 * Companion for it.
 */
package schedule.model;

import kotlinx.serialization.KSerializer;

public final class ScheduleRouteSerializers {

    public final KSerializer<ScheduleConfigSpecificFontFamilyJsonEntity> serializer() {
        return ScheduleConfigSpecificFontFamilyJsonEntity.Companion.serializer();
    }
}
