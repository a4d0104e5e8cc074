/*
 * Serializable begin and end pair kept as strings; either missing key decodes to an empty string.
 */
package expert

import kotlinx.serialization.Serializable

@Serializable
data class PeriodTime(
    val begin: String = "",
    val end: String = ""
)
