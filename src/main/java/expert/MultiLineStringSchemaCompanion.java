/*
 * Returns the MultiLineStringSchema serializer by delegating to that class's own Companion.
 */
package expert;

import kotlinx.serialization.KSerializer;

public final class MultiLineStringSchemaCompanion {
    public final KSerializer<MultiLineStringSchema> serializer() {
        return MultiLineStringSchema.Companion.serializer();
    }
}
