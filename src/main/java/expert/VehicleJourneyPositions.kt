/*
 * Serializable record whose VehicleJourney and Coord default to null, bearing and speed to -1, and
 * three strings to empty.
 */
package expert

import kotlinx.serialization.Serializable

@Serializable
data class VehicleJourneyPositions(
    val vehicleJourney: VehicleJourney? = null,
    val coord: Coord? = null,
    val bearing: Int = -1,
    val speed: Int = -1,
    val dataFreshness: String = "",
    val occupancy: String = "",
    val feedCreatedAt: String = ""
)
