/*
 * Serializable begin and end pair; fields missing when decoding become empty strings.
 */
package expert

import kotlinx.serialization.Serializable

@Serializable
class CalendarPeriod(
    val begin: String = "",
    val end: String = ""
)
