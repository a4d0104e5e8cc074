/*
 * Returns Effect's serializer, delegating to Effect's own companion.
 */
package expert;

import kotlinx.serialization.KSerializer;

public final class EffectCompanion {
    public final KSerializer<Effect> serializer() {
        return Effect.Companion.serializer();
    }
}
