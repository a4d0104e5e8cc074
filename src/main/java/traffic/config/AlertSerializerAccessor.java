package traffic.config;

import kotlinx.serialization.KSerializer;

public final class AlertSerializerAccessor
{
	/**
	 * Returns the generated serializer instance.
	 */
	public final KSerializer<SpecificFontResourceJsonEntity> serializer()
	{
		SpecificFontResourceJsonEntitySerializer serializer;
		// Reads the static instance field, so no serializer is built per call.
		serializer = SpecificFontResourceJsonEntitySerializer.instance;
		return serializer;
	}
}
