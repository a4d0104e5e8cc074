package traffic.config;

import kotlinx.serialization.KSerializer;

public final class PlaceSerializerAccessor
{
	/**
	 * Returns the generated serializer instance.
	 */
	public final KSerializer<SpecificFeatureAlertSubcriptionJsonEntity> serializer()
	{
		SpecificFeatureAlertSubcriptionJsonEntitySerializer serializer;
		// Reads the static instance field, so no serializer is built per call.
		serializer = SpecificFeatureAlertSubcriptionJsonEntitySerializer.instance;
		return serializer;
	}
}
