/*
 * Returns the TransportCategorySerializer instance that reads and writes
 * JourneyConfigTransportCategoryJsonEntity values.
 */
package app.journey.config;

import kotlinx.serialization.KSerializer;

public final class JourneyBoundsSerializerHolder {
    public final KSerializer<JourneyConfigTransportCategoryJsonEntity> serializer() {
        return TransportCategorySerializer.INSTANCE;
    }
}
