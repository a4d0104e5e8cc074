/*
 * Returns Journey's serializer, delegating to Journey's own companion.
 */
package expert;

import kotlinx.serialization.KSerializer;

public final class JourneyCompanion {
    public final KSerializer<Journey> serializer() {
        return Journey.Companion.serializer();
    }
}
