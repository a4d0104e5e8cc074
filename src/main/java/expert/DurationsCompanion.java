/*
 * Returns the shared DurationsSerializer.INSTANCE as the Durations serializer, building nothing.
 */
package expert;

import kotlinx.serialization.KSerializer;

public final class DurationsCompanion {
    public final KSerializer<Durations> serializer() {
        return DurationsSerializer.INSTANCE;
    }
}
