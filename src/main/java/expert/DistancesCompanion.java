/*
 * Returns the DistancesSerializer singleton directly as the serializer for Distances values.
 */
package expert;

import kotlinx.serialization.KSerializer;

public final class DistancesCompanion {
    public final KSerializer<Distances> serializer() {
        return DistancesSerializer.INSTANCE;
    }
}
