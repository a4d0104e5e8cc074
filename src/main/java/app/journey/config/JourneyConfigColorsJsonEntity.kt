/*
 * Serializable colour settings holding optional specific and disruption colour groups, each
 * defaulting to null.
 */
package app.journey.config

import kotlinx.serialization.Serializable

@Serializable
data class JourneyConfigColorsJsonEntity(
    val specificColors: JourneyConfigSpecificColorsJsonEntity? = null,
    val disruptionColors: JourneyConfigDisruptionColorsJsonEntity? = null
) {
    companion object
}
