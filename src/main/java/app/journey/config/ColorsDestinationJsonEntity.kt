/*
 * Holds two color strings for a destination, each an empty string when absent, and prints both
 * under a fixed label.
 */
package app.journey.config

import kotlinx.serialization.Serializable

@Serializable
data class ColorsDestinationJsonEntity (
        val primary: String = "",
        val icon: String = ""
) {
    override fun toString(): String =
            "JourneyConfigSpecificColorsDestinationJsonEntity(primary=$primary, icon=$icon)"
}
