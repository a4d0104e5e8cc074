package aroundme.config;

import kotlinx.serialization.KSerializer;

/**
 * Returns the shared INSTANCE of AroundMeConfigTransportCategoryJsonEntitySerializer as the
 * AroundMeConfigTransportCategory serializer.
 */
public final class ScheduleSerializerCompanion {

  public final KSerializer<AroundMeConfigTransportCategory> serializer() {
    return AroundMeConfigTransportCategoryJsonEntitySerializer.INSTANCE;
  }
}
