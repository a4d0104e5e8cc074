/*
 * Deserializes bookmark tab settings; only display is required, and absent text resource keys stay
 * null.
 */
package aroundme.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AroundMeConfigSpecificFeaturesBookmarkTabJsonEntity(
    val display: Boolean,
    @SerialName("title_res")
    val titleRes: String? = null,
    @SerialName("empty_state_text_res")
    val emptyStateRes: String? = null
)
