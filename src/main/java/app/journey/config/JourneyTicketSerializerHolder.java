/*
 * Returns JourneyTicketSerializer's static instance as the serializer for
 * JourneyConfigSpecificFeatureCyclingSpeedJsonEntity.
 */
package app.journey.config;

import kotlinx.serialization.KSerializer;

public final class JourneyTicketSerializerHolder {
    public final KSerializer<JourneyConfigSpecificFeatureCyclingSpeedJsonEntity> serializer() {
        return JourneyTicketSerializer.INSTANCE;
    }
}
