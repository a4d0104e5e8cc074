package schedule.model

import kotlinx.serialization.Serializable

/**
 * Absent colors decode as empty strings, never null.
 */
@Serializable
data class DisruptionColorsConfig(
    val blocking: String = "",
    val information: String = "",
    val nonBlocking: String = "",
) {
    override fun toString(): String =
        "ScheduleConfigDisruptionColorsJsonEntity(blocking=$blocking, information=$information, nonBlocking=$nonBlocking)"
}
