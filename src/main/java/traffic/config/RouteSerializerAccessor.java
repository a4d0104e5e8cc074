/*
 * Exposes a KSerializer for RouteJsonEntity from RouteJsonEntitySerializer's static instance
 * field.
 */
package traffic.config;

import kotlinx.serialization.KSerializer;

public final class RouteSerializerAccessor
{
	public final KSerializer<RouteJsonEntity> serializer()
	{
		RouteJsonEntitySerializer serializer;
		serializer = RouteJsonEntitySerializer.instance;
		return serializer;
	}
}
