/*
 * Supplies the EquipmentDetails serializer, delegating straight to its companion's serializer().
 */
package expert;

import kotlinx.serialization.KSerializer;

public final class ContributorSerializerCompanion
{

	public final KSerializer<EquipmentDetails> serializer()
	{
		return EquipmentDetails.Companion.serializer();
	}

}
