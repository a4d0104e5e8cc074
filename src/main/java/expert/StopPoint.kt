/*
 * Serializable record whose snake_case serial names map onto camelCase properties through
 * @SerialName, with nested types such as StopArea and Line. Every property except equipments has a
 * default, so equipments is the only field that decoding requires. The secondary constructor
 * builds an instance from a Coord alone.
 */
package expert

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class StopPoint(
    val id: String = "",
    val name: String = "",
    val links: List<LinkSchema> = emptyList(),
    val equipments: List<Equipment>,
    val comments: List<Comment> = emptyList(),
    val comment: String = "",
    val codes: List<Code> = emptyList(),
    val label: String = "",
    val coord: Coord? = null,

    @SerialName("commercial_modes")
    val commercialModes: List<CommercialMode> = emptyList(),

    @SerialName("physical_modes")
    val physicalModes: List<PhysicalMode> = emptyList(),

    @SerialName("administrative_regions")
    val administrativeRegions: List<Admin> = emptyList(),

    @SerialName("stop_area")
    val stopArea: StopArea? = null,

    val address: Address? = null,

    @SerialName("fare_zone")
    val fareZone: FareZone? = null,

    @SerialName("equipment_details")
    val equipmentDetails: List<EquipmentDetails> = emptyList(),

    val lines: List<Line> = emptyList(),

    @SerialName("access_points")
    val accessPoints: List<AccessPoint> = emptyList()
) {
    /**
     * Passes an empty equipments list because that parameter has no default, and leaves every
     * other field at its default.
     */
    constructor(coord: Coord) : this(
        equipments = emptyList(),
        coord = coord
    )
}
