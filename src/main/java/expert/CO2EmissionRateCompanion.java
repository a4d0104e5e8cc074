/*
 * Forwards serializer requests for CO2EmissionRate to the companion on CO2EmissionRate.
 */
package expert;

import kotlinx.serialization.KSerializer;

public final class CO2EmissionRateCompanion {
    public final KSerializer<CO2EmissionRate> serializer() {
        return CO2EmissionRate.Companion.serializer();
    }
}
