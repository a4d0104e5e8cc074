/*
 * Decodes optional color groups read from the JSON keys "traffic" and "disruptions".
 */
package traffic.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both fields default to null, so either key may be absent.
 */
@Serializable
data class TrafficConfigColorsJsonEntity(
    @SerialName("traffic")
    val specificColors: SpecificColorsJsonEntity? = null,
    @SerialName("disruptions")
    val disruptionColors: TrafficConfigDisruptionColorsJsonEntity? = null
)
