/*
 * Pairs a commercial mode's identifier with its name as plain values.
 */
package schedule.model

data class ScheduleCommercialMode (
    val id: String,
    val name: String
)
