/*
 * Returns the DisruptionColorsConfig serializer, obtained from that class's Companion object.
 */
package schedule.model;

import kotlinx.serialization.KSerializer;

public final class ScheduleStopTimeSerializers {

    public final KSerializer<DisruptionColorsConfig> serializer() {
        return DisruptionColorsConfig.Companion.serializer();
    }
}
