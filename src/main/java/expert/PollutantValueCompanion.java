/*
 * Returns the PollutantValueSerializer singleton directly as the serializer for PollutantValue.
 */
package expert;

import kotlinx.serialization.KSerializer;

public final class PollutantValueCompanion {
    public final KSerializer<PollutantValue> serializer() {
        return PollutantValueSerializer.INSTANCE;
    }
}
