/*
 * A serializable speed-feature entry holding an optional cycling value, which stays null when it
 * is absent from the input.
 */
package app.journey.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.garlato.landador.sdk.ui.journey.core.JourneyConfigSpecificFeatureSpeedJsonEntity")
data class JourneyConfigSpecificFeatureSpeedJsonEntity(
    val cycling: JourneyConfigSpecificFeatureCyclingSpeedJsonEntity? = null
)
