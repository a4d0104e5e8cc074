/*
 * Plain value pairing a physical mode id with one integer name reference; data-class equality
 * compares both.
 */
package schedule.model

data class SchedulePhysicalMode(
    val id: String,
    val nameRes: Int,
)
