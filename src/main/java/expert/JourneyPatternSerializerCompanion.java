/*
 * Supplies the Route serializer by delegating to Route.Companion.serializer().
 */
package expert;

import kotlinx.serialization.KSerializer;

public final class JourneyPatternSerializerCompanion
{

	public final KSerializer<Route> serializer()
	{
		return Route.Companion.serializer();
	}

}
