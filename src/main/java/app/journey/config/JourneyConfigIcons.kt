/*
 * Holds the optional icon settings read from the "journey" key, null when that key is absent.
 */
package app.journey.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class JourneyConfigIcons(
    @SerialName("journey") val specificIcons: SpecificIconsJsonEntity? = null
) {
    override fun toString(): String = "JourneyConfigIconsJsonEntity(specificIcons=$specificIcons)"
}
