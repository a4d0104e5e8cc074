package detail

import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.domain3.DisruptionDomain
import app.domain3.PeriodDomain
import app.domain3.TerminusScheduleDomain
import app.domain3.TimetableDomain
import app.domain3.VehiclePositionDomain
import app.params.AddBookmarkUseCase
import app.params.AutoCompletionUseCase
import app.params.BookmarkParams
import app.params.BookmarkSaver
import app.params.BookmarkUseCase
import app.params.LineParams
import app.params.LineParams2
import app.params.LineStopParams
import app.params.LiveDataLoader
import app.params.TimetableParams
import app.travel.TransportUseCases
import landador.io.Outcome
import org.joda.time.DateTime
import org.joda.time.LocalDateTime
import schedule.model.ScheduleType

/**
 * View model of a line's departures at a station (the timetable screen, TimetableFragment's
 * viewModel), holding the use cases the schedule session's graph hands it, in the order
 * DetailViewModelFactory passes them; favoriteAddition and favoriteRemoval are its favourite button's.
 */
internal class DetailViewModel(
    val favoriteRemoval: BookmarkSaver,
    val fetchDeparturesUseCase: LiveDataLoader,
    val hasStationBookmarkUseCase: AddBookmarkUseCase,
    val fetchStopAreasUseCase: AutoCompletionUseCase,
    val fetchTimetableUseCase: TransportUseCases,
    val fetchLineDataUseCase: TransportUseCases,
    val favoriteAddition: BookmarkUseCase
) : BaseViewModel() {

    /** The day's timetable of the line at the station, once loaded. */
    val timetable = MutableLiveData<TimetableDomain>()

    /** The hour whose departures the timetable shows. */
    var selectedHour: Int = 0

    /** The direction whose timetable is shown; null until one is picked (the first one then). */
    var direction: String? = null

    /** The next departures of each direction served at the station. */
    val departures = MutableLiveData<List<TerminusScheduleDomain>>()

    /** The line's vehicles and where they are. */
    val vehiclePositions = MutableLiveData<VehiclePositionDomain>()

    /** The line's disruptions at the station that apply today. */
    val disruptions = MutableLiveData<List<DisruptionDomain>>()

    /** The line's shape: its lines of points, as [longitude, latitude]. */
    val routes = MutableLiveData<List<List<List<Float>>>>()

    fun loadDepartures(lineId: String, stopAreaId: String) =
        fetchDeparturesUseCase(generateUuid(), deliver(departures), LineStopParams(lineId, stopAreaId, ScheduleType.TIMETABLE))

    fun loadTimetable(lineId: String, stopAreaId: String, dateTime: LocalDateTime?) =
        fetchTimetableUseCase(generateUuid(), deliver(timetable), TimetableParams(lineId, stopAreaId, dateTime))

    fun loadVehiclePositions(lineId: String) =
        fetchLineDataUseCase(generateUuid(), deliver(vehiclePositions), LineParams(lineId))

    /** Keeps the reports of the line at the station with a period that applies today. */
    @Suppress("UNCHECKED_CAST")
    fun loadDisruptions(lineId: String, stopAreaId: String) =
        fetchLineDataUseCase(generateUuid(), { result ->
            (result as Outcome<*>).handle(::reportFailure) { reports ->
                disruptions.value = (reports as List<DisruptionDomain>).filter {
                    it.lineId == lineId && it.stopAreaId == stopAreaId && it.periods.any(::appliesToday)
                }
            }
        }, LineStopParams(lineId, stopAreaId, ScheduleType.TIMETABLE))

    /** A period applies today when it begins before tomorrow and ends today or later. */
    private fun appliesToday(period: PeriodDomain): Boolean {
        val today = DateTime.now(period.begin.zone).withTimeAtStartOfDay()
        return period.begin.isBefore(today.plusDays(1)) && !period.end.isBefore(today)
    }

    fun loadRoutes(lineId: String) = fetchStopAreasUseCase(generateUuid(), deliver(routes), LineParams2(lineId))

    /** Hands [onState] whether the station is a favourite of the line, from the bookmarks. */
    fun toggleBookmark(stopAreaId: String, lineId: String, onState: (Any?) -> Any?) =
        hasStationBookmarkUseCase(generateUuid(), { result -> onState((result as Outcome<*>).success) }, BookmarkParams(stopAreaId, lineId))

    /** A success goes to [target], a failure to the failures' channel. */
    @Suppress("UNCHECKED_CAST")
    private fun <T> deliver(target: MutableLiveData<T>): (Any?) -> Any? = { result ->
        (result as Outcome<*>).handle(::reportFailure) { target.value = it as T }
    }
}
