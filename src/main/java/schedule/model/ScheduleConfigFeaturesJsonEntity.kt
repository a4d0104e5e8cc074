/*
 * Serializable wrapper whose JSON key "schedule" holds optional schedule feature settings.
 */
package schedule.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ScheduleConfigFeaturesJsonEntity(
    @SerialName("schedule") val specificFeatures: ScheduleConfigSpecificFeaturesJsonEntity? = null
)
