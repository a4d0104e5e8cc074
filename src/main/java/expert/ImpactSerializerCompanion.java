/*
 * Supplies the Networks serializer by delegating to Networks.Companion.serializer().
 */
package expert;

import kotlinx.serialization.KSerializer;

public final class ImpactSerializerCompanion
{

	public final KSerializer<Networks> serializer()
	{
		return Networks.Companion.serializer();
	}

}
