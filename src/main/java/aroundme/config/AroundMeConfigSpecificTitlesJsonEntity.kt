/*
 * Deserializes section titles; filters_res is required, so JSON without it fails to decode.
 */
package aroundme.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AroundMeConfigSpecificTitlesJsonEntity(
    @SerialName("filters_res")
    val filtersRes: String,
)
