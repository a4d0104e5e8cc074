package expert

import kotlinx.serialization.Serializable

/**
 * Administrative area.
 *
 * @property id Unique identifier of the administrative area.
 * @property name Name of the administrative area.
 * @property zipCode ZIP code for the location.
 * @property level Level of the administrative area into administrative
 * hierarchy.
 * @property label A complete label for the administrative area.
 * @property insee Insee code of the administrative area.
 * @property coord Coordinates of the administrative area.
 */
@Serializable
data class Admin(
    val id: String = "",
    val name: String = "",
    val zipCode: String = "",
    val level: Int = -1,
    val label: String = "",
    val insee: String = "",
    val coord: Coord? = null
)
