package expert;

import kotlinx.serialization.KSerializer;
import kotlin.Lazy;

public final class ServiceSerializerCompanion
{

	public final KSerializer<TransferType> serializer()
	{
		// The casts assume TransferType.cachedSerializer holds a Lazy wrapping a KSerializer.
		// Otherwise they throw ClassCastException.
		return TransferType.Companion.serializer();
	}

}
