package app.journey.config

import kotlinx.serialization.Serializable

/**
 * specificFonts defaults to null, so an empty object decodes.
 */
@Serializable
data class JourneyConfigFontsJsonEntity (
    val specificFonts: JourneyConfigSpecificFontsJsonEntity? = null
)
