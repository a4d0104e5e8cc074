/*
 * Returns the SpecificFontsConfig serializer, obtained from that class's Companion object.
 */
package schedule.model;

import kotlinx.serialization.KSerializer;

public final class ScheduleCalendarSerializers {

    public final KSerializer<SpecificFontsConfig> serializer() {
        return SpecificFontsConfig.Companion.serializer();
    }
}
