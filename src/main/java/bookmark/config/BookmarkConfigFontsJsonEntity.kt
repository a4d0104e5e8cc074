/*
 * Holds the optional font settings, read from the JSON key bookmark.
 */
package bookmark.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BookmarkConfigFontsJsonEntity(
    @SerialName("bookmark") val specificFonts: BookmarkConfigSpecificFontsJsonEntity? = null,
)
