/*
 * Holds how one stop is affected, read from snake_case JSON keys. Every field has a default, so a
 * missing key decodes to an empty string, false or null.
 */
package expert

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The base and amended arrival and departure times stay as raw strings, and nothing here parses or
 * compares them.
 */
@Serializable
data class ImpactedStop(
    val cause: String = "",

    @SerialName("is_detour")
    val isDetour: Boolean = false,

    @SerialName("stop_point")
    val stopPoint: StopPoint? = null,

    @SerialName("base_arrival_time")
    val baseArrivalTime: String = "",

    @SerialName("base_departure_time")
    val baseDepartureTime: String = "",

    @SerialName("amended_arrival_time")
    val amendedArrivalTime: String = "",

    @SerialName("amended_departure_time")
    val amendedDepartureTime: String = "",

    @SerialName("stop_time_effect")
    val stopTimeEffect: StopTimeEffect? = null,

    @SerialName("departure_status")
    val departureStatus: String = "",

    @SerialName("arrival_status")
    val arrivalStatus: String = "",
)
