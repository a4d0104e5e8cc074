/*
 * Converts the journey-planner API models from the expert package into the app's domain models:
 * autocompletion places, disruptions, journeys with their detailed roadmaps, sections, lines,
 * POIs, fares, nearby stops, terminus departures and vehicle positions. Top-level mappers such as
 * toJourneyResponse, toJourneyDetail and toNextJourneys call the smaller ones. Each journey goes
 * through toRideSections, which calls toPlaceInfo, toDisruptions and toDisplayInfos for every
 * section. Date strings are parsed with the pattern yyyyMMdd'T'HHmmss in the timezone from
 * JourneySdk's configuration, and that configuration's contributor list also filters disruptions.
 * Absent numbers mostly become -1, absent strings become empty, and absent places are replaced by
 * default objects with empty coordinates.
 */
package app.autocompletion

import app.domain.AddressDomain
import app.domain.AdministrativeRegionDomain
import app.domain.AutoCompletionItemDomain
import app.domain.CarParkingType
import app.domain.Coordinates
import app.domain.CycleLaneType
import app.domain.DisplayInformationsDomain
import app.domain.DisruptionDomain
import app.domain.DynamicSpeedDomain
import app.domain.ElevationDomain
import app.domain.FromToDomain
import app.domain.JourneyDomain
import app.domain.JourneysResultDomain
import app.domain.LineDomain
import app.domain.LineCodeMode
import app.domain.LinkDomain
import app.domain.NearbyStopDomain
import app.domain.NextJourneysDomain
import app.domain.NoteDomain
import app.domain.PassageDomain
import app.domain.PathDomain
import app.domain.PeriodDomain
import app.domain.PoiDomain
import app.domain.PriceDomain
import app.domain.RidesharingOfferDomain
import app.domain.RoadmapDomain
import app.domain.SectionDomain
import app.domain.StopDateTimeDomain
import app.domain.StopDomain
import app.domain.StreetInformationDomain
import app.domain.TerminusDomain
import app.domain.TicketDomain
import app.domain.VehicleDomain
import app.domain.ViaDomain

import com.google.android.gms.internal.measurement.DateAndPagerHelpers
import com.google.android.gms.maps.model.LatLng

import date.toSdkDateTime

import expert.Address
import expert.Admin
import expert.CarPark
import expert.ChannelType
import expert.Context
import expert.Coord
import expert.Cost
import expert.PassageDisplayInformation
import expert.Disruption
import expert.EmbeddedPlace
import expert.Equipment
import expert.Fare
import expert.Journey
import expert.Journeys
import expert.Line
import expert.ModeType
import expert.LinkSchema
import expert.Note
import expert.PlaceNearby
import expert.PlacesNearby
import expert.Poi
import expert.Section
import expert.SectionMode
import expert.SectionType
import expert.Severity
import expert.Stands
import expert.StopArea
import expert.StopPoint
import expert.TerminusSchedules
import expert.Ticket
import expert.VehiclePositions

import itinerary.JourneyItemModel

import journey.request.JourneyRequest
import journey.request.OccupancyStatus

import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

import mapview.toLatLng

import org.joda.time.DateTime

import app.journey.config.JourneySdk

import app.journey.cache.JourneyEntity

import app.ui.color.UiColor

import theme.ColorScheme

/**
 * Keeps only places whose embedded type is address, poi, stop_area or stop_point. An address fills
 * only the label. A POI fills its name and its address label. Stop areas and stop points fill
 * their name and lines but leave the label empty. For every type, the osm region id is the id of
 * the first administrative region at level 4, or empty when no region has that level. The embedded
 * object and its coord must be present, because the as casts throw on null.
 */
fun List<PlaceNearby>.toPlaces(): ArrayList<AutoCompletionItemDomain> {
    return mapNotNull {
        var coord: LatLng? = null
        var name: String = ""
        var label: String = ""
        var lines: List<LineDomain> = listOf()
        val transportMode: JourneyRequest
        var osmId: String = ""

        // For any other embedded type the lambda returns null, so mapNotNull leaves that place out
        // of the result.
        when (it.embeddedType.value) {
            "address" -> {
                transportMode = JourneyRequest.ADDRESS
                // An address must carry both a label and coordinates; either one being null makes
                // its cast throw.
                label = it.address?.label as String
                coord = (it.address?.coord as Coord).let { c ->
                    LatLng(c.lat.toDouble(), c.lon.toDouble())
                }
                osmId =
                    it.address?.administrativeRegions?.firstOrNull { af -> af.level == 4 }?.id ?: ""
            }

            "poi" -> {
                transportMode = JourneyRequest.POI
                name = it.poi?.name ?: ""
                label = it.poi?.address?.label ?: ""
                coord = (it.poi?.coord as Coord).let { c ->
                    LatLng(c.lat.toDouble(), c.lon.toDouble())
                }
                osmId =
                    it.poi?.administrativeRegions?.firstOrNull { af -> af.level == 4 }?.id ?: ""
            }

            "stop_area" -> {
                transportMode = JourneyRequest.STOP_AREA
                name = it.stopArea?.name ?: ""
                coord = (it.stopArea?.coord as Coord).let { c ->
                    LatLng(c.lat.toDouble(), c.lon.toDouble())
                }
                // Lines go through toLines and then toLineDomain, so each line here needs a
                // commercial mode and at least one physical mode.
                lines = it.stopArea?.lines?.let { l -> l.toLines() } ?: listOf()
                osmId = it.stopArea?.administrativeRegions?.firstOrNull { af -> af.level == 4 }?.id ?: ""
            }

            "stop_point" -> {
                transportMode = JourneyRequest.STOP_POINT
                name = it.stopPoint?.name ?: ""
                coord = (it.stopPoint?.coord as Coord).let { c ->
                    LatLng(c.lat.toDouble(), c.lon.toDouble())
                }
                lines = it.stopPoint?.lines?.let { l -> l.toLines() } ?: listOf()
                osmId = it.stopPoint?.administrativeRegions?.firstOrNull { af -> af.level == 4 }?.id ?: ""
            }

            else -> return@mapNotNull null
        }

        // If toInt on the distance throws, runCatching turns it into -1. The address field
        // receives the label, so it stays empty for stop areas and stop points.
        AutoCompletionItemDomain(
            address = label,
            coords = coord,
            id = it.id,
            distance = runCatching { it.distance.toInt() }.getOrDefault(-1),
            lines = lines,
            name = name,
            osmRegionId = osmId,
            type = transportMode
        )
    } as ArrayList<AutoCompletionItemDomain>
}

