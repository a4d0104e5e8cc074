package aroundme.config;

import kotlinx.serialization.KSerializer;

/**
 * Returns the shared INSTANCE of AroundMeConfigProviderSerializer as the
 * AroundMeConfigProviderJsonEntity serializer.
 */
public final class ItemSerializerCompanion {

  public final KSerializer<AroundMeConfigProviderJsonEntity> serializer() {
    return AroundMeConfigProviderSerializer.INSTANCE;
  }
}
