package expert;

import kotlinx.serialization.KSerializer;

public final class EquipmentSerializerCompanion
{

	public final KSerializer<FreeFloatings1> serializer()
	{
		// Hands out FreeFloatingsSerializer.INSTANCE, typed as the FreeFloatings1 serializer.
		return FreeFloatingsSerializer.INSTANCE;
	}

}
