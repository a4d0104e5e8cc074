package app.journey.config

import kotlinx.serialization.Serializable

/**
 * Every weight is optional and decodes as null when absent; JSON keys match property names
 * exactly, e.g. "semiBoldItalic".
 */
@Serializable
data class JourneyConfigSpecificFontFamilyJsonEntity(
    val light: FontSourceJsonEntity? = null,
    val lightItalic: FontSourceJsonEntity? = null,
    val regular: FontSourceJsonEntity? = null,
    val italic: FontSourceJsonEntity? = null,
    val semiBold: FontSourceJsonEntity? = null,
    val semiBoldItalic: FontSourceJsonEntity? = null,
    val bold: FontSourceJsonEntity? = null,
    val boldItalic: FontSourceJsonEntity? = null
)
