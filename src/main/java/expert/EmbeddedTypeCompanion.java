/*
 * Returns EmbeddedType's serializer, delegating to EmbeddedType's own companion.
 */
package expert;

import kotlinx.serialization.KSerializer;

public final class EmbeddedTypeCompanion {
    public final KSerializer<EmbeddedType> serializer() {
        return EmbeddedType.Companion.serializer();
    }
}
