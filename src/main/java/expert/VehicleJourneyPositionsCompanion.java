/*
 * Returns VehicleJourneyPositions's serializer, delegating to that class's companion.
 */
package expert;

import kotlinx.serialization.KSerializer;

public final class VehicleJourneyPositionsCompanion {
    public final KSerializer<VehicleJourneyPositions> serializer() {
        return VehicleJourneyPositions.Companion.serializer();
    }
}
