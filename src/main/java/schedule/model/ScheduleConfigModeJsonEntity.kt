package schedule.model

import kotlinx.serialization.Serializable

/**
 * commercial may be absent from the JSON; physical has no default and must be present.
 */
@Serializable
internal data class ScheduleConfigModeJsonEntity (
    val commercial: CommercialMode? = null,
    val physical: ScheduleConfigPhysicalJsonEntity
)
