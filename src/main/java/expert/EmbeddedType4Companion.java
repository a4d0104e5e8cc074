/*
 * Returns the EmbeddedType4 serializer from its static SynchronizedLazyValue field, built on first
 * getValue and reused.
 */
package expert;

import kotlinx.serialization.KSerializer;

import lazy.SynchronizedLazyValue;

public final class EmbeddedType4Companion {
    public final KSerializer<EmbeddedType4> serializer() {
        return (KSerializer) ((SynchronizedLazyValue) EmbeddedType4.cachedSerializer).getValue();
    }
}
