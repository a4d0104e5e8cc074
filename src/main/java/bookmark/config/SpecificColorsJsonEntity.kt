/*
 * Serializable color pair: primary must appear in input, while secondary may be omitted and takes
 * its default; toString prints the serial-style name.
 */
package bookmark.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.garlato.landador.sdk.ui.bookmark.core.BookmarkConfigSpecificColorsJsonEntity")
data class SpecificColorsJsonEntity constructor(
    val primary: String,
    val secondary: String = "",
) {
    override fun toString(): String =
        "BookmarkConfigSpecificColorsJsonEntity(primary=$primary, secondary=$secondary)"
}
