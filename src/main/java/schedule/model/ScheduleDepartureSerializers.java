/*
 * Returns the ScheduleConfigPhysicalJsonEntity serializer by asking that class's own Companion for
 * it.
 */
package schedule.model;

import kotlinx.serialization.KSerializer;

public final class ScheduleDepartureSerializers {

    public final KSerializer<ScheduleConfigPhysicalJsonEntity> serializer() {
        return ScheduleConfigPhysicalJsonEntity.Companion.serializer();
    }
}
