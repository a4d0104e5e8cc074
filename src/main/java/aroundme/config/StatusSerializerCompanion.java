package aroundme.config;

import kotlinx.serialization.KSerializer;

/**
 * Forwards to AroundMeConfigFeaturesJsonEntity's Companion serializer, adding no logic of its own.
 */
public final class StatusSerializerCompanion {

  public final KSerializer<AroundMeConfigFeaturesJsonEntity> serializer() {
    return AroundMeConfigFeaturesJsonEntity.Companion.serializer();
  }
}
