/*
 * Holds an optional places title read from places_title_res, under an explicit serial name that
 * renaming the class leaves unchanged.
 */
package bookmark.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.garlato.landador.sdk.ui.bookmark.core.BookmarkConfigSpecificFeatureTabsAddressesSectionsJsonEntity")
data class BookmarkConfigSpecificFeatureTabsAddressesSectionsJsonEntity(
    @SerialName("places_title_res")
    val placesTitleRes: String? = null,
)
