package app.journey.config

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a JSON object without "prm" still decodes, leaving it null.
 */
@Serializable
data class JourneyConfigSpecificFeaturesParkAvailabilityDisplayJsonEntity(
    val prm: Boolean? = null
)
