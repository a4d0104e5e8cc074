package expert;

import kotlinx.serialization.KSerializer;

public final class StopAreaSerializerCompanion
{

	public final KSerializer<Co2> serializer()
	{
		// Hands out Co2Serializer.INSTANCE, typed as the Co2 serializer.
		return Co2Serializer.INSTANCE;
	}

}
