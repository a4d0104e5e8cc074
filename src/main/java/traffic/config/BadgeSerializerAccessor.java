/*
 * Exposes a KSerializer for TrafficConfigModeJsonEntity by returning the instance from
 * ModeJsonEntitySerializer's companion getInstance call.
 */
package traffic.config;

import kotlinx.serialization.KSerializer;

public final class BadgeSerializerAccessor
{
	/**
	 * Returns the generated serializer instance.
	 */
	public final KSerializer<TrafficConfigModeJsonEntity> serializer()
	{
		ModeJsonEntitySerializer serializer;
		serializer = ModeJsonEntitySerializer.Companion.getInstance();
		return serializer;
	}
}
