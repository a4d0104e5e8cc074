/*
 * Serializable pair of a float value and its unit, both with defaults.
 */
package expert

import kotlinx.serialization.Serializable

@Serializable
data class Amount(
    val value: Float = -1.0f,
    val unit: String = "",
)
