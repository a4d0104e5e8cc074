/*
 * Supplies the Pois serializer obtained from the companion stored on Pois.
 */
package expert;

import kotlinx.serialization.KSerializer;

public final class PoisCompanion {
    public final KSerializer<Pois> serializer() {
        return Pois.Companion.serializer();
    }
}
