/*
 * Serializable holder for two optional colour groups, read from the JSON keys schedule and
 * disruptions; an absent key leaves its field null.
 */
package schedule.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.garlato.landador.sdk.ui.schedule.core.ScheduleConfigColorsJsonEntity")
data class ScheduleConfigColorsJsonEntity(
    @SerialName("schedule")
    val specificColors: ScheduleConfigSpecificColorsJsonEntity? = null,
    @SerialName("disruptions")
    val disruptionColors: DisruptionColorsConfig? = null,
)
