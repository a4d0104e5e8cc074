package mappers

import app.departures.SearchResultType
import app.domain3.AutoCompletionDomain
import app.domain3.CoordDomain
import app.domain3.DisruptionDomain
import app.domain3.LineDomain
import app.domain3.NetworkDomain
import app.domain3.PagerDomain
import app.domain3.PassageDomain
import app.domain3.PeriodDomain
import app.domain3.StationDomain
import app.domain3.TerminusScheduleDomain
import app.domain3.TimetableDomain
import app.domain3.TimetableTimeDomain
import app.domain3.VehicleJourneysPositionDomain
import app.domain3.VehiclePositionDomain
import com.google.android.gms.internal.measurement.DateAndPagerHelpers
import expert.Coord
import expert.Disruption
import expert.EmbeddedPlace
import expert.Line
import expert.LineReports
import expert.Lines
import expert.ModeType
import expert.Networks
import expert.Pagination
import expert.PtObjects
import expert.Routes
import expert.StopArea
import expert.StopAreas
import expert.TerminusSchedules
import expert.VehiclePositions
import org.joda.time.DateTime
import schedule.model.SessionHolder
import theme.ColorScheme

// Mappers of the transit API's answers to the schedule's domain models (app.domain3). Date-times
// are read in the time zone of the last answer, or the configured one (SessionHolder.currentTimezone).

private const val API_DATE_TIME = "yyyyMMdd'T'HHmmss"

private fun dateTime(text: String): DateTime = DateAndPagerHelpers.parseDateTime(text, API_DATE_TIME, SessionHolder.instance.currentTimezone)

/** Last page index of a paginated answer: 25 results of 10 a page give pages 0 to 2. */
private fun Pagination.lastPage(): Int =
    if (itemsPerPage == 0) 0 else if (totalResult % itemsPerPage == 0) totalResult / itemsPerPage - 1 else totalResult / itemsPerPage

/**
 * Disruption level of a severity effect, the keys ScheduleConfiguration.getColorForKey colours:
 * 103 no service, 102 other service changes, 101 information, 100 none (accessibility and other
 * mobility alerts too).
 */
fun disruptionLevel(effect: ModeType?): Int = when (effect) {
    null, ModeType.ACCESSIBILITY_ALERT, ModeType.INFORMATION_ON_OTHER_MOBILITY -> 100
    ModeType.NO_SERVICE -> 103
    ModeType.UNKNOWN_EFFECT, ModeType.STOP_MOVED -> 101
    else -> 102
}

private fun Coord?.toCoordDomain(): CoordDomain =
    CoordDomain(this?.lat?.toDoubleOrNull() ?: 0.0, this?.lon?.toDoubleOrNull() ?: 0.0)

/** The highest disruption level among the disruptions that impact the line. */
private fun Line.toLineDomain(disruptions: List<Disruption>): LineDomain {
    val level = disruptions
        .filter { disruption -> disruption.impactedObjects.any { it.ptObject?.id == id } }
        .maxOfOrNull { disruptionLevel(it.severity?.effect) } ?: 100
    return LineDomain(
        code = code,
        color = color,
        commercialModeId = commercialMode?.id ?: "",
        commercialModeName = commercialMode?.name ?: "",
        disruptionLevel = level,
        id = id,
        name = name,
        network = NetworkDomain(network?.id ?: "", network?.name ?: ""),
        physicalModeId = physicalModes.firstOrNull()?.id ?: "",
        textColor = textColor
    )
}

private fun StopArea.toStationDomain(): StationDomain = StationDomain(
    coord = coord.toCoordDomain(),
    city = administrativeRegions.firstOrNull()?.name ?: "",
    id = id,
    name = name,
    label = label,
    region = administrativeRegions.firstOrNull()?.zipCode ?: ""
)

