/*
 * Returns the KSerializer for JourneyConfigSpecificColorsOriginJsonEntity, taken from that
 * entity's Companion object on every call.
 */
package app.journey.config;

import kotlinx.serialization.KSerializer;

public final class JourneyTripSerializerHolder {
    public final KSerializer<JourneyConfigSpecificColorsOriginJsonEntity> serializer() {
        return JourneyConfigSpecificColorsOriginJsonEntity.Companion.serializer();
    }
}
