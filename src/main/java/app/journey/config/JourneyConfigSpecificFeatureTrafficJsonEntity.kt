/*
 * Traffic feature settings with an optional alertSubscription that defaults to null.
 */
package app.journey.config

import kotlinx.serialization.Serializable

@Serializable
data class JourneyConfigSpecificFeatureTrafficJsonEntity(
    val alertSubscription: JourneyStop? = null,
)
