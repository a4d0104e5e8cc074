package aroundme.config;

import kotlinx.serialization.KSerializer;

public final class LineSerializerCompanion {

  /**
   * Returns the serializer singleton for SpecificIconsJsonEntity.
   */
  public final KSerializer<SpecificIconsJsonEntity> serializer() {
    return SpecificIconsSerializer.INSTANCE;
  }
}
