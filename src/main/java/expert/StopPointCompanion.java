/*
 * Delegates to StopPoint's companion to get the serializer for StopPoint.
 */
package expert;

import kotlinx.serialization.KSerializer;

public final class StopPointCompanion {
    public final KSerializer<StopPoint> serializer() {
        return StopPoint.Companion.serializer();
    }
}
