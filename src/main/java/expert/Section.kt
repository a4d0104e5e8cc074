package expert

import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
data class Section(
    val id : String = "",
    val duration: Int = -1,
    val co2Emission: Co2Emission,
    val links: List<@Contextual Any> = emptyList(),
    val airPollutants: AirPollutants? = null,
    val lowEmissionZone: LowEmissionZone? = null,
    val transferType: TransferType? = null,
    val departureDateTime: String = "",
    val arrivalDateTime: String = "",
    val baseDepartureDateTime: String = "",
    val baseArrivalDateTime: String = "",
    val dataFreshness: DataFreshness? = null,
    val to: Direction? = null,
    val from: Direction? = null,
    val additionalInformations: List<@Contextual Any>? = emptyList(),
    val geojson: SectionGeoJsonSchema? = null,
    val mode: SectionMode? = null,
    val type: SectionType? = null,
    val displayInformations: DisplayInformation? = null,
    val stopDateTimes: List<@Contextual Any> = emptyList(),
    val path: List<@Contextual Any> = emptyList(),
    val ridesharingInformations: RidesharingInformation? = null,
    val ridesharingJourneys: List<@Contextual Any> = emptyList(),
    val bestBoardingPositions: List<@Contextual Any>? = emptyList(),
    val cycleLaneLength: Int = -1,
    val elevations: List<@Contextual Any> = emptyList(),
    val dynamicSpeeds: List<@Contextual Any> = emptyList(),
    val vias: List<@Contextual Any> = emptyList(),
    val streetInformations: List<@Contextual Any> = emptyList(),
    val bookingRule: BookingRule2? = null,
)
