package app.journey.config

import kotlinx.serialization.Serializable

/**
 * Missing keys fall back to these defaults, so an empty object decodes.
 */
@Serializable
data class JourneyConfigSpecificColorsMapPathJsonEntity(
    val bike: JourneyConfigSpecificColorsMapBikePathJsonEntity? = null,
    val car: String = "",
)
