/*
 * Returns the shared SerializableModelSerializer.INSTANCE as the SerializableModel serializer,
 * building nothing.
 */
package expert;

import kotlinx.serialization.KSerializer;

public final class SerializableModelCompanion {
    public final KSerializer<SerializableModel> serializer() {
        return SerializableModelSerializer.INSTANCE;
    }
}
