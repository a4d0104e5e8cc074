/*
 * Supplies the Code serializer by delegating to Code.Companion.serializer().
 */
package expert;

import kotlinx.serialization.KSerializer;

public final class StopPointSerializerCompanion
{

	public final KSerializer<Code> serializer()
	{
		return Code.Companion.serializer();
	}

}
