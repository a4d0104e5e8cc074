package expert;

import kotlinx.serialization.KSerializer;

public final class TripSerializerCompanion
{

	public final KSerializer<VehiclePositions2> serializer()
	{
		// Hands out VehiclePositionsSerializer2.INSTANCE, typed as the VehiclePositions2
		// serializer.
		return VehiclePositionsSerializer2.INSTANCE;
	}

}
