/*
 * Exposes a KSerializer for TrafficConfigFeaturesJsonEntity, taken from that entity's companion
 * serializer() method and returned without further work.
 */
package traffic.config;

import kotlinx.serialization.KSerializer;

public final class ProfileSerializerAccessor
{
	/**
	 * Returns the generated serializer instance.
	 */
	public final KSerializer<TrafficConfigFeaturesJsonEntity> serializer()
	{
		KSerializer<TrafficConfigFeaturesJsonEntity> serializer;
		serializer = TrafficConfigFeaturesJsonEntity.Companion.serializer();
		return serializer;
	}
}
