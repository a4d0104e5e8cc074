/*
 * Serializable titles config whose required "aroundme" JSON key maps to specificTitles, so
 * decoding fails without it.
 */
package aroundme.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AroundMeConfigTitlesJsonEntity(
    @SerialName("aroundme")
    val specificTitles: AroundMeConfigSpecificTitlesJsonEntity
)
