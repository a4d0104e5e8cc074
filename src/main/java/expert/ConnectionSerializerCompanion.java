/*
 * Supplies the Departures serializer, delegating straight to Departures.Companion.serializer().
 */
package expert;

import kotlinx.serialization.KSerializer;

public final class ConnectionSerializerCompanion
{

	public final KSerializer<Departures> serializer()
	{
		return Departures.Companion.serializer();
	}

}
