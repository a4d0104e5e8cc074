/*
 * Holds a commercial entry's name and id as read from JSON, under a fixed serial name.
 */
package aroundme.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.garlato.landador.sdk.ui.aroundme.core.AroundMeConfigCommercialJsonEntity")
data class AroundMeConfigCommercialJsonEntity(
    val name: String,
    val id: String
) {
    companion object
}
