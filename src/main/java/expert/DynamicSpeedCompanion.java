/*
 * Returns the shared DynamicSpeedSerializer instance for DynamicSpeed.
 */
package expert;

import kotlinx.serialization.KSerializer;

public final class DynamicSpeedCompanion {
    public final KSerializer<DynamicSpeed> serializer() {
        return DynamicSpeedSerializer.INSTANCE;
    }
}
