package expert;

import kotlinx.serialization.KSerializer;
import lazy.LazyValue;

public final class ZoneSerializerCompanion
{

	public final KSerializer<Zone> serializer()
	{
		// The casts assume Zone.cachedSerializer holds a LazyValue wrapping a KSerializer.
		// Otherwise they throw ClassCastException.
		return ( KSerializer ) ( ( LazyValue ) Zone.cachedSerializer ).getValue( );
	}

}
