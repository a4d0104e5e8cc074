package expert;

import kotlinx.serialization.KSerializer;

public final class PtObjectTypeSerializerCompanion
{

	public final KSerializer<Poi2> serializer()
	{
		// Hands out Poi2Serializer.INSTANCE, typed as the Poi2 serializer.
		return Poi2Serializer.INSTANCE;
	}

}
