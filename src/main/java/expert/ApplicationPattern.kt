/*
 * Holds a serializable week pattern, an application period and a list of time slots.
 */
package expert

import kotlinx.serialization.Serializable

@Serializable
data class ApplicationPattern(
    val weekPattern: WeekPattern? = null,
    val applicationPeriod: PeriodDate? = null,
    val timeSlots: List<PeriodTime> = listOf()
)
