package schedule.model

import kotlinx.serialization.Serializable

/**
 * A missing key decodes as null; renaming this property changes its JSON key.
 */
@Serializable
data class ScheduleConfigSpecificFeaturesLineNameJsonEntity(
    val allowedCommericalModes: List<ScheduleConfigCommercialJsonEntity>? = null
)
