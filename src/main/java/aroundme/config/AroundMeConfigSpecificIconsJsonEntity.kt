/*
 * Decodes two optional strings from the JSON keys account_button and traffic_button.
 */
package aroundme.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both default to null, so either key may be omitted, and the Kotlin property names differ from
 * the serialized keys.
 */
@Serializable
@SerialName("com.garlato.landador.sdk.ui.aroundme.core.AroundMeConfigSpecificIconsJsonEntity")
data class AroundMeConfigSpecificIconsJsonEntity (
    @SerialName("account_button")
    val accountButtonRes: String? = null,
    @SerialName("traffic_button")
    val trafficButtonRes: String? = null,
)
