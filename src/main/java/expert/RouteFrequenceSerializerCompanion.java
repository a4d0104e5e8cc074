package expert;

import kotlinx.serialization.KSerializer;
import lazy.LazyValue;

public final class RouteFrequenceSerializerCompanion
{

	public final KSerializer<RouteFrequence> serializer()
	{
		// The casts assume RouteFrequence.cachedSerializer holds a LazyValue wrapping a
		// KSerializer. Otherwise they throw ClassCastException.
		return ( KSerializer ) ( ( LazyValue ) RouteFrequence.cachedSerializer ).getValue( );
	}

}
