/*
 * Returns the serializer of SpecificFeaturesJsonEntity, delegating to that entity's companion on
 * each call.
 */
package bookmark.config;

import kotlinx.serialization.KSerializer;

public final class SpecificFeaturesJsonEntityCompanion {
    public KSerializer<SpecificFeaturesJsonEntity> serializer() {
        return SpecificFeaturesJsonEntity.Companion.serializer();
    }
}
