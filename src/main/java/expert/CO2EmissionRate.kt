/*
 * Serializable rate value and unit, defaulting to -1 and an empty string.
 */
package expert

import kotlinx.serialization.Serializable

@Serializable
data class CO2EmissionRate(
    val value: Float = -1f,
    val unit: String = "",
)
