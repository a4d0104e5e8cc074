/*
 * Pairs a required physical mode with an optional commercial one, read from JSON.
 */
package app.journey.config

import kotlinx.serialization.Serializable

@Serializable
data class JourneyConfigModeJsonEntity(
    val commercial: JourneyConfigCommercialJsonEntity? = null,
    val physical: JourneyConfigPhysicalJsonEntity,
)
