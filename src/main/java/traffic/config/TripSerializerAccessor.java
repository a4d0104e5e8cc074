/*
 * Exposes a KSerializer for TrafficConfigPhysicalJsonEntity, taken from that entity's companion
 * serializer() method and returned without further work.
 */
package traffic.config;

import kotlinx.serialization.KSerializer;

public final class TripSerializerAccessor
{
	/**
	 * Returns the generated serializer instance.
	 */
	public final KSerializer<TrafficConfigPhysicalJsonEntity> serializer()
	{
		KSerializer<TrafficConfigPhysicalJsonEntity> serializer;
		serializer = TrafficConfigPhysicalJsonEntity.Companion.serializer();
		return serializer;
	}
}
