/*
 * Hands out the Trip serializer by delegating to Trip's own companion.
 */
package expert;

import kotlinx.serialization.KSerializer;

public final class TripCompanion {
    public final KSerializer<Trip> serializer() {
        return Trip.Companion.serializer();
    }
}
