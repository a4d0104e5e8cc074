package expert;

import kotlinx.serialization.KSerializer;
import kotlin.Lazy;

public final class SchoolSerializerCompanion
{

	public final KSerializer<School> serializer()
	{
		// The casts assume School.cachedSerializer holds a Lazy wrapping a KSerializer.
		// Otherwise they throw ClassCastException.
		return ( KSerializer ) ( ( Lazy ) School.cachedSerializer ).getValue( );
	}

}
