/*
 * Serializable wrapper for one required font resource string, read from the JSON key font_res.
 */
package schedule.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.garlato.landador.sdk.ui.schedule.core.ScheduleConfigSpecificFontStyleJsonEntity")
data class ScheduleConfigSpecificFontStyleJsonEntity(
    @SerialName("font_res")
    val fontRes: String,
)
