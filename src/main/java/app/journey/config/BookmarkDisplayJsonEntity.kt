/*
 * Holds two optional bookmark display flags, each null when absent from JSON, and prints both
 * under a fixed label.
 */
package app.journey.config

import kotlinx.serialization.Serializable

@Serializable
data class BookmarkDisplayJsonEntity(
        val autocompletion: Boolean? = null,
        val home: Boolean? = null
) {
    override fun toString(): String =
            "JourneyConfigSpecificFeaturesBookmarkDisplayJsonEntity(autocompletion=$autocompletion, home=$home)"
}
