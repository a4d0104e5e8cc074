/*
 * Serializable pair in which both id and name are required when decoding.
 */
package app.journey.config

import kotlinx.serialization.Serializable

@Serializable
data class JourneyConfigCommercialJsonEntity(
    val id: String,
    val name: String,
)
