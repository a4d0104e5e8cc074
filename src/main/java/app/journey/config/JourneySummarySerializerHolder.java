/*
 * Delegates to JourneyConfigSpecificFeaturesJsonEntity's Companion and hands back the serializer
 * it returns.
 */
package app.journey.config;

import kotlinx.serialization.KSerializer;

public final class JourneySummarySerializerHolder {
    public final KSerializer<JourneyConfigSpecificFeaturesJsonEntity> serializer() {
        return JourneyConfigSpecificFeaturesJsonEntity.Companion.serializer();
    }
}
