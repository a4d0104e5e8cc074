package bookmark.config

/**
 * Pairs an integer icon resource with its list of types.
 */
data class BookmarkPoiSubcategory(val iconRes: Int, val types: List<String>)
