/*
 * Exposes a KSerializer for TrafficConfigSpecificFeaturesJsonEntity, taken from that entity's
 * companion serializer() method and returned unchanged.
 */
package traffic.config;

import kotlinx.serialization.KSerializer;

public final class CardSerializerAccessor
{
	/**
	 * Returns the generated serializer instance.
	 */
	public final KSerializer<TrafficConfigSpecificFeaturesJsonEntity> serializer()
	{
		var serializer = TrafficConfigSpecificFeaturesJsonEntity.Companion.serializer();
		return serializer;
	}
}
