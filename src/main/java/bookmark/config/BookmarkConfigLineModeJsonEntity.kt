/*
 * Serializable line or mode resource entry with a fixed serial name; code falls back to an empty
 * string when missing, while icon_res and commercial are required.
 */
package bookmark.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.garlato.landador.sdk.ui.bookmark.core.BookmarkConfigLineModeJsonEntity")
data class BookmarkConfigLineModeJsonEntity(
    val code: String = "",
    @SerialName("icon_res") val iconRes: String,
    val commercial: BookmarkCommercialConfig,
)
