package expert;

import kotlinx.serialization.KSerializer;

public final class ShapeSerializerCompanion
{

	public final KSerializer<StopAreas> serializer()
	{
		// Hands out StopAreasSerializer.INSTANCE, typed as the StopAreas serializer.
		return StopAreasSerializer.INSTANCE;
	}

}
