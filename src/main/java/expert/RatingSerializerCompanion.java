/*
 * Supplies IndividualRatingSerializer.INSTANCE as the IndividualRating serializer;
 * IndividualRating.Companion is this type.
 */
package expert;

import kotlinx.serialization.KSerializer;

public final class RatingSerializerCompanion
{

	public final KSerializer<IndividualRating> serializer()
	{
		return IndividualRatingSerializer.INSTANCE;
	}

}
