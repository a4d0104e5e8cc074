/*
 * Holds a journey config's color settings decoded from JSON, as two optional groups.
 */
package app.journey.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The journey and disruption groups come from the "journey" and "disruptions" keys and are null
 * when absent.
 */
@Serializable
@SerialName("com.garlato.landador.sdk.ui.journey.core.JourneyConfigColorsJsonEntity")
data class JourneyConfigColorsJsonEntity(
    @SerialName("journey")
    val specificColors: JourneyConfigSpecificColorsJsonEntity? = null,
    @SerialName("disruptions")
    val disruptionColors: JourneyConfigDisruptionColorsJsonEntity? = null,
)