/**
 * Latitude and longitude fall back to 0.0 separately. For example, lat "48.85" with lon "" gives
 * 48.85, 0.0.
 */
fun Coord.toCoord(): Coordinates {
    // The default Coord of a missing part has empty strings: it reads as 0, 0.
    return Coordinates(
        latitude = lat.toDoubleOrNull() ?: 0.0,
        longitude = lon.toDoubleOrNull() ?: 0.0,
    )
}

/**
 * Maps each disruption to its domain form: its periods, a title, a body, the severity effect's
 * name, and a level from mapSeverity. The local helpers read the disruption of the current lambda
 * through it.
 */
fun List<Disruption>.toDisruptions(): ArrayList<DisruptionDomain> {
    return map {
        val disruption_severity = mapSeverity(it.severity?.effect)

        // Each application period's begin and end are parsed in the SDK timezone, which is read
        // again for every period.
        fun getPeriods(): List<PeriodDomain> {
            return it.applicationPeriods.map { period ->
                val timeZoneId = JourneySdk.getInstance().configuration.timezone
                PeriodDomain(
                    begin = DateAndPagerHelpers.parseDateTime(period.begin, "yyyyMMdd'T'HHmmss", timeZoneId),
                    end = DateAndPagerHelpers.parseDateTime(period.end, "yyyyMMdd'T'HHmmss", timeZoneId)
                )
            }
        }

        // The title is the text of the first message sent on the TITLE channel. Failing that, it
        // is the cause with its first character title-cased, so a cause of "strike" gives "Strike"
        // and an empty cause stays empty.
        fun getTitle(): String {
            return it.messages.firstOrNull { msg ->
                msg.channel?.types?.contains(ChannelType.TITLE) == true
            }?.text
                ?: it.cause.replaceFirstChar { cTitle ->
                    if (cTitle.isLowerCase()) cTitle.titlecase() else cTitle.toString()
                }
        }

        // The body is the first message on the MOBILE or WEB channel, or empty. toRideSections
        // drops disruptions with a blank body before it takes the highest level.
        fun getBody(): String {
            return it.messages.firstOrNull { msg ->
                msg.channel?.types?.contains(ChannelType.MOBILE) == true ||
                    msg.channel?.types?.contains(ChannelType.WEB) == true
            }?.text
                ?: ""
        }

        // The disruption must have a severity with an effect, or the cast throws. The value is the
        // enum constant's name as declared, not lower-cased.
        fun getSeverityName(): String {
            return it.severity?.effect?.name as String
        }

        DisruptionDomain(
            id = it.id,
            periods = ArrayList(getPeriods()),
            title = getTitle(),
            message = getBody(),
            effect = getSeverityName(),
            level = disruption_severity
        )
    } as ArrayList<DisruptionDomain>
}

// Status color for the severity effect; 100 when there is none
private fun mapSeverity(source: ModeType?): Int = when {
    source == null -> 100
    // The level depends only on the effect's position in ModeType. Ordinal 0 gives 103, ordinals 1
    // to 6 give 102, ordinals 7 and 8 give 101, and any later ordinal gives 100. For example,
    // ordinal 7 plus one is 8, which falls in (8, 9), so the result is 101. toRideSections keeps
    // the maximum level, so 103 ranks highest.
    source.ordinal + 1 in arrayOf(2, 3, 4, 5, 6, 7) -> 102
    source.ordinal + 1 in arrayOf(8, 9) -> 101
    source.ordinal + 1 == 1 -> 103
    else -> 100
}

/**
 * Builds a FromToDomain in which every nested part exists even when the place lacks it. A missing
 * address, region, POI or stop point is replaced by a default object whose empty coordinates
 * toCoord reads as 0, 0. toRideSections relies on this to map the ends of any section.
 */
fun PlaceNearby.toPlaceInfo(): FromToDomain {
    val sp = stopPoint
    val adr = address ?: Address(coord = Coord())
    val stopAreaPlaceInfo_ = administrativeRegion ?: Admin(coord = Coord())
    val poi = this.poi ?: Poi(
        coord = Coord(),
        address = Address(coord = Coord()),
        stands = Stands(),
        carPark = CarPark()
    )
    // The stop area comes from the place itself, then from its stop point, and finally falls back
    // to emptyStopArea.
    val sa = stopArea ?: sp?.stopArea ?: emptyStopArea()

    val stopPointPlaceInfo_ = sp ?: StopPoint(coord = Coord())
    val type = id
    val label = name
    val poiDomain = poi.toPoi()
    val poiType = embeddedType.value

    return FromToDomain(
        address = AddressDomain(
            coord = (adr.coord as Coord).toCoord(),
            id = adr.id,
            label = adr.label
        ),
        administrativeRegion = AdministrativeRegionDomain(
            coord = (stopAreaPlaceInfo_.coord as Coord).toCoord(),
            id = stopAreaPlaceInfo_.id,
            name = stopAreaPlaceInfo_.name,
            zipCode = stopAreaPlaceInfo_.zipCode
        ),
        poi = poiDomain,
        embeddedType = poiType,
        id = type,
        name = label,
        stopArea = StopDomain(
            coord = (sa.coord as Coord).toCoord(),
            id = sa.id,
            name = sa.name,
            label = sa.label
        ),
        stopPoint = StopDomain(
            coord = (stopPointPlaceInfo_.coord as Coord).toCoord(),
            id = stopPointPlaceInfo_.id,
            name = stopPointPlaceInfo_.name,
            label = stopPointPlaceInfo_.label
        )
    )
}

