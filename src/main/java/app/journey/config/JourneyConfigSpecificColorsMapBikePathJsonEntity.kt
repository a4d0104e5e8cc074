/*
 * Holds cyclable and non-cyclable bike-path colors, each empty when omitted.
 */
package app.journey.config

import kotlinx.serialization.Serializable

@Serializable
data class JourneyConfigSpecificColorsMapBikePathJsonEntity(
    val cyclable: String = "",
    val nonCyclable: String = ""
)
