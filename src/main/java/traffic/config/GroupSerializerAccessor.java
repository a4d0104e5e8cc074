/*
 * Exposes a KSerializer for SpecificFontFamilyJsonEntity, taken from that entity's companion
 * serializer() method and returned without further work.
 */
package traffic.config;

import kotlinx.serialization.KSerializer;

public final class GroupSerializerAccessor
{
	/**
	 * Returns the generated serializer instance.
	 */
	public final KSerializer<SpecificFontFamilyJsonEntity> serializer()
	{
		KSerializer<SpecificFontFamilyJsonEntity> serializer;
		serializer = SpecificFontFamilyJsonEntity.Companion.serializer();
		return serializer;
	}
}
