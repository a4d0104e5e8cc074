package aroundme.config;

import kotlinx.serialization.KSerializer;

/**
 * Returns the shared INSTANCE of AroundMeConfigSpecificFeaturesJsonEntitySerializer, typed for
 * AroundMeConfigSpecificFeatures.
 */
public final class ModeListSerializerCompanion {

  public final KSerializer<AroundMeConfigSpecificFeatures> serializer() {
    return AroundMeConfigSpecificFeaturesJsonEntitySerializer.INSTANCE;
  }
}
