/*
 * Supplies ElevationSerializer.INSTANCE as the Elevation serializer; Elevation.Companion is this
 * type.
 */
package expert;

import kotlinx.serialization.KSerializer;

public final class ElevationPointSerializerCompanion
{

	public final KSerializer<Elevation> serializer()
	{
		return ElevationSerializer.INSTANCE;
	}

}
