/*
 * Returns the PlaceSerializer singleton directly as the serializer for Place values.
 */
package expert;

import kotlinx.serialization.KSerializer;

public final class PlaceCompanion {
    public final KSerializer<Place> serializer() {
        return PlaceSerializer.INSTANCE;
    }
}
