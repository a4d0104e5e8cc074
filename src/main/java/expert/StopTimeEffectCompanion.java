package expert;

import kotlinx.serialization.KSerializer;

import lazy.SynchronizedLazyValue;

/**
 * Delegates to the lazy holder on StopTimeEffect rather than building a new serializer.
 */
public final class StopTimeEffectCompanion {
    public final KSerializer<StopTimeEffect> serializer() {
        return (KSerializer) ((SynchronizedLazyValue) StopTimeEffect.cachedSerializer).getValue();
    }
}
