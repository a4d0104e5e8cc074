/*
 * Returns the EmbeddedType3 serializer from its static SynchronizedLazyValue field, built on first
 * getValue and reused.
 */
package expert;

import kotlinx.serialization.KSerializer;

import lazy.SynchronizedLazyValue;

public final class EmbeddedType3Companion {
    public final KSerializer<EmbeddedType3> serializer() {
        return (KSerializer) ((SynchronizedLazyValue) EmbeddedType3.cachedSerializer).getValue();
    }
}
