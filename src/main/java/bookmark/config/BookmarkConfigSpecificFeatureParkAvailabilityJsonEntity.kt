/*
 * Decodes a park availability setting that needs a frequency and whose display may be absent.
 */
package bookmark.config

import kotlinx.serialization.Serializable

@Serializable
data class BookmarkConfigSpecificFeatureParkAvailabilityJsonEntity(
    val frequency: Int,
    val display: ParkAvailabilityDisplayJsonEntity? = null
)
