package aroundme.config;

import kotlinx.serialization.KSerializer;

/**
 * Delegates to the Companion serializer of AroundMeConfigSpecificFeaturesBookmarkJsonEntity and
 * returns its result directly.
 */
public final class StopSerializerCompanion {

  public final KSerializer<AroundMeConfigSpecificFeaturesBookmarkJsonEntity> serializer() {
    return AroundMeConfigSpecificFeaturesBookmarkJsonEntity.Companion.serializer();
  }
}
