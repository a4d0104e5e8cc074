/*
 * Exposes a KSerializer for LineModeJsonEntity from that entity's companion serializer() method.
 */
package traffic.config;

import kotlinx.serialization.KSerializer;

public final class RegionSerializerAccessor
{
	/**
	 * Returns the generated serializer instance.
	 */
	public final KSerializer<LineModeJsonEntity> serializer()
	{
		var serializer = LineModeJsonEntity.Companion.serializer();
		return serializer;
	}
}
