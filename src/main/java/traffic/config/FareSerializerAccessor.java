package traffic.config;

import kotlinx.serialization.KSerializer;

/**
 * Provides accessor for serializer.
 */
public final class FareSerializerAccessor
{
	/**
	 * Returns the generated serializer instance.
	 */
	public final KSerializer<SpecificColorsJsonEntity> serializer()
	{
		// Hands back the INSTANCE field instead of building a serializer.
		var serializer = SpecificColorsJsonEntity.Companion.serializer();
		return serializer;
	}
}
