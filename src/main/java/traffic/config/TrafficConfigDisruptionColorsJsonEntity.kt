/*
 * Holds optional light and dark color pairs for three kinds of disruption, each null when absent
 * from the JSON.
 */
package traffic.config

import kotlinx.serialization.Serializable

@Serializable
data class TrafficConfigDisruptionColorsJsonEntity(
    val blocking: TrafficConfigSpecificColorsLightDarkJsonEntity? = null,
    val information: TrafficConfigSpecificColorsLightDarkJsonEntity? = null,
    val nonBlocking: TrafficConfigSpecificColorsLightDarkJsonEntity? = null
)
