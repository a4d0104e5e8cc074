/*
 * Supplies the shared ExpertModelSerializer.INSTANCE as the serializer for ExpertModel values.
 */
package expert;

import kotlinx.serialization.KSerializer;

public final class ExpertModelSerializerCompanion
{

	public final KSerializer<ExpertModel> serializer()
	{
		return ExpertModelSerializer.INSTANCE;
	}

}
