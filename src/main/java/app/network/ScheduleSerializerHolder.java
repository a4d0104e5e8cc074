/*
 * Exposes the kotlinx.serialization serializer for TimeRangeEntity through
 * TimeRangeEntity.Companion.
 */
package app.network;

import kotlinx.serialization.KSerializer;

public final class ScheduleSerializerHolder {
    public final KSerializer<TimeRangeEntity> serializer() {
        return TimeRangeEntity.Companion.serializer();
    }
}
