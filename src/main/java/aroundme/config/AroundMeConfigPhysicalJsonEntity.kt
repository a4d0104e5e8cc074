/*
 * Holds a physical entry's id and name resource, read from the JSON key name_res into nameRes.
 */
package aroundme.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.garlato.landador.sdk.ui.aroundme.core.AroundMeConfigPhysicalJsonEntity")
data class AroundMeConfigPhysicalJsonEntity(
    val id: String,
    @SerialName("name_res") val nameRes: String
) {
    companion object
}
