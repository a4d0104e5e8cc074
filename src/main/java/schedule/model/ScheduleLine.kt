/*
 * Line record pairing a line code and icon resource with its commercial mode.
 */
package schedule.model

data class ScheduleLine(val code: String, val iconRes: Int, val commercialModeId: String, val commercialModeName: String)
