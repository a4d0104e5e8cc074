package schedule.model

import kotlinx.serialization.Serializable

/**
 * Every style is optional and defaults to null. With no serial names, the JSON keys are the
 * property names as written.
 */
@Serializable
data class ScheduleConfigSpecificFontFamilyJsonEntity(
    val light: ScheduleConfigSpecificFontStyleJsonEntity? = null,
    val lightItalic: ScheduleConfigSpecificFontStyleJsonEntity? = null,
    val regular: ScheduleConfigSpecificFontStyleJsonEntity? = null,
    val italic: ScheduleConfigSpecificFontStyleJsonEntity? = null,
    val semiBold: ScheduleConfigSpecificFontStyleJsonEntity? = null,
    val semiBoldItalic: ScheduleConfigSpecificFontStyleJsonEntity? = null,
    val bold: ScheduleConfigSpecificFontStyleJsonEntity? = null,
    val boldItalic: ScheduleConfigSpecificFontStyleJsonEntity? = null,
)
