/*
 * Supplies the FreeFloatingsCoord serializer by delegating to that type's own companion
 * serializer().
 */
package expert;

import kotlinx.serialization.KSerializer;

public final class CommercialModeSerializerCompanion
{

	public final KSerializer<FreeFloatingsCoord> serializer()
	{
		return FreeFloatingsCoord.Companion.serializer();
	}

}
