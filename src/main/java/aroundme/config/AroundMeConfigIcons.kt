/*
 * Holds the optional specific icon settings, read from the JSON key aroundme, and null when that
 * key is absent.
 */
package aroundme.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AroundMeConfigIcons(
    @SerialName("aroundme")
    val specificIcons: AroundMeConfigSpecificIconsJsonEntity? = null
) {
    override fun toString(): String = "AroundMeConfigIconsJsonEntity(specificIcons=$specificIcons)"
}
