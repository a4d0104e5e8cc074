package aroundme.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The colors to apply to AroundMe UI
 *
 * @property specificColors The specific color (mode, ...) to apply in addition to the global theme
 *      for UI components
 * @property disruptionColors The color to apply in addition to the global theme for disruption UI
 *      component
 */
@Serializable
data class AroundMeConfigColorsJsonEntity(
    @SerialName(value = "aroundme")
    val specificColors: AroundMeSpecificColors? = null,
    @SerialName(value = "disruptions")
    val disruptionColors: AroundMeConfigDisruptionColorsJsonEntity? = null,
) {
    /**
     * JSON keys are "aroundme" and "disruptions", not the property names. Either may be absent and
     * then stays null.
     */
    internal companion object
}
