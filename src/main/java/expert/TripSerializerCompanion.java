package expert;

import kotlinx.serialization.KSerializer;

public final class TripSerializerCompanion
{

	public final KSerializer<VehiclePositions1> serializer()
	{
		// Hands out VehiclePositionsSerializer2.INSTANCE, typed as the VehiclePositions1
		// serializer.
		return VehiclePositionsSerializer2.INSTANCE;
	}

}
