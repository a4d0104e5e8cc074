/*
 * Returns the StopTime serializer by delegating to StopTime's own Companion.
 */
package expert;

import kotlinx.serialization.KSerializer;

public final class StopTimeCompanion {
    public final KSerializer<StopTime> serializer() {
        return StopTime.Companion.serializer();
    }
}
