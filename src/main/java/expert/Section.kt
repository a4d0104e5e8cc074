/*
 * Section models one serializable leg, with its timing, endpoints, mode, geometry, emissions,
 * pollutants and related lists. Absent fields fall back to placeholder defaults such as -1, empty
 * strings, empty lists or null. Only co2Emission has no default, so every input must supply it.
 */
package expert

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * additionalInformations and bestBoardingPositions are nullable yet default to empty lists, so
 * they hold null only when null is given explicitly.
 */
@Serializable
data class Section(
    val id : String = "",
    val duration: Int = -1,
    val co2Emission: Amount,
    val links: List<LinkSchema> = emptyList(),
    val airPollutants: AirPollutants? = null,
    val lowEmissionZone: LowEmissionZone? = null,
    val transferType: TransferType? = null,
    val departureDateTime: String = "",
    val arrivalDateTime: String = "",
    val baseDepartureDateTime: String = "",
    val baseArrivalDateTime: String = "",
    val dataFreshness: DataFreshness? = null,
    val to: PlaceNearby? = null,
    val from: PlaceNearby? = null,
    val additionalInformations: List<AdditionalInformations>? = emptyList(),
    val geojson: SectionGeoJsonSchema? = null,
    val mode: SectionMode? = null,
    val type: SectionType? = null,
    val displayInformations: PassageDisplayInformation? = null,
    val stopDateTimes: List<StopDateTime> = emptyList(),
    val path: List<Path> = emptyList(),
    val ridesharingInformations: RidesharingInformation? = null,
    val ridesharingJourneys: List<Journey> = emptyList(),
    val bestBoardingPositions: List<BestBoardingPositions>? = emptyList(),
    val cycleLaneLength: Int = -1,
    val elevations: List<Elevation> = emptyList(),
    val dynamicSpeeds: List<DynamicSpeed> = emptyList(),
    val vias: List<PathWay> = emptyList(),
    val streetInformations: List<StreetInformation> = emptyList(),
    val bookingRule: BookingRule? = null,
) {
    /** Section.AdditionalInformations. */
    @Serializable
    enum class AdditionalInformations {
        /**
         * Each constant travels under its lower snake case serial name, so renaming a constant
         * keeps the wire form while changing a serial name breaks it.
         */
        @SerialName("odt_with_zone") ODT_WITH_ZONE,
        @SerialName("odt_with_stop_point") ODT_WITH_STOP_POINT,
        @SerialName("odt_with_stop_time") ODT_WITH_STOP_TIME,
        @SerialName("has_datetime_estimated") HAS_DATETIME_ESTIMATED,
        @SerialName("regular") REGULAR,
        @SerialName("stay_in") STAY_IN
    }
}
