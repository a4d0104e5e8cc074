/*
 * Route is a serializable data class. Every property has a default, so any key may be missing from
 * the input.
 */
package expert

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Properties without a SerialName use the Kotlin name as the key, and the rest map to snake_case
 * keys such as "stop_points".
 */
@Serializable
data class Route(
    val id: String = "", 
    val name: String = "", 
    @SerialName(value = "direction_type") val directionType: String = "", 
    val links: List<LinkSchema> = emptyList(), 
    @SerialName(value = "is_frequence") val isFrequence: RouteFrequence? = null, 
    @SerialName(value = "physical_modes") val physicalModes: List<PhysicalMode> = emptyList(), 
    val comments: List<Comment> = emptyList(), 
    val codes: List<Code> = emptyList(), 
    val direction: PlaceNearby? = null, 
    val geojson: MultiLineStringSchema? = null, 
    val line: Line? = null, 
    @SerialName(value = "stop_points") val stopPoints: List<StopPoint> = emptyList()
)
