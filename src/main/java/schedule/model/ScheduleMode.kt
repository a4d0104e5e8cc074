/*
 * Holds the same fields as ScheduleLine minus the code, so it describes a commercial mode rather
 * than a line.
 */
package schedule.model

data class ScheduleMode(val iconRes: Int, val commercialModeId: String, val commercialModeName: String)
