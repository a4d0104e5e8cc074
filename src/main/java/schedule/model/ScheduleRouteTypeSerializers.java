/*
 * Returns the ScheduleConfigFontsJsonEntity serializer, obtained from that class's Companion
 * object.
 */
package schedule.model;

import kotlinx.serialization.KSerializer;

public final class ScheduleRouteTypeSerializers {

    public final KSerializer<ScheduleConfigFontsJsonEntity> serializer() {
        return ScheduleConfigFontsJsonEntity.Companion.serializer();
    }
}
