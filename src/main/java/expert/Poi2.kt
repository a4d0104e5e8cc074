package expert

import kotlinx.serialization.Serializable

/**
 * A point of interest class
 *
 * @property id ID of the resource
 * @property name Name of the resource
 * @property coord Geographical coordinates
 * @property links List of links
 * @property label Label of the resource
 * @property administrativeRegions List of administrative regions which the resource is included
 * @property poiType Type of the point of interest
 * @property address Address of the point of interest
 * @property stands Bike and car stands nearby
 * @property carPark Details of car park nearby
 */
@Serializable
data class Poi(
    val id: String = "",
    val name: String = "",
    val coord: Coord? = null,
    val links: List<LinkSchema> = listOf(),
    val label: String = "",
    val administrativeRegions: List<Admin> = listOf(),
    val poiType: PoiType? = null,
    val properties: Map<String, String?> = mapOf(),
    val address: Address? = null,
    val stands: Stands? = null,
    val carPark: CarPark? = null
) {
    /**
     * Builds a point from location and facility data alone: id is explicitly empty, and name,
     * label, links, regions, poiType and properties keep their defaults (empty strings, empty
     * collections, null type).
     */
    constructor(coord: Coord?, address: Address?, stands: Stands?, carPark: CarPark?) : this(
        id = "",
        coord = coord,
        address = address,
        stands = stands,
        carPark = carPark
    )
}
