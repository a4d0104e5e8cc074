/*
 * Returns the AirPollutants serializer by delegating to the companion held on AirPollutants.
 */
package expert;

import kotlinx.serialization.KSerializer;

public final class AirPollutantsCompanion {
    public final KSerializer<AirPollutants> serializer() {
        return AirPollutants.Companion.serializer();
    }
}
