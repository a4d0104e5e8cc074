/*
 * Wraps the allowedCommericalModes string list and carries no serialization annotation.
 */
package schedule.model

data class ScheduleLineName(val allowedCommericalModes: List<String>)
