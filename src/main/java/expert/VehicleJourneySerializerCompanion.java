/*
 * Supplies the TerminusSchedules serializer by delegating to that type's companion serializer()
 * method.
 */
package expert;

import kotlinx.serialization.KSerializer;

public final class VehicleJourneySerializerCompanion
{

	public final KSerializer<TerminusSchedules> serializer()
	{
		return TerminusSchedules.Companion.serializer();
	}

}