/**
 * Maps one journey for the results list. The caller supplies the ids, the bike flag, and the
 * response-wide disruptions that toRideSections matches per section. For a ridesharing journey,
 * each ridesharing section of every ridesharing journey in the first street-network ridesharing
 * section becomes one offer. Each offer is priced with the total fare of its own ridesharing
 * journey.
 */
fun Journey.toJourney(
    journeyId: String,
    travelId: String,
    disruptions: List<Disruption>,
    bikeTrip: Boolean,
): JourneyDomain {
    // The ridesharing tag alone decides whether offers are gathered, and it also sets
    // isRidesharing.
    val isDynamicDemond = tags.contains("ridesharing")

    // Offers of every ridesharing journey of the street network ridesharing section
    val dynamicSpeedDomain = ArrayList<RidesharingOfferDomain>()
    if (isDynamicDemond) {
        // A journey tagged ridesharing must contain a street-network section of ridesharing mode,
        // because first throws when none matches.
        sections.first { rb ->
            rb.type == SectionType.STREET_NETWORK && rb.mode == SectionMode.RIDESHARING
        }.let { sc ->
            sc.ridesharingJourneys.forEach { rb ->
                val dymanic = rb.sections.filter { ml ->
                    ml.type == SectionType.RIDESHARING
                }

                for (sd1 in dymanic) {
                    // The cast requires every ridesharing journey's fare to have a total.
                    dynamicSpeedDomain.add(sd1.toSection(rb.fare.total as Cost))
                }
            }
        }
    }

    // The first public or on-demand transport section supplies the departure stop area and the
    // first line and route ids. A journey without such a section gets the empty stop area and
    // empty ids.
    val publicTransportSection = sections.firstOrNull { rb ->
        rb.type == SectionType.PUBLIC_TRANSPORT || rb.type == SectionType.ON_DEMAND_TRANSPORT
    }
    val stopArea = publicTransportSection?.from?.stopPoint?.stopArea ?: emptyStopArea()
    val timeZoneId = JourneySdk.getInstance().configuration.timezone
    val departureTime = DateAndPagerHelpers.parseDateTime(departureDateTime, "yyyyMMdd'T'HHmmss", timeZoneId)
    val arrivalTime = DateAndPagerHelpers.parseDateTime(arrivalDateTime, "yyyyMMdd'T'HHmmss", timeZoneId)
    // Sections get -1 as their distance here; only toJourneyDetail passes the journey's walking
    // distance.
    val roadmap = sections.toRideSections(disruptions, -1)
    val cost = fare.toCost()

    // The walking and bike durations feed walkingDuration and bikeDuration, and each is -1 when
    // durations is absent.
    val carbonEmissionResWO = durations?.walking ?: -1
    val carbonEmissionResKmO = durations?.bike ?: -1

    var carbonEmissionResW = -1
    var carbonEmissionResKm = -1
    var totalWalkingTime = -1
    // The walking, bike and car distances feed walkingDistance, bikeDistance and carDistance in
    // that order, and the local totalWalkingTime holds the car distance. All three stay -1 when
    // distances is absent.
    distances?.let { walking ->
        carbonEmissionResW = walking.walking
        carbonEmissionResKm = walking.bike
        totalWalkingTime = walking.car
    }

    val stop = StopDomain(
        coord = (stopArea.coord as Coord).toCoord(),
        id = stopArea.id,
        name = stopArea.name,
        label = stopArea.label
    )
    // Links are matched by their type string. The first link of type line gives firstLine and the
    // first of type route gives firstRoute.
    val lineId = publicTransportSection?.links?.firstOrNull { ml -> ml.type == "line" }?.id ?: ""
    val routeId = publicTransportSection?.links?.firstOrNull { ml -> ml.type == "route" }?.id ?: ""

    return JourneyDomain(
        bikeDuration = carbonEmissionResKmO,
        walkingDistance = carbonEmissionResW,
        carbon = co2Emission.value,
        bikeDistance = carbonEmissionResKm,
        endTime = arrivalTime,
        firstLine = lineId,
        firstRoute = routeId,
        fromStopArea = stop,
        id = journeyId,
        isBikeSpecific = bikeTrip,
        isRidesharing = isDynamicDemond,
        offers = dynamicSpeedDomain,
        price = cost,
        sections = roadmap,
        startTime = departureTime,
        tags = tags,
        travelId = travelId,
        carDistance = totalWalkingTime,
        walkingDuration = carbonEmissionResWO,
        duration = duration,
        status = status,
        type = type,
    )
}

/**
 * Builds the result of a journey search. An error in the response short-circuits to a result that
 * carries only the message and the context's current date time, which must then be present.
 * Otherwise each cached entity in results is mapped with its own journey and travel ids. Origin,
 * destination and request time are read from the first journey of the response itself.
 */
