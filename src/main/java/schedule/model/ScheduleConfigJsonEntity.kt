/*
 * Holds the schedule configuration decoded with kotlinx.serialization, where @SerialName maps the
 * snake_case keys of the serialized form to camelCase properties.
 */
package schedule.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Coverage, timezone, env, colors and transport_categories have no defaults, so decoding fails
 * when any of them is absent; the nullable fields default to null and may be left out.
 */
@Serializable
data class ScheduleConfigJsonEntity(
    val coverage: String,
    val timezone: String,
    val env: String,
    val colors: ScheduleConfigColorsJsonEntity,
    val fonts: ScheduleConfigFontsJsonEntity? = null,
    @SerialName("lines_resources") val linesResources: List<ScheduleConfigLineModeJsonEntity>? = null,
    @SerialName("modes_resources") val modesResources: List<ScheduleConfigLineModeJsonEntity>? = null,
    @SerialName("transport_categories") val transportCategories: List<TransportCategoryConfig>,
    @SerialName("networks_resources") val networksResources: List<ScheduleConfigNetworkJsonEntity>? = null,
    @SerialName("features_configuration") val featuresConfiguration: ScheduleConfigFeaturesJsonEntity? = null
)
