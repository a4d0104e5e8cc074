/*
 * Holds a stop area's identity, position, comments, codes and timezone, along with the modes,
 * regions, stop points and lines attached to it. Every field has a default.
 */
package expert

import kotlinx.serialization.Serializable

@Serializable
data class StopArea(
    val id: String = "",
    val name: String = "",
    val links: List<LinkSchema> = listOf(),
    val comments: List<Comment> = listOf(),
    val comment: String = "",
    val codes: List<Code> = listOf(),
    val timezone: String = "",
    val label: String = "",
    val coord: Coord? = null,
    val commercialModes: List<CommercialMode> = listOf(),
    val physicalModes: List<PhysicalMode> = listOf(),
    val administrativeRegions: List<Admin> = listOf(),
    val stopPoints: List<StopPoint> = listOf(),
    val lines: List<Line> = listOf()
) {
    /**
     * Builds an area known only by its position: id is given explicitly, and every other field
     * takes its default.
     */
    constructor(coord: Coord) : this(id = "", coord = coord)
}
