/*
 * Returns the FontsJsonEntitySerializer instance for JourneyConfigFontsJsonEntity values.
 */
package app.journey.config;

import kotlinx.serialization.KSerializer;

public final class JourneyTagSerializerHolder {
    public final KSerializer<JourneyConfigFontsJsonEntity> serializer() {
        return FontsJsonEntitySerializer.INSTANCE;
    }
}
