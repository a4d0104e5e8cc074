/*
 * Supplies the Admin serializer by delegating to the Admin companion's serializer() method.
 */
package expert;

import kotlinx.serialization.KSerializer;

public final class AccessPointSerializerCompanion
{

	public final KSerializer<Admin> serializer()
	{
		return Admin.Companion.serializer();
	}

}
