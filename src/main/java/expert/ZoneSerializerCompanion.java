package expert;

import kotlinx.serialization.KSerializer;
import kotlin.Lazy;

public final class ZoneSerializerCompanion
{

	public final KSerializer<Zone> serializer()
	{
		// The casts assume Zone.cachedSerializer holds a Lazy wrapping a KSerializer.
		// Otherwise they throw ClassCastException.
		return ( KSerializer ) ( ( Lazy ) Zone.cachedSerializer ).getValue( );
	}

}
