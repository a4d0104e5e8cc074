/*
 * Maps the JSON "schedule" key to optional font settings, null when absent.
 */
package schedule.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ScheduleConfigFontsJsonEntity(@SerialName("schedule") val specificFonts: SpecificFontsConfig? = null)
