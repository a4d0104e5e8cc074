/*
 * Serializable holder of a single label, empty when absent.
 */
package expert

import kotlinx.serialization.Serializable

@Serializable
data class Cause(
        val label: String = ""
)
