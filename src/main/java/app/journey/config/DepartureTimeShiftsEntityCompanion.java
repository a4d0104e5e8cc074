/*
 * Supplies the KSerializer for DepartureTimeShiftsJsonEntity by returning the
 * JourneyConfigDepartureTimeShiftsSerializer instance.
 */
package app.journey.config;

import kotlinx.serialization.KSerializer;

public final class DepartureTimeShiftsEntityCompanion {
    public final KSerializer<DepartureTimeShiftsJsonEntity> serializer() {
        return JourneyConfigDepartureTimeShiftsSerializer.INSTANCE;
    }
}
