package expert;

import kotlinx.serialization.KSerializer;

public final class ShapeSerializerCompanion
{

	public final KSerializer<StopAreas1> serializer()
	{
		// Hands out StopAreasSerializer.INSTANCE, typed as the StopAreas1 serializer.
		return StopAreasSerializer.INSTANCE;
	}

}
