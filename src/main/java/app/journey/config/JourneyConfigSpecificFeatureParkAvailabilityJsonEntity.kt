/*
 * Holds a park availability feature setting for kotlinx serialization. The frequency field must be
 * present in input, while display defaults to null when absent.
 */
package app.journey.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class JourneyConfigSpecificFeatureParkAvailabilityJsonEntity(
    @SerialName("frequency") val frequency: Int,
    @SerialName("display") val display: JourneyConfigSpecificFeaturesParkAvailabilityDisplayJsonEntity? = null,
)
