package traffic.config;

import kotlinx.serialization.KSerializer;

public final class BadgeSerializerAccessor
{
	/**
	 * Returns the generated serializer instance.
	 */
	public final KSerializer<ModeJsonEntity> serializer()
	{
		ModeJsonEntitySerializer serializer;
		// Hands back the static instance instead of building a serializer.
		serializer = ModeJsonEntitySerializer.instance;
		return serializer;
	}
}
