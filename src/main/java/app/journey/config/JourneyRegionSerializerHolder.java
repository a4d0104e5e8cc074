package app.journey.config;

import kotlinx.serialization.KSerializer;

public final class JourneyRegionSerializerHolder {
    /**
     * Returns the serializer kept in a static field, not a new one.
     */
    public final KSerializer<JourneyConfigProvider> serializer() {
        return JourneyConfigProviderSerializer.INSTANCE;
    }
}
