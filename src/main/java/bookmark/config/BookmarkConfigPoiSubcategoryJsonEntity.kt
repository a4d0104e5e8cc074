package bookmark.config

import kotlinx.serialization.Serializable

/**
 * None of the fields has a default, so a missing key makes decoding fail.
 */
@Serializable
data class BookmarkConfigPoiSubcategoryJsonEntity(val nameRes: String, val iconRes: String, val types: List<String>)
