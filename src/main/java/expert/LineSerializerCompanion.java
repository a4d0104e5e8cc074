package expert;

import kotlinx.serialization.KSerializer;

public final class LineSerializerCompanion
{

	public final KSerializer<BookingRule> serializer()
	{
		// Hands out BookingRuleSerializer.INSTANCE, typed as the BookingRule serializer.
		return BookingRuleSerializer.INSTANCE;
	}

}
