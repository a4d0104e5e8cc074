/*
 * Holds a trip's id and name, both defaulting to empty strings.
 */
package expert

import kotlinx.serialization.Serializable

@Serializable
data class Trip(
    val id: String = "",
    val name: String = ""
)
