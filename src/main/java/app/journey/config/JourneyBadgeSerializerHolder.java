/*
 * Returns the JourneyConfigFeaturesSerializer instance used to encode and decode
 * FeaturesJsonEntity.
 */
package app.journey.config;

import kotlinx.serialization.KSerializer;

public final class JourneyBadgeSerializerHolder {
    public final KSerializer<FeaturesJsonEntity> serializer() {
        return JourneyConfigFeaturesSerializer.INSTANCE;
    }
}
