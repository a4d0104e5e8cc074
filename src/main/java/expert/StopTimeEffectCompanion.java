/*
 * Returns the StopTimeEffect serializer by delegating to that class's own Companion.
 */
package expert;

import kotlinx.serialization.KSerializer;


public final class StopTimeEffectCompanion {
    public final KSerializer<StopTimeEffect> serializer() {
        return StopTimeEffect.Companion.serializer();
    }
}
