package expert;

import kotlinx.serialization.KSerializer;

public final class PathSerializerCompanion
{

	public final KSerializer<Period> serializer()
	{
		// Hands out PeriodSerializer.INSTANCE, typed as the Period serializer.
		return PeriodSerializer.INSTANCE;
	}

}
