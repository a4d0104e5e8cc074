/*
 * Cycling speed settings: enabled has no default, so it is required; bike and bss default to null.
 */
package app.journey.config

import kotlinx.serialization.Serializable

@Serializable
data class JourneyConfigSpecificFeatureCyclingSpeedJsonEntity(
    val enabled: Boolean,
    val bike: JourneyConfigSpecificFeatureCyclingBikeSpeedJsonEntity? = null,
    val bss: JourneyConfigSpecificFeatureCyclingBikeSpeedJsonEntity? = null
)
