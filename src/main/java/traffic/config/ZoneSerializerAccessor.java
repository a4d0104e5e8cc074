package traffic.config;

import kotlinx.serialization.KSerializer;

public final class ZoneSerializerAccessor
{
	/**
	 * Returns the generated serializer instance.
	 */
	public final KSerializer<TrafficConfigDisruptionColorsJsonEntity> serializer()
	{
		DisruptionColorsSerializer serializer;
		// Hands back the INSTANCE field instead of building a serializer.
		serializer = DisruptionColorsSerializer.INSTANCE;
		return serializer;
	}
}
