package aroundme.config;

import kotlinx.serialization.KSerializer;

/**
 * Forwards to AroundMeConfigTitlesJsonEntity's Companion serializer, adding no logic of its own.
 */
public final class CalendarSerializerCompanion {

  public final KSerializer<AroundMeConfigTitlesJsonEntity> serializer() {
    return AroundMeConfigTitlesJsonEntity.Companion.serializer();
  }
}
