package aroundme.config;

import kotlinx.serialization.KSerializer;

/**
 * Delegates to the Companion serializer of AroundMeConfigSpecificFeaturesBookmarkTabsJsonEntity
 * and returns its result directly, adding nothing.
 */
public final class ServiceSerializerCompanion {

  public final KSerializer<AroundMeConfigSpecificFeaturesBookmarkTabsJsonEntity> serializer() {
    return AroundMeConfigSpecificFeaturesBookmarkTabsJsonEntity.Companion.serializer();
  }
}
