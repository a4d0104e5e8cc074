/*
 * Describes a font family as eight optional weight and slant variants, each decoded from JSON.
 */
package app.journey.config

import kotlinx.serialization.Serializable

/**
 * Every variant defaults to null, so a config may supply only some styles, for example just
 * regular and bold.
 */
@Serializable
data class JourneyConfigSpecificFontFamilyJsonEntity(
    val light: JourneyConfigSpecificFontStyleJsonEntity? = null,
    val lightItalic: JourneyConfigSpecificFontStyleJsonEntity? = null,
    val regular: JourneyConfigSpecificFontStyleJsonEntity? = null,
    val italic: JourneyConfigSpecificFontStyleJsonEntity? = null,
    val semiBold: JourneyConfigSpecificFontStyleJsonEntity? = null,
    val semiBoldItalic: JourneyConfigSpecificFontStyleJsonEntity? = null,
    val bold: JourneyConfigSpecificFontStyleJsonEntity? = null,
    val boldItalic: JourneyConfigSpecificFontStyleJsonEntity? = null
)
