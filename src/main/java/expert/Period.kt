/*
 * Serializable span made of begin and end strings, both optional in the input.
 */
package expert

import kotlinx.serialization.Serializable

@Serializable
data class Period(
    val begin: String = "",
    val end: String = ""
)
