/*
 * Exposes a KSerializer for TrafficConfigFontsJsonEntity, taken from that entity's companion
 * serializer() method and returned without further work.
 */
package traffic.config;

import kotlinx.serialization.KSerializer;

public final class OptionSerializerAccessor
{
	/**
	 * Returns the generated serializer instance.
	 */
	public final KSerializer<TrafficConfigFontsJsonEntity> serializer()
	{
		KSerializer<TrafficConfigFontsJsonEntity> serializer;
		serializer = TrafficConfigFontsJsonEntity.Companion.serializer();
		return serializer;
	}
}
