/*
 * Begin and end are kept as raw strings, empty when absent, with no date parsing.
 */
package expert

import kotlinx.serialization.Serializable

@Serializable
data class PeriodDate(
    val begin: String = "",
    val end: String = ""
)
