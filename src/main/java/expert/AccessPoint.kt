/*
 * Serializable access point record; every field but embeddedType has a default, so JSON lacking
 * embedded_type fails to decode.
 */
package expert

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AccessPoint(
    @SerialName("id") val id: String = "",
    @SerialName("name") val name: String = "",
    @SerialName("embedded_type") val embeddedType: EmbeddedType,
    @SerialName("coord") val coord: Coord? = null,
    @SerialName("access_point_code") val accessPointCode: String = ""
)
