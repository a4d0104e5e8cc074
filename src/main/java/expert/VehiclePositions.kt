package expert

import kotlinx.serialization.Serializable

/**
 * A vehicle positions object.
 *
 * @property line Line of the vehicle position
 * @property vehicleJourneyPositions vehicle journey position list
 */
@Serializable
data class VehiclePositions(
    val line: Line? = null,
    val vehicleJourneyPositions: List<VehicleJourneyPositions> = listOf()
)
