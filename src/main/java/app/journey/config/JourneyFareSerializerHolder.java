/*
 * Returns JourneyConfigOsmRegionJsonEntity's KSerializer, fetched from the entity's Companion each
 * time it is called.
 */
package app.journey.config;

import kotlinx.serialization.KSerializer;

public final class JourneyFareSerializerHolder {
    public final KSerializer<JourneyConfigOsmRegionJsonEntity> serializer() {
        return JourneyConfigOsmRegionJsonEntity.Companion.serializer();
    }
}
