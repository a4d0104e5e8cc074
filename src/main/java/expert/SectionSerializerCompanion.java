/*
 * Supplies the VehiclePositions1 serializer by delegating to its companion's serializer() method.
 */
package expert;

import kotlinx.serialization.KSerializer;

public final class SectionSerializerCompanion
{

	public final KSerializer<VehiclePositions1> serializer()
	{
		return VehiclePositions1.Companion.serializer();
	}

}
