package traffic.config;

import kotlinx.serialization.KSerializer;

public final class SegmentSerializerAccessor
{
	/**
	 * Returns the generated serializer instance.
	 */
	public final KSerializer<TrafficConfigJsonEntity> serializer()
	{
		TrafficConfigSerializer serializer;
		// Hands back the static serializer field instead of building one.
		serializer = TrafficConfigSerializer.serializer;
		return serializer;
	}
}
