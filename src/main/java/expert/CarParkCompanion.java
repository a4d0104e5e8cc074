/*
 * Returns the CarPark serializer by delegating to CarPark's own Companion.
 */
package expert;

import kotlinx.serialization.KSerializer;

public final class CarParkCompanion {
    public final KSerializer<CarPark> serializer() {
        return CarPark.Companion.serializer();
    }
}
