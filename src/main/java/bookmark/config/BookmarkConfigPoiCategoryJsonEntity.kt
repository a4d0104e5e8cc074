/*
 * Describes a POI category as a name resource string plus its list of subcategories, read from the
 * JSON keys name_res and subcategories.
 */
package bookmark.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.garlato.landador.sdk.ui.bookmark.core.BookmarkConfigPoiCategoryJsonEntity")
public data class BookmarkConfigPoiCategoryJsonEntity(
    @SerialName("name_res")
    public val nameRes: String,
    @SerialName("subcategories")
    public val subcategories: List<BookmarkConfigPoiSubcategoryJsonEntity>,
)
