package expert;

import kotlinx.serialization.KSerializer;
import lazy.LazyValue;

public final class ProviderSerializerCompanion
{

	public final KSerializer<NoteCategory> serializer()
	{
		// The casts assume NoteCategory.cachedSerializer holds a LazyValue wrapping a KSerializer.
		// Otherwise they throw ClassCastException.
		return ( KSerializer ) ( ( LazyValue ) NoteCategory.cachedSerializer ).getValue( );
	}

}
