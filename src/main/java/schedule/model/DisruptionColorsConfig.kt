/*
 * Holds three disruption color strings, each empty when its key is absent, with the JSON key
 * non_blocking mapped to nonBlocking.
 */
package schedule.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DisruptionColorsConfig(
    val blocking: String = "",
    val information: String = "",
    @SerialName("non_blocking") val nonBlocking: String = "",
) {
    override fun toString(): String =
        "ScheduleConfigDisruptionColorsJsonEntity(blocking=$blocking, information=$information, nonBlocking=$nonBlocking)"
}
