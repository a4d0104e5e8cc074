/*
 * Returns the Cause serializer, delegating to Cause's own companion.
 */
package expert;

import kotlinx.serialization.KSerializer;

public final class StopCompanion {
    public final KSerializer<Cause> serializer() {
        return Cause.Companion.serializer();
    }
}
