/*
 * Supplies the RidesharingInformation serializer by delegating to that type's companion
 * serializer() method.
 */
package expert;

import kotlinx.serialization.KSerializer;

public final class DatasetSerializerCompanion
{

	public final KSerializer<RidesharingInformation> serializer()
	{
		return RidesharingInformation.Companion.serializer();
	}

}
