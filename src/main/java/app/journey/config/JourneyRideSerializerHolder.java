/*
 * Returns the ColorsDestinationSerializer instance that encodes and decodes
 * ColorsDestinationJsonEntity values.
 */
package app.journey.config;

import kotlinx.serialization.KSerializer;

public final class JourneyRideSerializerHolder {
    public final KSerializer<ColorsDestinationJsonEntity> serializer() {
        return ColorsDestinationSerializer.INSTANCE;
    }
}
