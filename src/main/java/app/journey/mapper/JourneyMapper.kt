package app.journey.mapper

import app.domain.FromToDomain
import android.graphics.Color
import app.domain.Coordinates
import app.domain.ElevationDomain
import app.domain.NoteDomain
import app.domain.PoiDomain
import app.domain.RoadmapDomain
import app.domain.SectionDomain
import app.journey.model.ArrivalRoadmapItemModel
import app.journey.model.Availability
import app.journey.model.BikeRoadmapItemModel
import app.journey.model.CarRoadmapItemModel
import app.journey.model.JourneyPath
import app.journey.model.LineModel
import app.journey.model.PolylineModel
import app.journey.model.PriceModel
import app.journey.model.PublicTransportGuidanceItemModel
import app.journey.model.PublicTransportRoadmapItemModel
import app.journey.model.RidesharingStepRoadmapItemModel
import app.journey.model.RoadmapItem
import app.journey.model.RoadmapModel
import app.journey.model.SectionModel
import app.journey.model.StationInOutRoadmapItemModel
import app.journey.model.TransferRoadmapItemModel
import app.journey.model.WalkingRoadmapItemModel
import expert.SectionType
import expert.TransferType
import journey.request.Qualifier
import journey.request.RoadmapItemType
import transport.TransportMode
import transport.TransportMode2
import bookmark.config.AppDependencies
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.internal.measurement.DateAndPagerHelpers
import domain.AvailabilityResult
import domain.DeparturePassage
import domain.DepartureGroup
import domain.DisruptionDomain
import domain.PeriodDomain
import expert.LineReports
import expert.PlacesResponse
import expert.Pois
import expert.TerminusSchedules
import model.AutoCompletionModel

/** Maps the transit API's answers to the models the screens show. */
object JourneyMapper {

    /**
     * The addresses among the found places, as suggestions: the street, its house number, and
     * the postal code and city of the address's first administrative region.
     */
    @JvmStatic
    fun mapToPlaces(response: PlacesResponse): List<AutoCompletionModel> =
        response.places.mapNotNull { place ->
            place.address?.let { address ->
                val region = address.administrativeRegions.firstOrNull()
                AutoCompletionModel(
                    place.id,
                    place.name,
                    address.houseNumber,
                    address.name,
                    region?.zipCode ?: "",
                    region?.name ?: ""
                )
            }
        }

    /**
     * The next departures of a line at a station, one group per direction: its direction, its
     * first departure and every passage, real time when the API's data is fresh.
     */
    @JvmStatic
    fun toDepartures(response: TerminusSchedules): List<DepartureGroup> =
        response.terminusSchedules.map { schedule ->
            DepartureGroup(
                schedule.displayInformations?.direction ?: "",
                schedule.dateTimes.firstOrNull()?.dateTime ?: "",
                schedule.dateTimes.map { DeparturePassage(it.dateTime, it.dataFreshness == "realtime") }
            )
        }

    /** The disruptions that the line reports give for a line at a station, with their periods. */
    @JvmStatic
    fun toStopSchedules(response: LineReports, lineId: String, stopAreaId: String): List<DisruptionDomain> =
        response.disruptions.map { disruption ->
            DisruptionDomain(
                disruption.id,
                lineId,
                stopAreaId,
                disruption.applicationPeriods.mapTo(ArrayList()) { PeriodDomain(dateTime(it.begin), dateTime(it.end)) }
            )
        }

    /**
     * The availability of a point of interest: the stands of a bike station, or the places of a
     * car park; zero counts and an empty status when the API gives neither.
     */
    @JvmStatic
    fun toStopStatus(response: Pois): AvailabilityResult {
        val poi = response.pois.firstOrNull()
        val stands = poi?.stands
        val carPark = poi?.carPark
        return AvailabilityResult(
            stands?.totalStands ?: 0,
            stands?.availableBikes ?: 0,
            carPark?.totalPlaces ?: 0,
            carPark?.available ?: stands?.availablePlaces ?: 0,
            carPark?.occupied ?: 0,
            carPark?.state ?: stands?.status?.name ?: ""
        )
    }

