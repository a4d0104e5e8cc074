package aroundme.config;

import kotlinx.serialization.KSerializer;

/**
 * Forwards to the Companion serializer of AroundMeConfigPoiGroup, adding no logic of its own.
 */
public final class ModeSerializerCompanion {

  public final KSerializer<AroundMeConfigPoiGroup> serializer() {
    return AroundMeConfigPoiGroup.Companion.serializer();
  }
}
