/*
 * Serializable fare zone carrying only a name, empty by default.
 */
package expert

import kotlinx.serialization.Serializable

@Serializable
data class FareZone(
        val name: String = ""
)
