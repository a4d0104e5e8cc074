/*
 * Delegates to LinkSchema's companion to supply the serializer for LinkSchema.
 */
package expert;

import kotlinx.serialization.KSerializer;

public final class LinkSchemaCompanion {
    public final KSerializer<LinkSchema> serializer() {
        return LinkSchema.Companion.serializer();
    }
}
