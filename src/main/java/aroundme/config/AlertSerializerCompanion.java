/*
 * Forwards to AroundMeConfigFontsJsonEntity's own Companion serializer, adding no logic of its
 * own.
 */
package aroundme.config;

import kotlinx.serialization.KSerializer;

public final class AlertSerializerCompanion {

  public final KSerializer<AroundMeConfigFontsJsonEntity> serializer() {
    return AroundMeConfigFontsJsonEntity.Companion.serializer();
  }
}
