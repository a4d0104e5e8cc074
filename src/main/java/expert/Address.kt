package expert

import kotlinx.serialization.Serializable

/** An address; every field has a default, house number -1 when absent. */
@Serializable
data class Address(
    val id: String = "",
    val name: String = "",
    val houseNumber: Int = -1,
    val coord: Coord? = null,
    val label: String = "",
    val administrativeRegions: List<Admin> = emptyList()
)
