package expert;

import kotlinx.serialization.KSerializer;

public final class PathSerializerCompanion
{

	public final KSerializer<Period1> serializer()
	{
		// Hands out PeriodSerializer.INSTANCE, typed as the Period1 serializer.
		return PeriodSerializer.INSTANCE;
	}

}
