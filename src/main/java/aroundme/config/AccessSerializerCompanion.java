/*
 * Returns the shared INSTANCE of AroundMeConfigIconsJsonEntitySerializer as the serializer for
 * AroundMeConfigIcons.
 */
package aroundme.config;

import kotlinx.serialization.KSerializer;

public final class AccessSerializerCompanion {

  public final KSerializer<AroundMeConfigIcons> serializer() {
    return AroundMeConfigIconsJsonEntitySerializer.INSTANCE;
  }
}
