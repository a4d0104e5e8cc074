package expert;

import kotlinx.serialization.KSerializer;

public final class StopAreaSerializerCompanion
{

	public final KSerializer<CO2> serializer()
	{
		// Hands out Co2Serializer.INSTANCE, typed as the CO2 serializer.
		return Co2Serializer.INSTANCE;
	}

}
