/*
 * Supplies DateTimeSerializer.INSTANCE as the serializer for CalendarDateTime values, doing no
 * other work.
 */
package expert;

import kotlinx.serialization.KSerializer;

public final class CalendarSerializerCompanion
{

	public final KSerializer<CalendarDateTime> serializer()
	{
		return DateTimeSerializer.INSTANCE;
	}

}
