/*
 * Supplies the StopArea serializer by delegating to StopArea.Companion.serializer().
 */
package expert;

import kotlinx.serialization.KSerializer;

public final class RouteSerializerCompanion
{

	public final KSerializer<StopArea> serializer()
	{
		return StopArea.Companion.serializer();
	}

}
