package app.journey.config

import kotlinx.serialization.Serializable

/**
 * specificTitles defaults to null, so an empty JSON object decodes.
 */
@Serializable
data class JourneyConfigTitlesJsonEntity(
    val specificTitles: TitlesJsonEntity? = null,
)
