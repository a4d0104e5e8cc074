/*
 * Optional slow and fast speeds, each null when absent from the input.
 */
package app.journey.config

import kotlinx.serialization.Serializable

@Serializable
data class JourneyConfigSpecificFeatureCyclingBikeSpeedJsonEntity(
    val slow: Float? = null,
    val fast: Float? = null,
)
