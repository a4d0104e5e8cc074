/*
 * Supplies the TerminusSchedule serializer by delegating to
 * TerminusSchedule.Companion.serializer().
 */
package expert;

import kotlinx.serialization.KSerializer;

public final class StopSerializerCompanion
{

	public final KSerializer<TerminusSchedule> serializer()
	{
		return TerminusSchedule.Companion.serializer();
	}

}
