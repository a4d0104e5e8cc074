/*
 * Serializable holder for an optional prm flag, which decodes to null when absent; toString prints
 * the serial-style class name.
 */
package bookmark.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.garlato.landador.sdk.ui.bookmark.core.BookmarkConfigSpecificFeaturesParkAvailabilityDisplayJsonEntity")
data class ParkAvailabilityDisplayJsonEntity(
    val prm: Boolean? = null,
) {
    override fun toString(): String =
        "BookmarkConfigSpecificFeaturesParkAvailabilityDisplayJsonEntity(prm=$prm)"
}