fun toJourneyResponse(
    journeysResult: Journeys,
    results: ArrayList<JourneyEntity>,
    bikeTrip: Boolean,
): JourneysResultDomain {
    val disruptions = journeysResult.disruptions
    val error = journeysResult.error
    return if (error != null) {
        val exception = error.message
        val today = journeysResult.context?.currentDatetime as String

        JourneysResultDomain(
            error = exception,
            requestDateTime = today
        )
    } else {
        // The success path requires at least one journey with at least one section, because first
        // and last throw on empty lists.
        val firstJourney = journeysResult.journeys.first()
        // The origin is the name of the first section's start and the destination is the name of
        // the last section's end. Each is empty when that place is missing.
        val depStopArea = firstJourney.sections
            .first().from?.name ?: ""
        val arrStopArea = firstJourney.sections
            .last().to?.name ?: ""

        val today = firstJourney.requestedDateTime
        val journeys = results.map {
            it.journey.toJourney(
                it.journeyId, it.travelId, disruptions, bikeTrip
            )
        }
        // Every disruption of the response is returned here without the contributor filter that
        // toJourneyDetail applies.
        val dis = disruptions.toDisruptions()
        // Tickets whose id contains unknown_ticket are dropped before mapping; for example, an id
        // of "price_unknown_ticket" is left out.
        val fares = journeysResult.tickets.filterNot {
            it.id.contains("unknown_ticket")
        }.toTickets()
        val links = journeysResult.links.toDisplayInfos()

        JourneysResultDomain(
            destination = arrStopArea,
            disruptions = dis,
            error = "",
            journeys = journeys,
            links = links,
            origin = depStopArea,
            requestDateTime = today,
            tickets = fares,
        )
    }
}

/**
 * A blank color falls back to 000000 and a blank text color to FFFFFF, both six hex digits without
 * a leading #. A color made only of spaces counts as blank.
 */
fun Line.toLineDomain(): LineDomain {
    val lineColor = if (color.isBlank()) "000000" else color
    val lineTextColor = if (textColor.isBlank()) "FFFFFF" else textColor
    // Requires a commercial mode and at least one physical mode, and takes the last physical
    // mode.
    return LineDomain(
        code = code,
        color = lineColor,
        commercialModeId = commercialMode?.id as String,
        id = id,
        physicalModeId = physicalModes.last().id,
        textColor = lineTextColor
    )
}

/**
 * Maps each line through toLineDomain, so one line without a commercial mode or a physical mode
 * makes the whole call throw.
 */
fun List<Line>.toLines(): ArrayList<LineDomain> {
    return map { it.toLineDomain() } as ArrayList<LineDomain>
}

/**
 * Copies the href, id, rel and type of each link unchanged. It serves journey, section, display
 * and stop-time links alike.
 */
fun List<LinkSchema>.toDisplayInfos(): ArrayList<LinkDomain> {
    return map {
        LinkDomain(
            href = it.href,
            id = it.id,
            rel = it.rel,
            type = it.type
        )
    } as ArrayList<LinkDomain>
}

/**
 * Missing stands or a missing car park are replaced by default objects, so the bike and car counts
 * then come from those defaults. Properties with null values are dropped, so the map holds only
 * non-null values. A stand status of open, closed or unavailable maps to the matching
 * OccupancyStatus, and any other or absent status maps to UNKNOWN.
 */
fun Poi.toPoi(): PoiDomain {
    val s = stands ?: Stands()
    val c = carPark ?: CarPark()

    return PoiDomain(
        availableBikes = s.availableBikes,
        availableBikePlaces = s.availablePlaces,
        availableCarPlaces = c.available,
        availableCarPRMPlaces = c.availablePRM,
        carPark = c,
        coord = (coord as Coord).toCoord(),
        name = name,
        properties = properties.filterValues { it != null } as Map<String, Any>,
        status = when (s.status?.value) {
            "open" -> OccupancyStatus.OPEN
            "closed" -> OccupancyStatus.CLOSED
            "unavailable" -> OccupancyStatus.UNAVAILABLE
            else -> OccupancyStatus.UNKNOWN
        },
        totalBikeStands = s.totalStands,
        totalCarPlaces = c.totalPlaces,
    )
}

/**
 * When the fare is found, its total must have a value that toFloat can parse and a currency; for
 * example, value "2.10" with currency "EUR" gives 2.1 EUR. Any other case gives an empty currency
 * with value -1.
 */
fun Fare.toCost(): PriceDomain {
    val fareCost = total
    if (found) {
        val value = (fareCost?.value as String).toFloat()
        val currency = fareCost?.currency as String
        return PriceDomain(currency = currency, value = value)
    }
    return PriceDomain(currency = "", value = -1.0f)
}

/**
 * Builds a ridesharing offer from a ridesharing section. The price is the cost passed in, which
 * callers take from the total fare of the whole ridesharing journey rather than from the section.
 * The section's start and end must have names. Driver alias, image, gender, network and the ad
 * link default to empty strings, while seats and rating count default to -1.
 */
