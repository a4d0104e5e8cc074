/*
 * Font style entry whose single fontRes string is required when decoding.
 */
package app.journey.config

import kotlinx.serialization.Serializable

@Serializable
data class JourneyConfigSpecificFontStyleJsonEntity(
    val fontRes: String,
)
