/*
 * Decodes an optional home flag; a missing key leaves it null, not false.
 */
package schedule.model

import kotlinx.serialization.Serializable

@Serializable
data class ScheduleConfigSpecificFeaturesBookmarkDisplayJsonEntity(val home: Boolean? = null)
