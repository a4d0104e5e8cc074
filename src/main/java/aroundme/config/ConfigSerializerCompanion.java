package aroundme.config;

import kotlinx.serialization.KSerializer;

/**
 * Delegates to the Companion serializer of AroundMeConfigSpecificFontsJsonEntity and returns its
 * result directly.
 */
public final class ConfigSerializerCompanion {

  public final KSerializer<AroundMeConfigSpecificFontsJsonEntity> serializer() {
    return AroundMeConfigSpecificFontsJsonEntity.Companion.serializer();
  }
}
