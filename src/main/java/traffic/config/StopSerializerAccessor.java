/*
 * Exposes a KSerializer for TrafficConfigColorsJsonEntity, taken from that entity's companion
 * serializer() method and returned without further work.
 */
package traffic.config;

import kotlinx.serialization.KSerializer;

public final class StopSerializerAccessor
{
	/**
	 * Returns the generated serializer instance.
	 */
	public final KSerializer<TrafficConfigColorsJsonEntity> serializer()
	{
		KSerializer<TrafficConfigColorsJsonEntity> serializer;
		serializer = TrafficConfigColorsJsonEntity.Companion.serializer();
		return serializer;
	}
}
