package expert;

import kotlinx.serialization.KSerializer;

import lazy.SynchronizedLazyValue;

/**
 * Delegates to the lazy holder on AdditionalInformations rather than building a new serializer.
 */
public final class AdditionalInformationsCompanion {
    public final KSerializer<AdditionalInformations> serializer() {
        return (KSerializer) ((SynchronizedLazyValue) AdditionalInformations.cachedSerializer).getValue();
    }
}
