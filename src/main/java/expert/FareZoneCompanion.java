/*
 * Returns FareZone's serializer, delegating to FareZone's own companion.
 */
package expert;

import kotlinx.serialization.KSerializer;

public final class FareZoneCompanion {
    public final KSerializer<FareZone> serializer() {
        return FareZone.Companion.serializer();
    }
}
