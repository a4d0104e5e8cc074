/*
 * Identifies a map region by a required id, with its "name_res" value defaulting to an empty
 * string.
 */
package app.journey.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.garlato.landador.sdk.ui.journey.core.JourneyConfigOsmRegionJsonEntity")
data class JourneyConfigOsmRegionJsonEntity(
    val id: String,
    @SerialName("name_res")
    val nameRes: String = ""
)
