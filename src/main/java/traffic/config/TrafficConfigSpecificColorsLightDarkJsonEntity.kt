/*
 * Holds one color as a light-mode string and a dark-mode string, each empty when missing from the
 * JSON.
 */
package traffic.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.garlato.landador.sdk.ui.traffic.core.TrafficConfigSpecificColorsLightDarkJsonEntity")
data class TrafficConfigSpecificColorsLightDarkJsonEntity(
    val light: String = "",
    val dark: String = ""
)
