package traffic.config;

import kotlinx.serialization.KSerializer;

public final class ScheduleSerializerAccessor
{
	/**
	 * Returns the generated serializer instance.
	 */
	public final KSerializer<SpecificColorsLightDarkJsonEntity> serializer()
	{
		SpecificColorsLightDarkJsonEntitySerializer serializer;
		// Reads the static instance field, so no serializer is built per call.
		serializer = SpecificColorsLightDarkJsonEntitySerializer.instance;
		return serializer;
	}
}
