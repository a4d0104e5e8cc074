/*
 * Returns the StandsStatus serializer by delegating to that enum's own Companion.
 */
package expert;

import kotlinx.serialization.KSerializer;


public final class StandsStatusCompanion {
    public final KSerializer<StandsStatus> serializer() {
        return StandsStatus.Companion.serializer();
    }
}
