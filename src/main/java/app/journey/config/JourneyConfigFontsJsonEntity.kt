/*
 * Serializable wrapper that reads an optional "journey" key into specificFonts, which stays null
 * when the key is absent.
 */
package app.journey.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class JourneyConfigFontsJsonEntity (
    @SerialName("journey") val specificFonts: JourneyConfigSpecificFontsJsonEntity? = null
)
