/*
 * Holds optional color settings read from the JSON key "bookmark"; when that key is absent,
 * specificColors stays null.
 */
package bookmark.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BookmarkColorsJsonEntity(
    @SerialName("bookmark") val specificColors: SpecificColorsJsonEntity? = null,
) {
    override fun toString(): String = "BookmarkConfigColorsJsonEntity(specificColors=$specificColors)"
}
