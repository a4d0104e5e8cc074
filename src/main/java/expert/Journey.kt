/*
 * Serializable journey record whose snake_case keys map through SerialName. Missing numeric keys
 * decode to -1, strings to empty, lists to empty and optional objects to null. co2Emission and
 * fare have no defaults, so input lacking either one fails to decode.
 */
package expert

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Journey(
    val duration: Int = -1,
    @SerialName("nb_transfers") val nbTransfers: Int = -1,
    val type: String = "",
    val status: String = "",
    val tags: List<String> = emptyList(),
    @SerialName("co2_emission") val co2Emission: Amount,
    val fare: Fare,
    @SerialName("departure_date_time") val departureDateTime: String = "",
    @SerialName("arrival_date_time") val arrivalDateTime: String = "",
    @SerialName("requested_date_time") val requestedDateTime: String = "",
    val to: PlaceNearby? = null,
    val from: PlaceNearby? = null,
    @SerialName("air_pollutants") val airPollutants: AirPollutants? = null,
    @SerialName("low_emission_zone") val lowEmissionZone: LowEmissionZone? = null,
    val durations: Durations? = null,
    val distances: Distances? = null,
    val calendars: List<Calendar> = emptyList(),
    val sections: List<Section> = emptyList(),
    val debug: JourneyDebug? = null,
    val links: List<LinkSchema> = emptyList()
)
