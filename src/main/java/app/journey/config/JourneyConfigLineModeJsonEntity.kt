/*
 * A serializable line-mode entry in which code defaults to an empty string when absent, while
 * icon_res and commercial must be present for decoding.
 */
package app.journey.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.garlato.landador.sdk.ui.journey.core.JourneyConfigLineModeJsonEntity")
data class JourneyConfigLineModeJsonEntity(
    val code: String = "",
    @SerialName(value = "icon_res") val iconRes: String,
    val commercial: JourneyConfigCommercialJsonEntity
)
