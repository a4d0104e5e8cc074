/*
 * Maps the required JSON key font_res to fontRes, under the class's given serial name.
 */
package bookmark.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.garlato.landador.sdk.ui.bookmark.core.BookmarkConfigSpecificFontStyleJsonEntity")
data class BookmarkConfigSpecificFontStyleJsonEntity(
    @SerialName("font_res")
    val fontRes: String
)
