/*
 * Returns the LowEmissionZoneSerializer singleton directly as the serializer for LowEmissionZone.
 */
package expert;

import kotlinx.serialization.KSerializer;

public final class LowEmissionZoneCompanion {
    public final KSerializer<LowEmissionZone> serializer() {
        return LowEmissionZoneSerializer.INSTANCE;
    }
}
