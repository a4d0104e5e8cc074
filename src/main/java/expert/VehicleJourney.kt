/*
 * Serializable record of one vehicle journey, holding its stop times, disruptions, comments,
 * codes, calendars and references to its pattern and trip. Every property has a default, so any
 * key may be missing from the input.
 */
package expert

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class VehicleJourney(
        val id: String = "",
        val name: String = "",
        val disruptions: List<Disruption> = emptyList(),
        val journeyPattern: JourneyPattern? = null,
        val stopTimes: List<StopTime> = emptyList(),
        val comments: List<Comment> = emptyList(),
        val comment: String = "",
        val codes: List<Code> = emptyList(),
        val validityPattern: ValidityPattern? = null,
        val calendars: List<Calendar> = emptyList(),
        val trip: Trip? = null,
        @SerialName("start_time") val startTime: String = "",
        @SerialName("end_time") val endTime: String = "",
        @SerialName("headway_secs") val headwaySecs: Int = -1,
        val headsign: String = ""
)
