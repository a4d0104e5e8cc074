/*
 * Alphanumeric and numeric font families; either one may be null when not configured.
 */
package bookmark.config

data class BookmarkFonts(
    val alphanumeric: BookmarkFontFamily?,
    val numeric: BookmarkFontFamily?,
)
