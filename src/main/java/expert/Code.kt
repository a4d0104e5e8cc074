/*
 * A type and value string pair, each empty when missing from input.
 */
package expert

import kotlinx.serialization.Serializable

@Serializable
data class Code(
    val type: String = "",
    val value: String = ""
)
