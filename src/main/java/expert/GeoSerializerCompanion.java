/*
 * Supplies the LineReport serializer by delegating to LineReport.Companion.serializer().
 */
package expert;

import kotlinx.serialization.KSerializer;

public final class GeoSerializerCompanion
{

	public final KSerializer<LineReport> serializer()
	{
		return LineReport.Companion.serializer();
	}

}
