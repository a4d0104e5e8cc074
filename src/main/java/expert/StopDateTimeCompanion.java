/*
 * Supplies the StopDateTime serializer obtained from StopDateTime's own companion.
 */
package expert;

import kotlinx.serialization.KSerializer;

public final class StopDateTimeCompanion {
    public final KSerializer<StopDateTime> serializer() {
        return StopDateTime.Companion.serializer();
    }
}
