/*
 * Decodes a network from snake_case JSON keys; network_id and name_res are required, and icon_res
 * is optional.
 */
package traffic.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TrafficConfigNetworkJsonEntity(
    @SerialName("network_id")
    val id: String,
    @SerialName("icon_res")
    val iconRes: String? = null,
    @SerialName("name_res")
    val nameRes: String
)
