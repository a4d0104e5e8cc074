/*
 * Serializable pair of a unit string and nullable pollutant values, both defaulted.
 */
package expert

import kotlinx.serialization.Serializable

@Serializable
data class AirPollutants(
        val unit: String = "",
        val values: PollutantValue? = null
)
