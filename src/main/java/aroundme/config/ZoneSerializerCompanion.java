package aroundme.config;

import kotlinx.serialization.KSerializer;

/**
 * Delegates to the Companion serializer of AroundMeConfigPoiSubcategoryJsonEntity and returns its
 * result directly.
 */
public final class ZoneSerializerCompanion {

  public final KSerializer<AroundMeConfigPoiSubcategoryJsonEntity> serializer() {
    return AroundMeConfigPoiSubcategoryJsonEntity.Companion.serializer();
  }
}
