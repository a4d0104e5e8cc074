/*
 * Holds optional font family settings for alphanumeric and numeric text.
 */
package bookmark.config

import kotlinx.serialization.Serializable

@Serializable
data class BookmarkConfigSpecificFontsJsonEntity(
    val alphanumeric: BookmarkFontFamilyConfig? = null,
    val numeric: BookmarkFontFamilyConfig? = null,
)
