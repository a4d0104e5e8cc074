/*
 * Serializable subcategory whose name and icon resource keys are read from the snake_case fields
 * name_res and icon_res, together with a list of types.
 */
package bookmark.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BookmarkConfigPoiSubcategoryJsonEntity(@SerialName("name_res") val nameRes: String, @SerialName("icon_res") val iconRes: String, val types: List<String>)
