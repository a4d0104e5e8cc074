package expert;

import kotlinx.serialization.KSerializer;
import lazy.LazyValue;

public final class ServiceSerializerCompanion
{

	public final KSerializer<TransferType> serializer()
	{
		// The casts assume TransferType.cachedSerializer holds a LazyValue wrapping a KSerializer.
		// Otherwise they throw ClassCastException.
		return ( KSerializer ) ( ( LazyValue ) TransferType.cachedSerializer ).getValue( );
	}

}
