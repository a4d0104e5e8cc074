package expert

import kotlinx.serialization.Serializable

/**
 * Only additionalInformations lacks a default, so decoding fails without it; all else is optional.
 */
@Serializable
data class StopDateTime(

    val additionalInformations: List<Any>,
    val links: List<Any> = emptyList(),

    val departureDateTime: String = "",

    val baseDepartureDateTime: String = "",

    val arrivalDateTime: String = "",

    val baseArrivalDateTime: String = "",
    val stopPoint: StopPoint? = null,

    val dataFreshness: DataFreshness2? = null,
    val departureOccupancy: DepartureOccupancy? = null
)
