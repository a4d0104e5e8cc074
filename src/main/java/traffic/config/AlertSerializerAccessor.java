/*
 * Exposes a KSerializer for TrafficConfigSpecificFontResourceJsonEntity by handing back the
 * instance that SpecificFontResourceJsonEntitySerializer's companion returns, with no other logic.
 */
package traffic.config;

import kotlinx.serialization.KSerializer;

public final class AlertSerializerAccessor
{
	/**
	 * Returns the generated serializer instance.
	 */
	public final KSerializer<TrafficConfigSpecificFontResourceJsonEntity> serializer()
	{
		SpecificFontResourceJsonEntitySerializer serializer;
		serializer = SpecificFontResourceJsonEntitySerializer.Companion.getInstance();
		return serializer;
	}
}
