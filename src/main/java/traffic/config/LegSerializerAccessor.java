/*
 * Exposes a KSerializer for TransportCategoryJsonEntity straight from that entity's companion
 * serializer() method.
 */
package traffic.config;

import kotlinx.serialization.KSerializer;

public final class LegSerializerAccessor
{
	public final KSerializer<TransportCategoryJsonEntity> serializer()
	{
		KSerializer<TransportCategoryJsonEntity> serializer;
		serializer = TransportCategoryJsonEntity.Companion.serializer();
		return serializer;
	}
}
