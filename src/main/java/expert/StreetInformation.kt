package expert

import kotlinx.serialization.Serializable

/**
 * -1 and an empty string mark values that were absent from the input.
 */
@Serializable
data class StreetInformation(
    /**
     * Offset of the geoJSON information for the corresponding edge
     */
    val geojsonOffset: Int = -1,
    /**
     * Cycle path type
     */
    val cyclePathType: String = "",
    /**
     * Length of the edge
     */
    val length: Float = -1.0f
)
