/*
 * Serializable pair of an id and a message, both empty by default.
 */
package expert

import kotlinx.serialization.Serializable

@Serializable
data class BetaEndpoints(
        val id: String = "",
        val message: String = ""
)
