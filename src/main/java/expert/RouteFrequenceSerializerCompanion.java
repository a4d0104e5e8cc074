package expert;

import kotlinx.serialization.KSerializer;
import kotlin.Lazy;

public final class RouteFrequenceSerializerCompanion
{

	public final KSerializer<RouteFrequence> serializer()
	{
		// The casts assume RouteFrequence.cachedSerializer holds a Lazy wrapping a
		// KSerializer. Otherwise they throw ClassCastException.
		return RouteFrequence.Companion.serializer();
	}

}
