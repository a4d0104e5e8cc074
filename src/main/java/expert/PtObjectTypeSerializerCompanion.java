package expert;

import kotlinx.serialization.KSerializer;

public final class PtObjectTypeSerializerCompanion
{

	public final KSerializer<Poi> serializer()
	{
		// Hands out the plugin serializer of Poi.
		return Poi.Companion.serializer();
	}

}
