/*
 * Serializable on/off switch for the bookmark feature; when display is absent from the input it
 * stays null.
 */
package schedule.model

import kotlinx.serialization.Serializable

@Serializable
data class ScheduleConfigSpecificFeaturesBookmarkJsonEntity(
    val enabled: Boolean,
    val display: ScheduleConfigSpecificFeaturesBookmarkDisplayJsonEntity? = null
)
