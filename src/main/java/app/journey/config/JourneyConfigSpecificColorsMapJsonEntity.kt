/*
 * A serializable colors-map entry wrapping an optional path, which decodes to null when the input
 * omits it.
 */
package app.journey.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.garlato.landador.sdk.ui.journey.core.JourneyConfigSpecificColorsMapJsonEntity")
data class JourneyConfigSpecificColorsMapJsonEntity(
    val path: JourneyConfigSpecificColorsMapPathJsonEntity? = null
)
