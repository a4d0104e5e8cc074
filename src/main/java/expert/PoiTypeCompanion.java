/*
 * Returns the PoiType serializer by forwarding to the companion on PoiType.
 */
package expert;

import kotlinx.serialization.KSerializer;

public final class PoiTypeCompanion {
    public final KSerializer<PoiType> serializer() {
        return PoiType.Companion.serializer();
    }
}
