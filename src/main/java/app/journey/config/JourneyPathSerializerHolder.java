/*
 * Returns the TitlesSerializer instance used to serialize and deserialize TitlesJsonEntity.
 */
package app.journey.config;

import kotlinx.serialization.KSerializer;

public final class JourneyPathSerializerHolder {
    public final KSerializer<TitlesJsonEntity> serializer() {
        return TitlesSerializer.INSTANCE;
    }
}
