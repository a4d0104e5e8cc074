/*
 * Disruption colour strings, each defaulting to empty when the key is absent.
 */
package app.journey.config

import kotlinx.serialization.Serializable

@Serializable
data class JourneyConfigDisruptionColorsJsonEntity(
    val blocking: String = "",
    val information: String = "",
    val nonBlocking: String = ""
)
