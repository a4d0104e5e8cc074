package schedule.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every style is optional and defaults to null. The JSON keys are the snake_case names.
 */
@Serializable
data class ScheduleConfigSpecificFontFamilyJsonEntity(
    val light: ScheduleConfigSpecificFontStyleJsonEntity? = null,
    @SerialName("light_italic") val lightItalic: ScheduleConfigSpecificFontStyleJsonEntity? = null,
    val regular: ScheduleConfigSpecificFontStyleJsonEntity? = null,
    val italic: ScheduleConfigSpecificFontStyleJsonEntity? = null,
    @SerialName("semi_bold") val semiBold: ScheduleConfigSpecificFontStyleJsonEntity? = null,
    @SerialName("semi_bold_italic") val semiBoldItalic: ScheduleConfigSpecificFontStyleJsonEntity? = null,
    val bold: ScheduleConfigSpecificFontStyleJsonEntity? = null,
    @SerialName("bold_italic") val boldItalic: ScheduleConfigSpecificFontStyleJsonEntity? = null,
)
