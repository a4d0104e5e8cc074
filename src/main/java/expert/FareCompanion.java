/*
 * Returns the Fare serializer by delegating to Fare's own Companion.
 */
package expert;

import kotlinx.serialization.KSerializer;

public final class FareCompanion {
    public final KSerializer<Fare> serializer() {
        return Fare.Companion.serializer();
    }
}
