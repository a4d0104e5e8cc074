/*
 * Returns AvailabilityStatus's serializer, delegating to AvailabilityStatus's own companion.
 */
package expert;

import kotlinx.serialization.KSerializer;

public final class AvailabilityStatusCompanion {
    public final KSerializer<AvailabilityStatus> serializer() {
        return AvailabilityStatus.Companion.serializer();
    }
}
