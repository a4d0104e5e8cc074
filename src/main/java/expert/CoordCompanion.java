/*
 * Obtains the Coord serializer from Coord's companion and returns it unchanged.
 */
package expert;

import kotlinx.serialization.KSerializer;

public final class CoordCompanion {
    public final KSerializer<Coord> serializer() {
        return Coord.Companion.serializer();
    }
}
