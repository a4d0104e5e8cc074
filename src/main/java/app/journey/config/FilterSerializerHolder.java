/*
 * Returns the serializer from JourneyConfigSpecificFeatureParkAvailabilityJsonEntity's companion
 * and keeps no state of its own.
 */
package app.journey.config;

import kotlinx.serialization.KSerializer;

public final class FilterSerializerHolder {
    public final KSerializer<JourneyConfigSpecificFeatureParkAvailabilityJsonEntity> serializer() {
        return JourneyConfigSpecificFeatureParkAvailabilityJsonEntity.Companion.serializer();
    }
}
