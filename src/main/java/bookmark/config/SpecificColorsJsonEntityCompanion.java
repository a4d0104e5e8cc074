/*
 * Returns the serializer of SpecificColorsJsonEntity, delegating to that entity's companion on
 * each call.
 */
package bookmark.config;

import kotlinx.serialization.KSerializer;

public final class SpecificColorsJsonEntityCompanion {
    public KSerializer<SpecificColorsJsonEntity> serializer() {
        return SpecificColorsJsonEntity.Companion.serializer();
    }
}
