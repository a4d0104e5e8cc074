/*
 * Hands out the CommercialMode serializer obtained from CommercialMode's own companion.
 */
package expert;

import kotlinx.serialization.KSerializer;

public final class CommercialModeCompanion {
    public final KSerializer<CommercialMode> serializer() {
        return CommercialMode.Companion.serializer();
    }
}
