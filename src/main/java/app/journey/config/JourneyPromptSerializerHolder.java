/*
 * Returns JourneyConfigIconsJsonEntitySerializer's instance as the KSerializer for
 * JourneyConfigIcons values.
 */
package app.journey.config;

import kotlinx.serialization.KSerializer;

public final class JourneyPromptSerializerHolder {
    public final KSerializer<JourneyConfigIcons> serializer() {
        return JourneyConfigIconsJsonEntitySerializer.INSTANCE;
    }
}
