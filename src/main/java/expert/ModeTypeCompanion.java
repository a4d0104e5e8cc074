package expert;

import kotlinx.serialization.KSerializer;

import lazy.SynchronizedLazyValue;

/**
 * Delegates to the lazy holder on ModeType rather than building a new serializer.
 */
public final class ModeTypeCompanion {
    public final KSerializer<ModeType> serializer() {
        return (KSerializer) ((SynchronizedLazyValue) ModeType.cachedSerializer).getValue();
    }
}
