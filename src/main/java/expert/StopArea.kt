package expert

import kotlinx.serialization.Serializable

@Serializable
data class StopArea(
    val id: String = "",
    val name: String = "",
    val links: List<String> = listOf(),
    val comments: List<String> = listOf(),
    val comment: String = "",
    val codes: List<String> = listOf(),
    val timezone: String = "",
    val label: String = "",
    val coord: Coord? = null,
    val commercialModes: List<String> = listOf(),
    val physicalModes: List<String> = listOf(),
    val administrativeRegions: List<String> = listOf(),
    val stopPoints: List<String> = listOf(),
    val lines: List<String> = listOf()
) {
    /**
     * Builds a stop area that carries only a coordinate; id and every other field keep their empty
     * defaults.
     */
    constructor(coord: Coord) : this(id = "", coord = coord)
}
