/*
 * Supplies the DepartureOccupancy serializer by delegating to DepartureOccupancy's own companion
 * on each call.
 */
package expert;

import kotlinx.serialization.KSerializer;

public final class DepartureOccupancyCompanion {
    public final KSerializer<DepartureOccupancy> serializer() {
        return DepartureOccupancy.Companion.serializer();
    }
}
