package expert;

import kotlinx.serialization.KSerializer;

public final class SectionGeoJsonSchemaPropertiesCompanion {
    public final KSerializer<SectionGeoJsonSchemaProperties> serializer() {
        // SectionGeoJsonSchemaPropertiesSerializer.INSTANCE is returned as is on every call.
        return SectionGeoJsonSchemaPropertiesSerializer.INSTANCE;
    }
}
