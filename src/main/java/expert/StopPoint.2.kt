package expert

import kotlinx.serialization.Serializable

/**
 * Only equipments lacks a default, so decoding input without it fails; other missing fields become
 * empty or null.
 */
@Serializable
data class StopPoint(
    val id: String = "",
    val name: String = "",
    val links: List<Link> = emptyList(),
    val equipments: List<Equipment>,
    val comments: List<Comment> = emptyList(),
    val comment: String = "",
    val codes: List<Code> = emptyList(),
    val label: String = "",
    val coord: Coord? = null,
    val commercialModes: List<CommercialMode> = emptyList(),
    val physicalModes: List<PhysicalMode> = emptyList(),
    val administrativeRegions: List<AdministrativeRegion> = emptyList(),
    val stopArea: StopArea? = null,
    val address: Address? = null,
    val fareZone: FareZone? = null,
    val equipmentDetails: List<EquipmentDetail> = emptyList(),
    val lines: List<Line> = emptyList(),
    val accessPoints: List<AccessPoint> = emptyList(),
) {
    /**
     * Passes equipments explicitly because it has no default.
     */
    constructor(coord: Coord) : this(
        equipments = emptyList(),
        coord = coord
    )
}
