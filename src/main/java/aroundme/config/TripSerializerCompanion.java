package aroundme.config;

import kotlinx.serialization.KSerializer;

/**
 * Delegates to the Companion serializer of AroundMeConfigSpecificFeaturesBookmarkTabJsonEntity and
 * returns its result directly, adding nothing.
 */
public final class TripSerializerCompanion {

  public final KSerializer<AroundMeConfigSpecificFeaturesBookmarkTabJsonEntity> serializer() {
    return AroundMeConfigSpecificFeaturesBookmarkTabJsonEntity.Companion.serializer();
  }
}
