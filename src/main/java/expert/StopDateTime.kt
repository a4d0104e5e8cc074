package expert

import kotlinx.serialization.Serializable

/**
 * Only additionalInformations lacks a default, so decoding fails without it; all else is optional.
 */
@Serializable
data class StopDateTime(

    val additionalInformations: List<AdditionalInformations>,
    val links: List<LinkSchema> = emptyList(),

    val departureDateTime: String = "",

    val baseDepartureDateTime: String = "",

    val arrivalDateTime: String = "",

    val baseArrivalDateTime: String = "",
    val stopPoint: StopPoint? = null,

    val dataFreshness: DataFreshness? = null,
    val departureOccupancy: DepartureOccupancy? = null
)
