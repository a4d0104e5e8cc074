/*
 * Deserializes the optional "aroundme" JSON object; a missing key leaves specificFeatures null.
 */
package aroundme.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AroundMeConfigFeaturesJsonEntity(
    @SerialName("aroundme")
    val specificFeatures: AroundMeConfigSpecificFeatures? = null
)
