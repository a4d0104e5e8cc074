/*
 * Gives Java callers the serializer of the vehicle positions feature entity; every call returns
 * the same shared INSTANCE object.
 */
package aroundme.config;

import kotlinx.serialization.KSerializer;

public final class VehiclePositionsSerializerCompanion {

  /**
   * Returns the serializer singleton for AroundMeConfigSpecificFeatureVehiclePositionsJsonEntity.
   */
  public final KSerializer<AroundMeConfigSpecificFeatureVehiclePositionsJsonEntity> serializer() {
    return SpecificFeatureVehiclePositionsJsonEntitySerializer.INSTANCE;
  }
}
