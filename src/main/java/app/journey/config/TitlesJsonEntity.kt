/*
 * Holds three optional title strings for journeys, ridesharing and roadmap, each null when absent,
 * and prints them under a fixed label.
 */
package app.journey.config

import kotlinx.serialization.Serializable

@Serializable
data class TitlesJsonEntity (
        val journeysRes: String? = null,
        val ridesharingRes: String? = null,
        val roadmapRes: String? = null
) {
    override fun toString(): String =
            "JourneyConfigSpecificTitlesJsonEntity(journeysRes=$journeysRes, ridesharingRes=$ridesharingRes, roadmapRes=$roadmapRes)"
}
