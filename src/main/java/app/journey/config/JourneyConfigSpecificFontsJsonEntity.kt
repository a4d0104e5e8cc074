/*
 * Serializable holder of optional alphanumeric and numeric font families, each null when absent.
 */
package app.journey.config

import kotlinx.serialization.Serializable

@Serializable
data class JourneyConfigSpecificFontsJsonEntity(
    val alphanumeric: JourneyConfigSpecificFontFamilyJsonEntity? = null,
    val numeric: JourneyConfigSpecificFontFamilyJsonEntity? = null
)
