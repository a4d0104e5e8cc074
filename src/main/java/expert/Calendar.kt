/*
 * A serializable calendar in which every field has a default; the two pattern fields are null when
 * absent.
 */
package expert

import kotlinx.serialization.Serializable

@Serializable
data class Calendar(
    val id: String = "",
    val name: String = "",
    val weekPattern: WeekPattern? = null,
    val validityPattern: ValidityPattern? = null,
    val exceptions: List<CalendarException> = emptyList(),
    val activePeriods: List<CalendarPeriod> = emptyList(),
)
