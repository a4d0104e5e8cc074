/*
 * Serves transport data requests through one handler. Each of seven public constructors stores a
 * repository with a code from 0 to 6, and handleRequest uses that code to choose which fetch runs
 * and which type the repository is cast to. Most fetches rewrap the repository's outcome so it
 * holds either the error or the value, while the coverage read builds a success directly from a
 * database query. A repository and its params must match, since every mismatch surfaces as a cast
 * failure only at request time.
 */
package app.travel

import app.alerts2.AlertSubscriptionWithPeriods
import app.alerts2.RoomActionFunction
import app.alerts2.toAlertSubscriptionDomain
import app.alerts3.SearchParams
import app.auth.flow.PtObjectsFetcher
import app.auth.flow.TrafficCoverageRepository
import app.coroutine2.LandadorRemoteLoader
import app.drag.DragCallback
import app.network.remote.LineDataFetcher
import app.network.remote.NetworkFetcher
import app.network.remote.ScheduleFetcher
import app.network.remote.ScheduleRepository
import app.params.LineRouteParams
import app.params.LineStopParams
import app.params.LineParams as LiveTimetableParams
import app.params.ScreenParams
import app.params.TimetableParams
import androidx.room.util.performBlocking
import landador.io.Outcome
import schedule.model.ScheduleType
import traffic.config.ScreenKey

/**
 * repositoryType and repository are set together by one secondary constructor and never change, so
 * each instance serves a single kind of request.
 */
internal class TransportUseCases private constructor(private val repositoryType: Int, private val repository: Any) : DragCallback() {
    suspend fun fetchLine(params: LineParams): Outcome<*> {
        val outcome = (repository as LandadorRemoteLoader).loadLine(params.lineId, params.screen)
        return if (outcome.isFailure()) Outcome(outcome.error(), null) else Outcome(null, outcome.value)
    }

    suspend fun fetchSubscriptions(params: SearchParams): Outcome<*> {
        // A blank search such as "  " returns an empty success list without calling the
        // repository.
        if (params.search.isBlank()) return Outcome(null, emptyList<Any>())
        val outcome = (repository as PtObjectsFetcher).fetchPtObjects(params.search, ScreenKey.SUBSCRIPTIONS_LIST)
        return if (outcome.isFailure()) Outcome(outcome.error(), null) else Outcome(null, outcome.value)
    }

    suspend fun fetchLines(params: ScreenParams): Outcome<*> {
        val outcome = (repository as NetworkFetcher).fetchNetworks(ScheduleType.LINES)
        return if (outcome.isFailure()) Outcome(outcome.error(), null) else Outcome(null, outcome.value)
    }

    suspend fun fetchStations(params: LineRouteParams): Outcome<*> {
        val lineRepository = repository as ScheduleRepository
        // A route id selects that route's stations; a null or blank one, such as "", falls back to
        // all stop areas of the line.
        val outcome = if (!params.routeId.isNullOrBlank()) {
            lineRepository.loadRoutes(params.lineId, params.routeId, ScheduleType.STATIONS)
        } else {
            lineRepository.loadStopAreas(params.lineId, ScheduleType.STATIONS)
        }
        return if (outcome.isFailure()) Outcome(outcome.error(), null) else Outcome(null, outcome.value)
    }

    suspend fun fetchTimetable(params: TimetableParams): Outcome<*> {
        val outcome = (repository as ScheduleFetcher).fetchSchedule(params.lineId, params.stopAreaId, params.localDateTime, ScheduleType.TIMETABLE)
        return if (outcome.isFailure()) Outcome(outcome.error(), null) else Outcome(null, outcome.value)
    }

    /**
     * LiveTimetableParams is app.params.LineParams under an alias, distinct from this package's
     * LineParams taken by fetchLine.
     */
    suspend fun fetchLiveTimetable(params: LiveTimetableParams): Outcome<*> {
        val outcome = (repository as LineDataFetcher).fetchVehiclePositions(params.lineId, ScheduleType.TIMETABLE)
        return if (outcome.isFailure()) Outcome(outcome.error(), null) else Outcome(null, outcome.value)
    }

    /** The line's reports at the stop area: the departures screen's disruptions. */
    private suspend fun fetchLineReports(params: LineStopParams): Outcome<*> =
        (repository as LineDataFetcher).fetchLineReports(params.lineId, params.stopAreaId, ScheduleType.TIMETABLE)

    // Reads the stored subscriptions of the coverage and maps them to domain objects.
    suspend fun fetchCoverage(): Any {
        val coverageRepository = repository as TrafficCoverageRepository
        val dao = coverageRepository.database.getTrafficDao()
        val coverage = coverageRepository.coverage
        // Runs the DAO action synchronously through Room's performBlocking, blocking the caller
        // until the coverage's stored subscriptions come back; the list cast is unchecked.
        val subscriptions = performBlocking(dao.database, true, false, RoomActionFunction(0, coverage, dao)) as List<AlertSubscriptionWithPeriods>
        val outcome = Outcome(null, subscriptions.map { it.toAlertSubscriptionDomain() })
        // Always yields a success; a failing read throws instead of becoming an error outcome.
        return Outcome.FACTORY.success(outcome.value)
    }

    /**
     * params must match the type chosen by the constructor, or its cast throws ClassCastException.
     * Every code other than 0 to 5 falls to the live timetable, or to the line's reports for a
     * line at a stop area.
     */
    public override suspend fun handleRequest(params: Any?): Any = when (repositoryType) {
        // Code 2 ignores params, so any value, null included, works there.
        0 -> fetchLine(params as LineParams)
        1 -> fetchSubscriptions(params as SearchParams)
        2 -> fetchCoverage()
        3 -> fetchLines(params as ScreenParams)
        4 -> fetchStations(params as LineRouteParams)
        5 -> fetchTimetable(params as TimetableParams)
        else -> if (params is LineStopParams) fetchLineReports(params) else fetchLiveTimetable(params as LiveTimetableParams)
    }

    /**
     * Overloads are chosen by the argument's static type; each fixes the code that handleRequest
     * matches to this repository's cast.
     */
    constructor(liveDataRepository: LandadorRemoteLoader) : this(0, liveDataRepository)

    constructor(autoCompletionRepository: PtObjectsFetcher) : this(1, autoCompletionRepository)

    constructor(subscriptionsRepository: TrafficCoverageRepository) : this(2, subscriptionsRepository)

    constructor(networksRepository: NetworkFetcher) : this(3, networksRepository)

    constructor(lineRepository: ScheduleRepository) : this(4, lineRepository)

    constructor(timetableRepository: ScheduleFetcher) : this(5, timetableRepository)

    /**
     * Code 6 is the only one reaching the else branch, which also serves line reports for a
     * LineStopParams.
     */
    constructor(liveDataRepository: LineDataFetcher) : this(6, liveDataRepository)
}
