package expert;

import kotlinx.serialization.KSerializer;
import lazy.LazyValue;

public final class PoiSerializerCompanion
{

	public final KSerializer<PoiType> serializer()
	{
		// The casts assume PoiType.cachedSerializer holds a LazyValue wrapping a KSerializer.
		// Otherwise they throw ClassCastException.
		return ( KSerializer ) ( ( LazyValue ) PoiType.cachedSerializer ).getValue( );
	}

}
