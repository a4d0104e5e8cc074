/*
 * Returns the LazySerializerEnum serializer from its static SynchronizedLazyValue field, built on
 * first getValue and reused.
 */
package expert;

import kotlinx.serialization.KSerializer;

import lazy.SynchronizedLazyValue;

public final class LazySerializerEnumCompanion {
    public final KSerializer<LazySerializerEnum> serializer() {
        return (KSerializer) ((SynchronizedLazyValue) LazySerializerEnum.cachedSerializer).getValue();
    }
}
