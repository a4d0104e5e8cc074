/*
 * Serializable stop time record. Every field has a default, so decoding accepts input with any key
 * missing; the three flags default to false and the two references to null.
 */
package expert

import kotlinx.serialization.Serializable

@Serializable
data class StopTime(
    val arrivalTime: String = "",
    val utcArrivalTime: String = "",
    val departureTime: String = "",
    val utcDepartureTime: String = "",
    val headsign: String = "",
    val journeyPatternPoint: JourneyPatternPoint? = null,
    val stopPoint: StopPoint? = null,
    val pickupAllowed: Boolean = false,
    val dropOffAllowed: Boolean = false,
    val skippedStop: Boolean = false
)
