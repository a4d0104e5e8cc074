/*
 * Exposes a KSerializer for CommercialJsonEntity, taken from that entity's companion serializer()
 * method and returned unchanged.
 */
package traffic.config;

import kotlinx.serialization.KSerializer;

public final class ModeSerializerAccessor
{
	/**
	 * Returns the generated serializer instance.
	 */
	public final KSerializer<CommercialJsonEntity> serializer()
	{
		KSerializer<CommercialJsonEntity> serializer;
		serializer = CommercialJsonEntity.Companion.serializer();
		return serializer;
	}
}
