/*
 * Provides the JourneyConfigProviderSerializer instance as the serializer for
 * JourneyConfigProviderJsonEntity.
 */
package app.journey.config;

import kotlinx.serialization.KSerializer;

public final class JourneyRegionSerializerHolder {
    public final KSerializer<JourneyConfigProviderJsonEntity> serializer() {
        return JourneyConfigProviderSerializer.INSTANCE;
    }
}
