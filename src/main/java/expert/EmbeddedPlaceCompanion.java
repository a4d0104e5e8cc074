/*
 * Returns the EmbeddedPlace serializer obtained from EmbeddedPlace's own companion.
 */
package expert;

import kotlinx.serialization.KSerializer;

public final class EmbeddedPlaceCompanion {
    public final KSerializer<EmbeddedPlace> serializer() {
        return EmbeddedPlace.Companion.serializer();
    }
}
