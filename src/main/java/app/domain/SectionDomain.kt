/*
 * Value type for one leg of a route. It holds scheduled and base times, endpoints, stop times,
 * tickets and loosely typed geometry lists.
 */
package app.domain

import org.joda.time.DateTime

/**
 * The base times and encodedParkingData may be null, while arrival and departure times are always
 * required. isBookable, isPurchased and tickets have defaults but sit mid-list, so a caller who
 * skips them must pass the later parameters by name. The ArrayList<Any?> fields carry no element
 * type, and equals compares them element by element.
 */
data class SectionDomain(
    val arrivalTime: DateTime,
    val baseArrivalTime: DateTime?,
    val baseDepartureTime: DateTime?,
    val carParkingType: CarParkingType,
    val cycleLaneLength: Int,
    val departureTime: DateTime,
    val displayInformations: DisplayInformationsDomain,
    val disruptionLevel: Int,
    val distance: Int,
    val duration: Int,
    val dynamicSpeeds: ArrayList<Any?>,
    val elevations: ArrayList<Any?>,
    val encodedParkingData: String?,
    val from: FromToDomain,
    val geoCoords: ArrayList<Any?>,
    val hasAirConditioned: Boolean,
    val hasLowEmissionZoneOnPath: Boolean,
    val isBookable: Boolean = false,
    val isPurchased: Boolean = false,
    val isRealTime: Boolean,
    val lineId: String,
    val links: ArrayList<Any?>,
    val mode: String,
    val paths: ArrayList<Any?>,
    val physicalModeId: String,
    val stopDateTimes: ArrayList<StopDateTimeDomain>,
    val streetInformations: ArrayList<Any?>,
    val ticketId: String,
    val tickets: List<TicketDomain> = emptyList(),
    val to: FromToDomain,
    val transferType: String,
    val type: String,
    val vias: ArrayList<Any?>
)
