package expert;

import kotlinx.serialization.KSerializer;
import lazy.LazyValue;

public final class SchoolSerializerCompanion
{

	public final KSerializer<School> serializer()
	{
		// The casts assume School.cachedSerializer holds a LazyValue wrapping a KSerializer.
		// Otherwise they throw ClassCastException.
		return ( KSerializer ) ( ( LazyValue ) School.cachedSerializer ).getValue( );
	}

}
