package traffic.config;

import kotlinx.serialization.KSerializer;

public final class ScheduleSerializerAccessor
{
	/**
	 * Returns the generated serializer instance.
	 */
	public final KSerializer<TrafficConfigSpecificColorsLightDarkJsonEntity> serializer()
	{
		KSerializer<TrafficConfigSpecificColorsLightDarkJsonEntity> serializer;
		// Reads the plugin serializer, so no serializer is built here.
		serializer = TrafficConfigSpecificColorsLightDarkJsonEntity.Companion.serializer();
		return serializer;
	}
}
