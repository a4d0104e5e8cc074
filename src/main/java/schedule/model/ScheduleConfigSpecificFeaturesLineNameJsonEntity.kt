package schedule.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A missing key decodes as null.
 */
@Serializable
data class ScheduleConfigSpecificFeaturesLineNameJsonEntity(
    @SerialName("allowed_commercial_modes") val allowedCommericalModes: List<ScheduleConfigCommercialJsonEntity>? = null
)