    /**
     * Where a section starts or ends: the coordinates of the part its embedded type names (an
     * address, a point of interest, a stop point, else its stop area).
     */
    @JvmStatic
    fun toLatLng(place: FromToDomain): LatLng {
        val coord = when (place.embeddedType) {
            "address" -> place.address.coord
            "poi" -> place.poi.coord
            "stop_point" -> place.stopPoint.coord
            else -> place.stopArea.coord
        }
        return LatLng(coord.latitude, coord.longitude)
    }

    /**
     * The free places (or bikes) that a roadmap or guidance card shows for the point of interest
     * of a bike-sharing station or car park, by the kind of stop the card names; percentage is
     * their share of all places, -1 when the total is unknown.
     */
    @JvmStatic
    fun toSectionStat(poi: PoiDomain, kind: RoadmapItemType): Availability {
        val (available, total) = when (kind) {
            RoadmapItemType.BSS_RENT -> poi.availableBikes to poi.totalBikeStands
            RoadmapItemType.BSS_PUT_BACK -> poi.availableBikePlaces to poi.totalBikeStands
            RoadmapItemType.CAR_PARK -> poi.availableCarPlaces to poi.totalCarPlaces
            RoadmapItemType.CAR_PARK_PRM -> poi.availableCarPRMPlaces to poi.carPark.availablePRM + poi.carPark.occupiedPRM
        }
        return Availability(available, if (available > -1 && total > 0) available * 100 / total else -1)
    }

