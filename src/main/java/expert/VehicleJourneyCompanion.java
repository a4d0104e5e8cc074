/*
 * Returns the VehicleJourney serializer by delegating to that class's own Companion.
 */
package expert;

import kotlinx.serialization.KSerializer;

public final class VehicleJourneyCompanion {
    public final KSerializer<VehicleJourney> serializer() {
        return VehicleJourney.Companion.serializer();
    }
}