/** One page of the lines of the requested physical modes, with its index and the last one. */
fun Lines.toPagedResult(physicalModes: List<String>): PagerDomain = PagerDomain(
    lines.filter { physicalModes.isEmpty() || it.physicalModes.any { mode -> mode.id in physicalModes } }
        .mapTo(ArrayList()) { it.toLineDomain(disruptions) },
    pagination.startPage,
    pagination.lastPage()
)

fun StopAreas.toStopAreas(): List<StationDomain> = stopAreas.map { it.toStationDomain() }

/** The stop area each route of the answer heads to. */
fun Routes.toStopAreaGroups(): List<StationDomain> =
    routes.mapNotNull { route -> route.direction?.stopArea?.toStationDomain() }

/** Lines and stations found by name, in the answer's order. */
fun PtObjects.extractLineSections(): List<AutoCompletionDomain> = ptObjects.mapNotNull { ptObject ->
    val line = ptObject.line
    val stopArea = ptObject.stopArea
    when {
        ptObject.embeddedType == EmbeddedPlace.LINE && line != null -> {
            val lineDomain = line.toLineDomain(disruptions)
            AutoCompletionDomain(null, lineDomain, arrayListOf(lineDomain), null, SearchResultType.LINE)
        }
        ptObject.embeddedType == EmbeddedPlace.STOP_AREA && stopArea != null -> AutoCompletionDomain(
            null, null, stopArea.lines.mapTo(ArrayList()) { it.toLineDomain(disruptions) },
            stopArea.toStationDomain(), SearchResultType.STOP_AREA
        )
        else -> null
    }
}

fun Networks.toPoints(): List<NetworkDomain> = networks.map { NetworkDomain(it.id, it.name) }

/** The next departures of each direction (route) served at the stop area. */
fun TerminusSchedules.toDepartures(): List<TerminusScheduleDomain> {
    val now = context?.currentDatetime?.takeIf { it.isNotBlank() }?.let { dateTime(it) } ?: DateTime.now()
    return terminusSchedules.map { schedule ->
        val route = schedule.route
        TerminusScheduleDomain(
            now,
            route?.direction?.name ?: schedule.displayInformations?.direction ?: "",
            route?.direction?.id ?: "",
            route?.directionType ?: "",
            schedule.dateTimes.mapTo(ArrayList()) { PassageDomain(dateTime(it.dateTime), it.dataFreshness == "realtime") },
            route?.id ?: ""
        )
    }
}

/** The day's timetable: the directions, and the departure times of each. */
fun TerminusSchedules.toAlerts(): TimetableDomain {
    val times = terminusSchedules.mapTo(ArrayList()) { schedule ->
        TimetableTimeDomain(
            schedule.route?.direction?.name ?: schedule.displayInformations?.direction ?: "",
            schedule.dateTimes.mapTo(ArrayList()) { dateTime(it.dateTime) }
        )
    }
    return TimetableDomain(times.mapTo(ArrayList()) { it.direction }, times)
}

/** The disruptions of a line at a stop area, with their level and periods. */
fun LineReports.buildStopTimes(lineId: String, stopAreaId: String): List<DisruptionDomain> = disruptions.map { disruption ->
    DisruptionDomain(
        disruption.id,
        disruptionLevel(disruption.severity?.effect),
        lineId,
        stopAreaId,
        disruption.applicationPeriods.mapTo(ArrayList()) { PeriodDomain(dateTime(it.begin), dateTime(it.end)) }
    )
}

/** The positions of a line's vehicles. */
fun VehiclePositions.toLineRoutes(): VehiclePositionDomain = VehiclePositionDomain(
    (line as Line).toLineDomain(emptyList()),
    vehicleJourneyPositions.mapTo(ArrayList()) { position ->
        VehicleJourneysPositionDomain(
            position.bearing,
            position.coord.toCoordDomain(),
            ColorScheme.entries.firstOrNull { it.name == position.occupancy } ?: ColorScheme.NONE,
            position.speed
        )
    }
)
