/*
 * Hands out the SectionGeoJsonSchema serializer by delegating to SectionGeoJsonSchema's own
 * companion.
 */
package expert;

import kotlinx.serialization.KSerializer;

public final class SectionGeoJsonSchemaCompanion {
    public final KSerializer<SectionGeoJsonSchema> serializer() {
        return SectionGeoJsonSchema.Companion.serializer();
    }
}
