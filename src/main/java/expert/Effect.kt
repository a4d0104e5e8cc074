/*
 * Serializable value with a single string label that defaults to empty.
 */
package expert

import kotlinx.serialization.Serializable

@Serializable
data class Effect(
    val label: String = ""
)