fun Section.toSection(cost: Cost): RidesharingOfferDomain {
    val ridesharing = ridesharingInformations
    val rating = ridesharing?.driver?.rating
    val timeZoneId = JourneySdk.getInstance().configuration.timezone
    val network = ridesharing?.network ?: ""
    val driverImage = ridesharing?.driver?.image ?: ""
    val driverAlias = ridesharing?.driver?.alias ?: ""
    val driverGender = ridesharing?.driver?.gender?.name ?: ""

    // The rating is value times scaleMax divided by 5. For example, value 4 with scaleMax 5 gives
    // 4, and value 4 with scaleMax 10 gives 8. A missing rating gives -1.
    val driverRating = if (rating != null) (rating.value * rating.scaleMax / 5) else -1f
    var availableSeats = -1
    val ratingCount = rating?.count ?: -1
    val origin = from?.name as String
    val destination = to?.name as String
    val departureTime = DateAndPagerHelpers.parseDateTime(departureDateTime, "yyyyMMdd'T'HHmmss", timeZoneId)
    val arrivalTime = DateAndPagerHelpers.parseDateTime(arrivalDateTime, "yyyyMMdd'T'HHmmss", timeZoneId)
    val seats = ridesharing?.seats
    if (seats != null) {
        availableSeats = seats.available
    }
    val fareValue = cost.value.toFloat()
    val currency = cost.currency
    val fare = PriceDomain(currency = currency, value = fareValue)
    // The ad URL is the href of the first link of type ridesharing_ad, or empty when there is
    // none.
    val adUrl = links.firstOrNull { ml ->
        ml.type == "ridesharing_ad"
    }?.href ?: ""
    return RidesharingOfferDomain(
        availableSeats = availableSeats,
        departureDateTime = departureTime,
        arrivalDateTime = arrivalTime,
        destinationAddress = destination,
        driverAlias = driverAlias,
        gender = driverGender,
        href = adUrl,
        imageUrl = driverImage,
        network = network,
        originAddress = origin,
        price = fare,
        rating = driverRating,
        ratingCount = ratingCount,
    )
}

/**
 * Builds the detailed roadmap of one journey. dynamicModePosition selects one ridesharing journey,
 * and -1 means none. With a position, ridesharing sections are replaced by that journey's
 * sections, the offer is built from it, and section distances are -1. Without one, the journey's
 * own sections are used and every section gets the journey's walking distance. Disruptions are
 * first kept only for the configured contributors.
 */
fun Journey.toJourneyDetail(
    disruptions: List<Disruption>,
    notes: List<Note>,
    tickets: List<Ticket>,
    fareResults: Context?,
    dynamicModePosition: Int,
): RoadmapDomain {
    val journeyDurations = durations
    val walkingDuration = distances

    val globalDisruptions = disruptions.filter { act ->
        JourneySdk.getInstance().configuration.features.disruptionContributors.let {
            it.isEmpty() || it.contains(act.contributor)
        }
    }

    // Sections with the selected ridesharing journey expanded in place
    val roads = ArrayList<Section>()
    // Each section of ridesharing mode is replaced in place by the selected journey's sections.
    // The position must therefore be a valid index into the ridesharing journeys of every such
    // section, or the index access throws.
    sections.forEach { lb ->
        if (lb.mode == SectionMode.RIDESHARING && dynamicModePosition > -1) {
            roads.addAll(lb.ridesharingJourneys[dynamicModePosition].sections)
        } else {
            roads.add(lb)
        }
    }

    // The selected journey is taken from the first street-network ridesharing section, and its
    // total fare prices the offer below.
    val dynamicRoad: Journey? = if (dynamicModePosition > -1) {
        sections.first { rb ->
            rb.type == SectionType.STREET_NETWORK && rb.mode == SectionMode.RIDESHARING
        }.ridesharingJourneys[dynamicModePosition]
    } else {
        null
    }

    val timeZoneId = JourneySdk.getInstance().configuration.timezone

    // The journey needs at least one section, and its first start and last end must have names. A
    // missing start or end place gives coordinates 0, 0.
    val startPlaceName = sections.first().from?.name as String
    val fromPlaceInfo = sections.first().from?.toPlaceInfo()?.toLatLng() ?: LatLng(0.0, 0.0)
    val endPlaceName = sections.last().to?.name as String
    val arrivalPlaceCoordinate = sections.last().to?.toPlaceInfo()?.toLatLng() ?: LatLng(0.0, 0.0)
    val departureTime = DateAndPagerHelpers.parseDateTime(departureDateTime, "yyyyMMdd'T'HHmmss", timeZoneId)
    val arrivalTime = DateAndPagerHelpers.parseDateTime(arrivalDateTime, "yyyyMMdd'T'HHmmss", timeZoneId)
    // durations must be present with a total. The bike and walking durations and the bike and car
    // distances below are cast the same way and throw when absent.
    val totalDuration = journeyDurations?.total as Int
    val disruptionDomains = globalDisruptions.toDisruptions()
    val ridesharingOffer = if (dynamicModePosition > -1) {
        // The offer comes from the first section of the expanded list that carries ridesharing
        // information, and the cast requires such a section to exist.
        val ridesharingSection = roads.firstOrNull {
            it.ridesharingInformations != null
        } as Section
        ridesharingSection.toSection(dynamicRoad?.fare?.total as Cost)
    } else {
        null
    }
    // Expanded sections get -1 as their distance, while the journey's own sections each get the
    // journey's total walking distance, or -1 when distances is absent.
    val roadmap = if (dynamicModePosition > -1) {
        roads.toRideSections(globalDisruptions, -1)
    } else {
        sections.toRideSections(globalDisruptions, walkingDuration?.walking ?: -1)
    }
    val noteDomains = notes.map { note ->
        NoteDomain(id = note.id, text = note.value)
    }
    val ticketDomains = tickets.toTickets()
    val cost = fare.toCost()
    val bikeDuration = journeyDurations?.bike as Int
    val walkingDistance = walkingDuration?.walking ?: -1
    val walkingTime = journeyDurations?.walking as Int
    val co2Emission = co2Emission.value
    // The car comparison emission comes from the context's direct car path and is 0 when any part
    // of that chain is missing.
    val carCo2Emission = fareResults?.carDirectPath?.co2Emission?.value ?: 0.0f
    val bikeDistance = walkingDuration?.bike as Int
    val carDistance = walkingDuration?.car as Int
    val linkDomains = links.toDisplayInfos()

    return RoadmapDomain(
        arrivalTime = arrivalTime,
        bikeDuration = bikeDuration,
        walkingDistance = walkingDistance,
        carCarbon = carCo2Emission,
        bikeDistance = bikeDistance,
        departureTime = departureTime,
        destination = endPlaceName,
        destinationCoords = arrivalPlaceCoordinate,
        disruptions = disruptionDomains,
        journeyCarbon = co2Emission,
        links = linkDomains,
        notes = ArrayList(noteDomains),
        offer = ridesharingOffer,
        origin = startPlaceName,
        originCoords = fromPlaceInfo,
        price = cost,
        sections = roadmap,
        tags = tags,
        tickets = ticketDomains,
        travelDuration = totalDuration,
        walkingDuration = walkingTime,
        carDistance = carDistance,
    )
}

