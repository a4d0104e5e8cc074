/*
 * Serializable primary and secondary color strings; secondary is empty when absent.
 */
package schedule.model

import kotlinx.serialization.Serializable

@Serializable
data class ScheduleConfigSpecificColorsJsonEntity(
    val primary: String,
    val secondary: String = ""
)
