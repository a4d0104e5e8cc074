/*
 * Returns CommercialModeSerializer.INSTANCE as the serializer for CommercialMode values.
 */
package schedule.model;

import kotlinx.serialization.KSerializer;

public final class ScheduleAlertSerializers {

    public final KSerializer<CommercialMode> serializer() {
        return CommercialModeSerializer.INSTANCE;
    }
}
