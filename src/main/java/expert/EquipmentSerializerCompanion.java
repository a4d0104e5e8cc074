package expert;

import kotlinx.serialization.KSerializer;

public final class EquipmentSerializerCompanion
{

	public final KSerializer<FreeFloatings> serializer()
	{
		// Hands out the plugin serializer of FreeFloatings.
		return FreeFloatings.Companion.serializer();
	}

}
