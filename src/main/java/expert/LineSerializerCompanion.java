package expert;

import kotlinx.serialization.KSerializer;

public final class LineSerializerCompanion
{

	public final KSerializer<BookingRule2> serializer()
	{
		// Hands out BookingRuleSerializer.INSTANCE, typed as the BookingRule2 serializer.
		return BookingRuleSerializer.INSTANCE;
	}

}
