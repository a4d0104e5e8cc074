/*
 * Serializable mode config: commercial is optional and defaults to null, while physical is
 * required.
 */
package schedule.model

import kotlinx.serialization.Serializable

@Serializable
data class ScheduleConfigModeJsonEntity (
    val commercial: ScheduleConfigCommercialJsonEntity? = null,
    val physical: ScheduleConfigPhysicalJsonEntity
)
