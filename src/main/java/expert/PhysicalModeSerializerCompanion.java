/*
 * Supplies the LineReports serializer, delegating straight to LineReports.Companion.serializer().
 */
package expert;

import kotlinx.serialization.KSerializer;

public final class PhysicalModeSerializerCompanion
{

	public final KSerializer<LineReports> serializer()
	{
		return LineReports.Companion.serializer();
	}

}
