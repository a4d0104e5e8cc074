package aroundme.config;

import kotlinx.serialization.KSerializer;

/**
 * Delegates to the Companion serializer of AroundMeConfigDisruptionColorsJsonEntity and returns
 * its result directly.
 */
public final class PositionSerializerCompanion {

  public final KSerializer<AroundMeConfigDisruptionColorsJsonEntity> serializer() {
    return AroundMeConfigDisruptionColorsJsonEntity.Companion.serializer();
  }
}