    /**
     * The roadmap screen's model of a journey: an item a section (waiting adds to the next public
     * transport item; boarding, landing, bike-sharing and parking sections are told by the items
     * beside them), then the arrival; a polyline a section that has a shape.
     */
    @JvmStatic
    fun toJourney(roadmap: RoadmapDomain): RoadmapModel {
        val items = ArrayList<RoadmapItem>()
        val polylines = ArrayList<PolylineModel>()
        val sections = roadmap.sections
        var waiting = 0
        var isFirstPublicTransport = true
        sections.forEachIndexed { index, section ->
            val info = section.displayInformations
            val mode = modeOf(section)
            val coords = section.geoCoords.filterIsInstance<Coordinates>().map { LatLng(it.latitude, it.longitude) }
            if (coords.isNotEmpty()) {
                polylines.add(PolylineModel(coords = coords, color = color(info.color, Color.GRAY), width = 6f, mode = mode,
                    type = sectionTypeOf(section), sectionIndex = index))
            }
            val polylineIndex = if (coords.isNotEmpty()) polylines.size - 1 else -1
            val fromCoords = toLatLng(section.from)
            val toCoords = toLatLng(section.to)
            val next = sections.getOrNull(index + 1)
            when (section.type) {
                "public_transport", "on_demand_transport" -> {
                    items.add(PublicTransportRoadmapItemModel(mode,
                        LineModel(section.lineId, info.code, color(info.color, Color.GRAY), info.color, color(info.textColor, Color.WHITE),
                            info.textColor, info.commercialMode, section.physicalModeId),
                        section.disruptionLevel, section.hasAirConditioned, info.network, info.direction, waiting, isFirstPublicTransport,
                        section.departureTime, section.baseDepartureTime, section.from.name, section.arrivalTime, section.baseArrivalTime,
                        section.to.name, section.stopDateTimes.drop(1).dropLast(1).map { it.name }, ArrayList(), emptyList(), ArrayList()))
                    isFirstPublicTransport = false
                    waiting = 0
                }
                "waiting" -> waiting += section.duration
                "transfer" -> items.add(TransferRoadmapItemModel(mode, if (section.transferType == "stay_in") TransferType.STAY_IN else TransferType.WALKING,
                    section.to.name, section.duration, polylineIndex))
                "street_network", "crow_fly", "ridesharing" -> when (mode) {
                    TransportMode.BIKE, TransportMode.BSS -> {
                        val rent = sections.getOrNull(index - 1)?.takeIf { it.type == "bss_rent" }?.from
                        val putBack = next?.takeIf { it.type == "bss_put_back" }?.to
                        items.add(BikeRoadmapItemModel(mode, info.network, fromCoords, toCoords, section.from.name, section.to.name,
                            section.duration, section.distance.toFloat(),
                            section.elevations.filterIsInstance<ElevationDomain>().mapTo(ArrayList()) { it.height.toDouble() }, false,
                            null, putBack?.id ?: "", putBack?.name ?: "", null, rent?.id ?: "", rent?.name ?: "", polylineIndex))
                    }
                    TransportMode.CAR, TransportMode.TAXI -> items.add(CarRoadmapItemModel(mode, TransportMode2.fromType(section.type),
                        fromCoords, toCoords, section.from.name, section.to.name, section.duration, section.distance.toFloat(),
                        section.hasLowEmissionZoneOnPath, null, null, next?.takeIf { it.type == "park" }?.to?.id ?: "", false, 0,
                        ArrayList(), polylineIndex,
                        when (section.mode) { "taxi" -> Qualifier.TAXI; "car_no_park" -> Qualifier.CAR_NO_PARK; else -> Qualifier.CAR }))
                    TransportMode.RIDESHARING -> items.add(RidesharingStepRoadmapItemModel(mode, section.from.name, section.to.name,
                        section.duration, info.network, polylineIndex))
                    else -> items.add(WalkingRoadmapItemModel(section.distance.toFloat(), mode, sectionTypeOf(section), fromCoords, toCoords,
                        section.from.name, section.to.name, ArrayList(), section.duration, polylineIndex))
                }
            }
        }
        items.add(ArrivalRoadmapItemModel(roadmap.arrivalTime, roadmap.destination, roadmap.destinationCoords, roadmap.journeyCarbon, roadmap.carCarbon))
        val sectionModels = sections.mapTo(ArrayList<Any>()) { section ->
            val info = section.displayInformations
            SectionModel(code = info.code, color = color(info.color, Color.GRAY), textColor = color(info.textColor, Color.WHITE),
                carParkingType = section.carParkingType, commercialModeId = info.commercialMode, disruptionLevel = section.disruptionLevel,
                duration = section.duration, fromLabel = section.from.name, hasAirConditioned = section.hasAirConditioned,
                hasLowEmissionZoneOnPath = section.hasLowEmissionZoneOnPath, lineId = section.lineId, mode = modeOf(section),
                physicalModeId = section.physicalModeId, toLabel = section.to.name, ticketId = section.ticketId, type = sectionTypeOf(section))
        }
        // The share of the bike sections' length that runs on cycle lanes.
        val bikeSections = sections.filter { it.mode == "bike" || it.mode == "bss" }
        val bikeDistance = bikeSections.sumOf { it.distance }
        val cyclePathPercent = if (bikeDistance > 0) bikeSections.sumOf { it.cycleLaneLength } * 100 / bikeDistance else 0
        return RoadmapModel(null, null, items, JourneyPath(polylines), sectionModels, roadmap.travelDuration, roadmap.departureTime,
            roadmap.arrivalTime, null, cyclePathPercent, emptyList(), PriceModel(roadmap.price.currency, roadmap.price.value), null,
            roadmap.journeyCarbon, sections.sumOf { it.distance }.toFloat())
    }

    /** The mode of a section: its street mode for street network and crow-fly sections, else its type. */
    private fun modeOf(section: SectionDomain): TransportMode = when (section.type) {
        "street_network", "crow_fly", "ridesharing" -> when (section.mode) {
            "bike" -> TransportMode.BIKE
            "bss" -> TransportMode.BSS
            "car", "car_no_park" -> TransportMode.CAR
            "taxi" -> TransportMode.TAXI
            "ridesharing" -> TransportMode.RIDESHARING
            else -> TransportMode.WALKING
        }
        else -> TransportMode.fromName(section.type)
    }

    private fun sectionTypeOf(section: SectionDomain) =
        SectionType.entries.firstOrNull { it.name.equals(section.type, ignoreCase = true) } ?: SectionType.STREET_NETWORK

    /** A colour of the API (hex digits without '#'), or [default] when it has none. */
    private fun color(hex: String, default: Int) = if (hex.isEmpty()) default else Color.parseColor("#$hex")

    private fun dateTime(text: String) = DateAndPagerHelpers.parseDateTime(text, "yyyyMMdd'T'HHmmss", AppDependencies.getComponent().timezone)

