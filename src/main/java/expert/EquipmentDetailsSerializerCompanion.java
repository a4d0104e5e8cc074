package expert;

import kotlinx.serialization.KSerializer;
import lazy.LazyValue;

public final class EquipmentDetailsSerializerCompanion
{

	public final KSerializer<EmbeddedType2> serializer()
	{
		// The casts assume EmbeddedType2.cachedSerializer holds a LazyValue wrapping a
		// KSerializer. Otherwise they throw ClassCastException.
		return ( KSerializer ) ( ( LazyValue ) EmbeddedType2.cachedSerializer ).getValue( );
	}

}
