package traffic.config;

import kotlinx.serialization.KSerializer;

public final class StopSerializerAccessor
{
	/**
	 * Returns the generated serializer instance.
	 */
	public final KSerializer<TrafficConfigColorsJsonEntity> serializer()
	{
		TrafficConfigColorsJsonEntitySerializer serializer;
		// Hands back the static instance instead of building a serializer.
		serializer = TrafficConfigColorsJsonEntitySerializer.instance;
		return serializer;
	}
}
