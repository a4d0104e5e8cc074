/*
 * Supplies the PeriodDate serializer, delegating straight to PeriodDate.Companion.serializer().
 */
package expert;

import kotlinx.serialization.KSerializer;

public final class NetworkSerializerCompanion
{

	public final KSerializer<PeriodDate> serializer()
	{
		return PeriodDate.Companion.serializer();
	}

}
