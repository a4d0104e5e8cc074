/*
 * Supplies the PlacesNearby serializer by delegating to PlacesNearby.Companion.serializer().
 */
package expert;

import kotlinx.serialization.KSerializer;

public final class FeedbackSerializerCompanion
{

	public final KSerializer<PlacesNearby> serializer()
	{
		return PlacesNearby.Companion.serializer();
	}

}
