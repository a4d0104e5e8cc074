/*
 * Returns the font family entity's serializer by delegating to
 * JourneyConfigSpecificFontFamilyJsonEntity's Companion rather than holding one itself.
 */
package app.journey.config;

import kotlinx.serialization.KSerializer;

public final class JourneyAlertSerializerHolder {
    public final KSerializer<JourneyConfigSpecificFontFamilyJsonEntity> serializer() {
        return JourneyConfigSpecificFontFamilyJsonEntity.Companion.serializer();
    }
}
