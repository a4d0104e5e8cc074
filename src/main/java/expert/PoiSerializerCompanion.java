package expert;

import kotlinx.serialization.KSerializer;
import kotlin.Lazy;

public final class PoiSerializerCompanion
{

	public final KSerializer<PoiType> serializer()
	{
		// The casts assume PoiType.cachedSerializer holds a Lazy wrapping a KSerializer.
		// Otherwise they throw ClassCastException.
		return PoiType.Companion.serializer();
	}

}
