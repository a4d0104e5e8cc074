/*
 * Returns NextDeparturesFeatureSerializer's static instance for serializing
 * JourneyConfigSpecificFeatureNextDeparturesJsonEntity values.
 */
package app.journey.config;

import kotlinx.serialization.KSerializer;

public final class JourneyShapeSerializerHolder {
    public final KSerializer<JourneyConfigSpecificFeatureNextDeparturesJsonEntity> serializer() {
        return NextDeparturesFeatureSerializer.INSTANCE;
    }
}
