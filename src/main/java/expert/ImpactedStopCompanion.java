/*
 * Returns the ImpactedStop serializer by delegating to ImpactedStop's own Companion.
 */
package expert;

import kotlinx.serialization.KSerializer;

public final class ImpactedStopCompanion {
    public final KSerializer<ImpactedStop> serializer() {
        return ImpactedStop.Companion.serializer();
    }
}
