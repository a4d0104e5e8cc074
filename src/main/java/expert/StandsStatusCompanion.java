package expert;

import kotlinx.serialization.KSerializer;

import lazy.SynchronizedLazyValue;

/**
 * Delegates to the lazy holder on StandsStatus rather than building a new serializer.
 */
public final class StandsStatusCompanion {
    public final KSerializer<StandsStatus> serializer() {
        return (KSerializer) ((SynchronizedLazyValue) StandsStatus.cachedSerializer).getValue();
    }
}
