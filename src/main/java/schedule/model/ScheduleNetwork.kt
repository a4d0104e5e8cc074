/*
 * Plain value holding a network id and two integer resource references; data-class equality
 * compares all three.
 */
package schedule.model

data class ScheduleNetwork(
    val id: String,
    val iconRes: Int,
    val nameRes: Int,
)
