/*
 * Decodes a physical mode; the id and name_res keys must both be present.
 */
package traffic.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TrafficConfigPhysicalJsonEntity(
    @SerialName("name_res")
    val nameRes: String,
    val id: String,
)