/**
 * Lists the later journeys that follow the same route as initialJourney. Each section is reduced
 * to its type, its mode and the id of its first line link. A journey is kept only when these lists
 * are equal, so the count and order of sections must match; walk, bus, walk does not match walk,
 * bus, walk, bus. Kept journeys go through toJourneyDetail with no ridesharing selection, using
 * the response's disruptions, notes, tickets and context.
 */
fun Journeys.toNextJourneys(initialJourney: Journey): NextJourneysDomain {
    val currentDateTime = context?.currentDatetime
    val currentTime = if (currentDateTime != null) {
        DateAndPagerHelpers.parseDateTime(currentDateTime, "yyyyMMdd'T'HHmmss", JourneySdk.getInstance().configuration.timezone)
    } else {
        DateTime.now().toSdkDateTime()
    }

    // Keep journeys made of the same section types, modes and lines as the initial one
    val sameJourneys = journeys.filter { journey ->
        val initialItems = initialJourney.sections.map { section ->
            JourneyItemModel(
                section.type,
                section.mode,
                section.links.firstOrNull { it.type == "line" }?.id
            )
        }
        val items = journey.sections.map { section ->
            JourneyItemModel(
                section.type,
                section.mode,
                section.links.firstOrNull { it.type == "line" }?.id
            )
        }
        // List equality compares the sizes and then each pair of items in order with equals.
        initialItems == items
    }

    return NextJourneysDomain(
        currentTime = currentTime,
        journeys = sameJourneys.map {
            it.toJourneyDetail(disruptions, notes, tickets, context, -1)
        }
    )
}

/**
 * Maps each section to a SectionDomain. walkingDistance is written as the distance of every
 * section in the list. Missing display information and missing ends are replaced by defaults.
 * Disruptions reach a section through its display links of type disruption.
 */
