/*
 * Holds an origin icon string, empty when the JSON omits it.
 */
package app.journey.config

import kotlinx.serialization.Serializable

@Serializable
data class JourneyConfigSpecificColorsOriginJsonEntity(
    val icon: String = ""
)
