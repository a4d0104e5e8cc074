/*
 * Serializable text value with a type, both defaulting to empty strings.
 */
package expert

import kotlinx.serialization.Serializable

@Serializable
data class Comment(
    val value: String = "",
    val type: String = "",
)
