/*
 * Serializable bookmark settings: enabled must be present in the input, while display is optional
 * and defaults to null.
 */
package app.journey.config

import kotlinx.serialization.Serializable

@Serializable
data class JourneyConfigSpecificFeaturesBookmarkJsonEntity (
    val enabled: Boolean,
    val display: BookmarkDisplayJsonEntity? = null
)
