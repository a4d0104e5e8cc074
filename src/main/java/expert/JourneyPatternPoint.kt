package expert

import kotlinx.serialization.Serializable

/** One stop of a journey pattern. */
@Serializable
data class JourneyPatternPoint(
    val id: String = "",
    val stopPoint: StopPoint? = null
)
