/*
 * Returns the CachedSerializerEnum serializer from its static SynchronizedLazyValue field, which
 * builds it on first getValue and reuses it after.
 */
package expert;

import kotlinx.serialization.KSerializer;

import lazy.SynchronizedLazyValue;

public final class CachedSerializerEnumCompanion {
    public final KSerializer<CachedSerializerEnum> serializer() {
        return (KSerializer) ((SynchronizedLazyValue) CachedSerializerEnum.cachedSerializer).getValue();
    }
}