fun List<Section>.toRideSections(
    disruptions: List<Disruption>,
    walkingDistance: Int,
): ArrayList<SectionDomain> {
    return map { section ->
        val displayInformations = section.displayInformations ?: PassageDisplayInformation(equipments = emptyList())
        val baseArrival = section.baseArrivalDateTime
        val baseDeparture = section.baseDepartureDateTime
        val type = section.type
        val links = section.links
        val from = section.from
        val displayLinks = displayInformations.links
        // A missing end becomes a stop-area place holding the empty stop area, so toPlaceInfo
        // yields empty ids and coordinates 0, 0.
        val fromPlace = from ?: PlaceNearby(embeddedType = EmbeddedPlace.STOP_AREA, stopArea = emptyStopArea())
        val toPlace = section.to ?: PlaceNearby(embeddedType = EmbeddedPlace.STOP_AREA, stopArea = emptyStopArea())
        val geoJsonCoordinates: List<List<Float>> = section.geojson?.let {
            it.coordinates
        } ?: emptyList()
        val timeZoneId = JourneySdk.getInstance().configuration.timezone
        val sectionLinks = links.toDisplayInfos()

        // A disruption applies to this section only when three conditions hold. Its id must appear
        // among those link ids, it must have at least one application period, and its contributor
        // must be allowed. An empty configured list allows every contributor.
        val disruptionIds = displayLinks.filter { it.type == "disruption" }.map { it.id }
        val sectionDisruptions = disruptions.filter { disruption ->
            val contributors = JourneySdk.getInstance().configuration.features.disruptionContributors
            disruptionIds.contains(disruption.id) &&
                disruption.applicationPeriods.isNotEmpty() &&
                (contributors.isEmpty() || contributors.contains(disruption.contributor))
        }
        // The section's level is the highest mapSeverity level among disruptions with a non-blank
        // body; for example, levels 101 and 103 give 103. With no such disruption the level is
        // null, and it becomes 100 below.
        val statusColor = sectionDisruptions.toDisruptions()
            .filter { it.message.isNotBlank() }
            .maxOfOrNull { it.level }

        // Indoor information and serialized POI of a park section
        var carParkLocation = CarParkingType.UNKNOWN
        // Only a park section whose start has a POI is inspected. An indoor property of false or
        // no means outdoor, true or yes means indoor, and anything else means unknown. The POI is
        // serialized to JSON only when that property exists; otherwise the encoded data is null.
        val poiJson: String? = if (type == SectionType.PARK && from?.poi != null) {
            val poi = from!!.poi!!
            if (poi.properties.containsKey("indoor")) {
                carParkLocation = when (poi.properties.getValue("indoor")) {
                    "false", "no" -> CarParkingType.OUTDOOR
                    "true", "yes" -> CarParkingType.INDOOR
                    else -> CarParkingType.UNKNOWN
                }
                Json.encodeToString(from.poi)
            } else {
                null
            }
        } else {
            null
        }

        // A blank base departure or arrival string gives a null base time instead of being parsed.
        val baseDepartureTime = if (baseDeparture.isNotBlank()) {
            DateAndPagerHelpers.parseDateTime(baseDeparture, "yyyyMMdd'T'HHmmss", timeZoneId)
        } else {
            null
        }
        val baseArrivalTime = if (baseArrival.isNotBlank()) {
            DateAndPagerHelpers.parseDateTime(baseArrival, "yyyyMMdd'T'HHmmss", timeZoneId)
        } else {
            null
        }
        val mode = section.mode?.value ?: ""
        val typeValue = type?.value ?: ""
        val lineId = links.firstOrNull { it.type == "line" }?.id ?: ""
        val physicalModeId = links.firstOrNull { it.type == "physical_mode" }?.id ?: ""
        val fromPlaceInfo = fromPlace.toPlaceInfo()
        val toPlaceInfo = toPlace.toPlaceInfo()

        val color = displayInformations.color
        val textColor = displayInformations.textColor
        // With neither a color nor a text color, the style is NONE. With either one set, the style
        // is STROKE when the color is set and UiColor judges it equal to #F9F9F9, and SOLID
        // otherwise. For example, a blank color with text color FFFFFF gives SOLID.
        val lineStyle = if (color != null && color.isNotBlank() || textColor != null && textColor.isNotBlank()) {
            if (color != null && color.isNotBlank() && UiColor(color).color == UiColor("#F9F9F9").color) LineCodeMode.STROKE else LineCodeMode.SOLID
        } else {
            LineCodeMode.NONE
        }
        val displayInformationsDomain = DisplayInformationsDomain(
            code = displayInformations.code,
            color = displayInformations.color,
            direction = displayInformations.direction,
            network = displayInformations.network,
            lineCodeMode = lineStyle,
            links = displayLinks.toDisplayInfos(),
            commercialMode = displayInformations.commercialMode,
            physicalMode = displayInformations.physicalMode,
            textColor = textColor,
        )

        val transferType = section.transferType?.value ?: ""
        // The ticket id is the id of the first section link of type ticket, or empty when there is
        // none.
        val ticketId = sectionLinks.firstOrNull { it.type == "ticket" }?.id ?: ""

        // Each stop time takes the stop's departure date time and counts as real time when its
        // freshness is realtime. The stop point must have a label, or the cast throws.
        val stopDateTimes = section.stopDateTimes.map { stopDateTime ->
            val stopPoint = stopDateTime.stopPoint
            val stopPointId = stopPoint?.id ?: ""
            val stopPointName = stopPoint?.label as String
            StopDateTimeDomain(
                dateTime = DateAndPagerHelpers.parseDateTime(
                    stopDateTime.departureDateTime,
                    "yyyyMMdd'T'HHmmss",
                    JourneySdk.getInstance().configuration.timezone
                ),
                isRealtime = stopDateTime.dataFreshness?.value == "realtime",
                links = stopDateTime.links.toDisplayInfos(),
                name = stopPointName,
                id = stopPointId,
            )
        }

        val departureTime = DateAndPagerHelpers.parseDateTime(section.departureDateTime, "yyyyMMdd'T'HHmmss", timeZoneId)
        val arrivalTime = DateAndPagerHelpers.parseDateTime(section.arrivalDateTime, "yyyyMMdd'T'HHmmss", timeZoneId)
        val isRealtime = section.dataFreshness?.value == "realtime"

        val path = section.path.map { step ->
            PathDomain(
                length = step.length,
                duration = step.duration,
                direction = step.direction,
                name = step.name,
                startCoordinate = step.instructionStartCoordinate?.toCoord(),
            )
        }

        // GeoJSON points are [longitude, latitude]
        val geoJson = geoJsonCoordinates.map { point ->
            Coordinates(
                latitude = point[1].toDouble(),
                longitude = point[0].toDouble(),
            )
        }

        // Cycle path types other than the four known strings map to a null lane type.
        val streetInformations = section.streetInformations.map { info ->
            val cycleLaneType = when (info.cyclePathType) {
                "no_cycle_lane" -> CycleLaneType.NO_CYCLE_LANE
                "dedicated_cycle_way" -> CycleLaneType.DEDICATED_CYCLE_WAY
                "separated_cycle_way" -> CycleLaneType.SEPARATED_CYCLE_WAY
                "shared_cycle_way" -> CycleLaneType.SHARED_CYCLE_WAY
                else -> null
            }
            StreetInformationDomain(
                cycleLaneType = cycleLaneType,
                offset = info.geojsonOffset,
                length = info.length,
            )
        }

        // Elevations and speeds keep their geojson offsets exactly as given; for elevations, the
        // offset is stored as geojsonIndex.
        val elevations = section.elevations.map { elevation ->
            ElevationDomain(
                distanceFromStart = elevation.distanceFromStart,
                height = elevation.elevation,
                geojsonIndex = elevation.geojsonOffset,
            )
        }

        val dynamicSpeeds = section.dynamicSpeeds.map { speed ->
            DynamicSpeedDomain(
                geojsonOffset = speed.geojsonOffset,
                speed = speed.trafficSpeed,
            )
        }

        val vias = section.vias.map { via ->
            val viaId = via.id
            val accessPoint = via.accessPoint
            val accessPointName = accessPoint?.name ?: ""
            val viaName = via.name
            val position = if (accessPoint?.coord != null) {
                val latitude = accessPoint?.coord?.lat?.toDouble() as Double
                val longitude = accessPoint?.coord?.lon?.toDouble() as Double
                LatLng(latitude, longitude)
            } else {
                null
            }
            ViaDomain(
                accessPointCode = accessPointName,
                coords = position,
                name = viaName,
                id = viaId,
                isEntrance = via.isEntrance,
                isExit = via.isExit,
            )
        }

        // Air conditioning is read from the section's own display information and is false when
        // that is absent. A low emission zone is flagged whenever the section has one.
        SectionDomain(
            arrivalTime = arrivalTime,
            baseArrivalTime = baseArrivalTime,
            baseDepartureTime = baseDepartureTime,
            carParkingType = carParkLocation,
            cycleLaneLength = section.cycleLaneLength,
            departureTime = departureTime,
            displayInformations = displayInformationsDomain,
            disruptionLevel = statusColor ?: 100,
            distance = walkingDistance,
            duration = section.duration,
            elevations = ArrayList(elevations),
            dynamicSpeeds = ArrayList(dynamicSpeeds),
            encodedParkingData = poiJson,
            from = fromPlaceInfo,
            geoCoords = ArrayList(geoJson),
            hasAirConditioned = section.displayInformations?.equipments?.contains(Equipment.HAS_AIR_CONDITIONED) ?: false,
            hasLowEmissionZoneOnPath = section.lowEmissionZone != null,
            isRealTime = isRealtime,
            lineId = lineId,
            links = ArrayList(sectionLinks),
            mode = mode,
            paths = ArrayList(path),
            physicalModeId = physicalModeId,
            stopDateTimes = ArrayList(stopDateTimes),
            streetInformations = ArrayList(streetInformations),
            ticketId = ticketId,
            to = toPlaceInfo,
            transferType = transferType,
            type = typeValue,
            vias = ArrayList(vias),
        )
    } as ArrayList<SectionDomain>
}

