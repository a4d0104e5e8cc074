/*
 * Pairs a required physical mode with an optional commercial mode.
 */
package schedule.model

data class ScheduleTransportMode(
    val commercial: ScheduleCommercialMode?,
    val physical: SchedulePhysicalMode
)
