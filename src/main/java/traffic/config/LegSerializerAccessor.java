package traffic.config;

import kotlinx.serialization.KSerializer;

public final class LegSerializerAccessor
{
	public final KSerializer<TransportCategoryJsonEntity> serializer()
	{
		TrafficTransportCategorySerializer serializer;
		// Hands back the static serializer field instead of building one.
		serializer = TrafficTransportCategorySerializer.serializer;
		return serializer;
	}
}
