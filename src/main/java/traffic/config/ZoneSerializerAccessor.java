/*
 * Exposes a KSerializer for TrafficConfigDisruptionColorsJsonEntity, taken from that entity's
 * companion serializer() method and returned to the caller unchanged.
 */
package traffic.config;

import kotlinx.serialization.KSerializer;

public final class ZoneSerializerAccessor
{
	/**
	 * Returns the generated serializer instance.
	 */
	public final KSerializer<TrafficConfigDisruptionColorsJsonEntity> serializer()
	{
		KSerializer<TrafficConfigDisruptionColorsJsonEntity> serializer;
		serializer = TrafficConfigDisruptionColorsJsonEntity.Companion.serializer();
		return serializer;
	}
}
