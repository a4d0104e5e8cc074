package expert;

import kotlinx.serialization.KSerializer;
import kotlin.Lazy;

public final class EquipmentDetailsSerializerCompanion
{

	public final KSerializer<EmbeddedType2> serializer()
	{
		// The casts assume EmbeddedType2.cachedSerializer holds a Lazy wrapping a
		// KSerializer. Otherwise they throw ClassCastException.
		return EmbeddedType2.Companion.serializer();
	}

}
