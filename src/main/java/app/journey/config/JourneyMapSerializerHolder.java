/*
 * Returns the StepByStepGuidanceJsonEntitySerializer instance that encodes and decodes
 * JourneyConfigSpecificFeatureStepByStepGuidanceJsonEntity.
 */
package app.journey.config;

import kotlinx.serialization.KSerializer;

public final class JourneyMapSerializerHolder {
    public final KSerializer<JourneyConfigSpecificFeatureStepByStepGuidanceJsonEntity> serializer() {
        return StepByStepGuidanceJsonEntitySerializer.INSTANCE;
    }
}
