/*
 * Pairs optional font families for alphanumeric and numeric text, each null when missing from the
 * input.
 */
package schedule.model

import kotlinx.serialization.Serializable

@Serializable
data class SpecificFontsConfig(
    val alphanumeric: ScheduleConfigSpecificFontFamilyJsonEntity? = null,
    val numeric: ScheduleConfigSpecificFontFamilyJsonEntity? = null,
) {
    override fun toString(): String =
        "ScheduleConfigSpecificFontsJsonEntity(alphanumeric=$alphanumeric, numeric=$numeric)"
}
