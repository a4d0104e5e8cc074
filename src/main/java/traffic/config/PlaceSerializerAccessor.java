package traffic.config;

import kotlinx.serialization.KSerializer;

public final class PlaceSerializerAccessor
{
	/**
	 * Returns the generated serializer instance.
	 */
	public final KSerializer<TrafficConfigSpecificFeatureAlertSubcriptionJsonEntity> serializer()
	{
		KSerializer<TrafficConfigSpecificFeatureAlertSubcriptionJsonEntity> serializer;
		// Reads the plugin serializer, so no serializer is built here.
		serializer = TrafficConfigSpecificFeatureAlertSubcriptionJsonEntity.Companion.serializer();
		return serializer;
	}
}