    /**
     * Whether the alert periods among [items] cover all the time: one period on all seven days
     * from the start to the end of the day (the all-time switch of the alert schedule).
     */
    @JvmStatic
    fun isFullyEnabled(items: List<*>): Boolean = items.filterIsInstance<app.filter.model.PeriodAlertModel>().any {
        it.monday && it.tuesday && it.wednesday && it.thursday && it.friday && it.saturday && it.sunday &&
            it.startTime.minuteOfDay == app.alerts.DateBounds.startOfDay.minuteOfDay && it.endTime.minuteOfDay == app.alerts.DateBounds.endOfDay.minuteOfDay
    }

    /** The name of day [day] of the week (1 Monday to 7 Sunday) in the device's language, in full or short. */
    @JvmStatic
    fun formatDayOfWeek(day: Int?, full: Boolean): String = org.joda.time.LocalDate().withDayOfWeek(day ?: 1).dayOfWeek().let {
        if (full) it.getAsText(java.util.Locale.getDefault()) else it.getAsShortText(java.util.Locale.getDefault())
    }

    // Guidance (the step-by-step pager of app.guidance.GuidanceViewModel)

    /** The path of the guided sections: a polyline a section that has a shape, by its index among [sections]. */
    @JvmStatic
    fun toSectionPaths(sections: List<SectionDomain>): JourneyPath = JourneyPath(sections.withIndex().mapNotNullTo(ArrayList()) { (index, section) ->
        val coords = section.geoCoords.filterIsInstance<Coordinates>().map { LatLng(it.latitude, it.longitude) }
        if (coords.isEmpty()) null
        else PolylineModel(coords = coords, color = color(section.displayInformations.color, Color.GRAY), width = 6f, mode = modeOf(section),
            type = sectionTypeOf(section), sectionIndex = index)
    })

    /** The station a walking section enters (it ends at a stop, not last) or leaves (it starts at a stop, not first), or null. */
    @JvmStatic
    fun findJourneyNote(section: SectionDomain, isFirst: Boolean, isLast: Boolean): StationInOutRoadmapItemModel? = when {
        !isLast && section.to.embeddedType.startsWith("stop") -> StationInOutRoadmapItemModel(true, false, section.to.name, toLatLng(section.to))
        !isFirst && section.from.embeddedType.startsWith("stop") -> StationInOutRoadmapItemModel(false, true, section.from.name, toLatLng(section.from))
        else -> null
    }

    /** The guidance page of a public transport section; [nextSection] is the connection the page announces. */
    @JvmStatic
    fun buildJourneySection(section: SectionDomain, notes: List<NoteDomain>, disruptions: List<app.domain.DisruptionDomain>, waitingDuration: Int,
                            polylineIndex: Int, areStationsVisible: Boolean, withConnection: Boolean, nextSection: SectionDomain?): PublicTransportGuidanceItemModel {
        val connection = nextSection?.takeIf { withConnection }
        return PublicTransportGuidanceItemModel(modeOf(section), section.displayInformations.direction, toLineModel(section), section.from.stopArea.id,
            section.links.filterIsInstance<app.domain.LinkDomain>().firstOrNull { it.type == "route" }?.id ?: "", toLatLng(section.from), waitingDuration,
            section.departureTime, section.from.name, section.to.name, section.stopDateTimes.drop(1).dropLast(1).map { it.name },
            connection?.let { modeOf(it) }, connection?.let { toLineModel(it) }, section.duration, polylineIndex).also { it.areStationsVisible = areStationsVisible }
    }

    /** The line of a public transport section, as the guidance and roadmap cards show it. */
    @JvmStatic
    fun toLineModel(section: SectionDomain): LineModel = section.displayInformations.let { info ->
        LineModel(section.lineId, info.code, color(info.color, Color.GRAY), info.color, color(info.textColor, Color.WHITE), info.textColor,
            info.commercialMode, section.physicalModeId)
    }

    /** The transport mode of a section (its street mode for street sections, else its type). */
    @JvmStatic
    fun toTransportMode(section: SectionDomain): TransportMode = modeOf(section)
}
