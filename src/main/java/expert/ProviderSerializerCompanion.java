package expert;

import kotlinx.serialization.KSerializer;
import kotlin.Lazy;

public final class ProviderSerializerCompanion
{

	public final KSerializer<NoteCategory> serializer()
	{
		// The casts assume NoteCategory.cachedSerializer holds a Lazy wrapping a KSerializer.
		// Otherwise they throw ClassCastException.
		return NoteCategory.Companion.serializer();
	}

}
