/*
 * Maps the optional JSON key bookmark to specificFeatures, which stays null when the key is
 * absent.
 */
package bookmark.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.garlato.landador.sdk.ui.bookmark.core.BookmarkConfigFeaturesJsonEntity")
data class BookmarkConfigFeaturesJsonEntity(
    @SerialName("bookmark")
    val specificFeatures: SpecificFeaturesJsonEntity? = null
)
