/*
 * Exposes a KSerializer for TrafficConfigJsonEntity, taken from that entity's companion
 * serializer() method and returned unchanged.
 */
package traffic.config;

import kotlinx.serialization.KSerializer;

public final class SegmentSerializerAccessor
{
	/**
	 * Returns the generated serializer instance.
	 */
	public final KSerializer<TrafficConfigJsonEntity> serializer()
	{
		KSerializer<TrafficConfigJsonEntity> serializer;
		serializer = TrafficConfigJsonEntity.Companion.serializer();
		return serializer;
	}
}
