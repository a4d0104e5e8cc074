package aroundme.config;

import kotlinx.serialization.KSerializer;

/**
 * Delegates to the Companion serializer of AroundMeConfigSpecificTitlesJsonEntity and returns its
 * result directly.
 */
public final class FareSerializerCompanion {

  public final KSerializer<AroundMeConfigSpecificTitlesJsonEntity> serializer() {
    return AroundMeConfigSpecificTitlesJsonEntity.Companion.serializer();
  }
}
