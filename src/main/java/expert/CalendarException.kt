/*
 * Serializable record of a datetime and a type; both fields are optional when decoding.
 */
package expert

import kotlinx.serialization.Serializable

@Serializable
data class CalendarException(

    val datetime: String = "",

    val type: String = ""
)