/**
 * Every place must carry a stop point with at least one commercial mode and one physical mode. The
 * first of each is used here, whereas toLineDomain takes the last physical mode of a line.
 */
fun PlacesNearby.toNearbyStops(): ArrayList<NearbyStopDomain> {
    return placesNearby.map { place ->
        val stopPoint = place.stopPoint as StopPoint
        val commercialMode = stopPoint.commercialModes.first().id
        val physicalMode = stopPoint.physicalModes.first().id
        NearbyStopDomain(
            physicalModeId = physicalMode,
            commercialModeId = commercialMode,
            stop = StopDomain(
                coord = (stopPoint.coord as Coord).toCoord(),
                id = stopPoint.id,
                name = stopPoint.name,
                label = stopPoint.label
            ),
            lines = stopPoint.lines.toLines(),
        )
    } as ArrayList<NearbyStopDomain>
}

/**
 * Uses only the first terminus schedule and returns null when there is none. The schedule's stop
 * point id must be present, as must its route's id, name and direction id. Each passage is parsed
 * in the SDK timezone and counts as real time when its freshness string equals realtime.
 */
fun TerminusSchedules.toDepartures(): TerminusDomain? {
    val schedule = terminusSchedules.firstOrNull() ?: return null
    val route = schedule.route
    // The current time comes from the response context, or from the device clock through
    // toSdkDateTime when the context has none.
    val currentDateTime = context?.currentDatetime
    val currentTime = if (currentDateTime != null) {
        DateAndPagerHelpers.parseDateTime(currentDateTime, "yyyyMMdd'T'HHmmss", JourneySdk.getInstance().configuration.timezone)
    } else {
        DateTime.now().toSdkDateTime()
    }

    return TerminusDomain(
        currentTime = currentTime,
        stopPointId = schedule.stopPoint?.id as String,
        directionId = route?.direction?.id as String,
        routeName = route?.name as String,
        passages = schedule.dateTimes.map { dateTime ->
            PassageDomain(
                departureDateTime = DateAndPagerHelpers.parseDateTime(
                    dateTime.dateTime,
                    "yyyyMMdd'T'HHmmss",
                    JourneySdk.getInstance().configuration.timezone
                ),
                isRealTime = dateTime.dataFreshness == "realtime",
            )
        },
        routeId = route?.id as String,
    )
}

/**
 * Each ticket's currency and price come from its cost, with the value converted by toFloat, and
 * its source id becomes the product id.
 */
fun List<Ticket>.toTickets(): ArrayList<TicketDomain> {
    return map { ticket ->
        TicketDomain(
            currency = ticket.cost.currency,
            id = ticket.id,
            name = ticket.name,
            price = ticket.cost.value.toFloat(),
            productId = ticket.sourceId
        )
    } as ArrayList<TicketDomain>
}

/**
 * Each vehicle position needs a coord whose lat and lon convert to doubles, because the casts
 * throw otherwise. Occupancy is the ColorScheme entry whose name equals the occupancy string
 * exactly, or NONE when none does. A value that differs only in letter case does not match.
 */
fun VehiclePositions.toLineRoutes(): ArrayList<VehicleDomain> {
    return vehicleJourneyPositions.map { de ->
                val latitude = de.coord?.lat?.toDouble() as Double
                val longitude = de.coord?.lon?.toDouble() as Double
                VehicleDomain(
                    speed = de.speed,
                    coord = LatLng(latitude, longitude),
                    occupancy = ColorScheme.entries.firstOrNull { it.name == de.occupancy } ?: ColorScheme.NONE,
                    bearing = de.bearing
                )
    } as ArrayList<VehicleDomain>
}

/** The API's name of an enum value: its serial name, which is its constant's name in lower case. */
private val Enum<*>.value: String get() = name.lowercase()

/** The stop area of a journey or section that has none: no id, no name, coordinates 0, 0. */
private fun emptyStopArea() = StopArea(coord = Coord(lon = "0", lat = "0"))
