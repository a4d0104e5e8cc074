package aroundme.config;

import kotlinx.serialization.KSerializer;

/**
 * Forwards to AroundMeConfigPoiCategoryJsonEntity's Companion serializer, adding no logic of its
 * own.
 */
public final class RouteSerializerCompanion {

  public final KSerializer<AroundMeConfigPoiCategoryJsonEntity> serializer() {
    return AroundMeConfigPoiCategoryJsonEntity.Companion.serializer();
  }
}
