/*
 * Exposes a KSerializer for TrafficConfigSpecificFeatureSeverityJsonEntity, taken from that
 * entity's companion serializer() method and returned to the caller without further work.
 */
package traffic.config;

import kotlinx.serialization.KSerializer;

public final class ItemSerializerAccessor
{
	/**
	 * Returns the generated serializer instance.
	 */
	public final KSerializer<TrafficConfigSpecificFeatureSeverityJsonEntity> serializer()
	{
		KSerializer<TrafficConfigSpecificFeatureSeverityJsonEntity> serializer;
		serializer = TrafficConfigSpecificFeatureSeverityJsonEntity.Companion.serializer();
		return serializer;
	}
}
