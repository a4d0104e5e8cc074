/*
 * Gives the DisruptionStatus serializer by delegating to the companion stored on DisruptionStatus.
 */
package expert;

import kotlinx.serialization.KSerializer;

public final class DisruptionStatusCompanion {
    public final KSerializer<DisruptionStatus> serializer() {
        return DisruptionStatus.Companion.serializer();
    }
}
