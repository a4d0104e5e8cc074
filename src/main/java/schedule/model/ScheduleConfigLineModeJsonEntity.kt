/*
 * Decodes one line mode entry from JSON; icon_res and commercial are required, while a missing
 * code becomes an empty string.
 */
package schedule.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName(value = "com.garlato.landador.sdk.ui.schedule.core.ScheduleConfigLineModeJsonEntity")
data class ScheduleConfigLineModeJsonEntity(
    val code: String = "",
    @SerialName(value = "icon_res") val iconRes: String,
    val commercial: ScheduleConfigCommercialJsonEntity,
)
