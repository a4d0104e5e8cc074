/*
 * Looks up JourneyConfigSpecificFontStyleJsonEntity's serializer through its Companion and returns
 * it to the caller.
 */
package app.journey.config;

import kotlinx.serialization.KSerializer;

public final class JourneyNoticeSerializerHolder {
    public final KSerializer<JourneyConfigSpecificFontStyleJsonEntity> serializer() {
        return JourneyConfigSpecificFontStyleJsonEntity.Companion.serializer();
    }
}
