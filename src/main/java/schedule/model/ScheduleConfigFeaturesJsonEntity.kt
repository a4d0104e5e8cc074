package schedule.model

import kotlinx.serialization.Serializable

/**
 * A missing key decodes to null instead of failing.
 */
@Serializable
data class ScheduleConfigFeaturesJsonEntity(
    val specificFeatures: ScheduleConfigSpecificFeaturesJsonEntity? = null
)
