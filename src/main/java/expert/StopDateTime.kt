/*
 * Serializable stop times whose multi-word properties are mapped to snake_case keys through
 * @SerialName. Only additional_informations has no default, so input missing that key fails to
 * decode, while every other field falls back to its default.
 */
package expert

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class StopDateTime(
    @SerialName("additional_informations")
    val additionalInformations: List<AdditionalInformations>,
    val links: List<LinkSchema> = emptyList(),
    @SerialName("departure_date_time")
    val departureDateTime: String = "",
    @SerialName("base_departure_date_time")
    val baseDepartureDateTime: String = "",
    @SerialName("arrival_date_time")
    val arrivalDateTime: String = "",
    @SerialName("base_arrival_date_time")
    val baseArrivalDateTime: String = "",
    @SerialName("stop_point")
    val stopPoint: StopPoint? = null,
    @SerialName("data_freshness")
    val dataFreshness: DataFreshness? = null,
    @SerialName("departure_occupancy")
    val departureOccupancy: DepartureOccupancy? = null
)
