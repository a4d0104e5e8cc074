/*
 * Serializable pair of an id and a name read from the schedule configuration JSON.
 */
package schedule.model

import kotlinx.serialization.Serializable

@Serializable
data class ScheduleConfigCommercialJsonEntity(
    val id: String,
    val name: String
)
