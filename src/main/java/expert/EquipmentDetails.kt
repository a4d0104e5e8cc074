/*
 * Serializable equipment record: id and name default empty, embeddedType and currentAvailability
 * null.
 */
package expert

import kotlinx.serialization.Serializable

@Serializable
data class EquipmentDetails(
    val id: String = "",
    val name: String = "",
    val embeddedType: EmbeddedType2? = null,
    val currentAvailability: CurrentAvailability? = null,
)
