package aroundme.config;

import kotlinx.serialization.KSerializer;

/**
 * Forwards to AroundMeConfigSpecificIconsJsonEntity's Companion serializer, adding no logic of its
 * own.
 */
public final class LineSerializerCompanion {

  public final KSerializer<AroundMeConfigSpecificIconsJsonEntity> serializer() {
    return AroundMeConfigSpecificIconsJsonEntity.Companion.serializer();
  }
}
