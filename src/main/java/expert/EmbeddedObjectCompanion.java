/*
 * Hands back the EmbeddedObjectSerializer singleton as the serializer for EmbeddedObject values.
 */
package expert;

import kotlinx.serialization.KSerializer;

public final class EmbeddedObjectCompanion {
    public final KSerializer<EmbeddedObject> serializer() {
        return EmbeddedObjectSerializer.INSTANCE;
    }
}
