/*
 * JSON form of a font style, carrying only its font resource string.
 */
package aroundme.config

import kotlinx.serialization.Serializable

@Serializable
data class AroundMeConfigSpecificFontStyleJsonEntity(
    val fontRes: String
) {
    companion object
}
