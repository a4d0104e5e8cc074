package app.dispatch

import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.travel.SuspendUseCase
import app.bookmark.JourneyPoint
import app.travel.TransportUseCases
import schedule.model.ScheduleType as DisplayMode
import schedule.model.SessionHolder
import app.params.BookmarkSaver
import app.params.BookmarkUseCase
import app.params.HasBookmarkUseCase
import app.params.HistoryLoader
import app.params.LineSearch
import app.params.LiveDataLoader
import app.params.LoadLinesUseCase
import app.params.SearchParams
import java.util.Timer
import java.util.TimerTask
import kotlin.concurrent.timerTask
import app.domain3.TerminusScheduleDomain
import app.params.LineStopParams
import app.transit.FavoriteNextDeparturesModel
import app.transit.FavoriteStationModel
import app.transit.buildTimetable
import landador.io.Outcome
import usecase.dragSafe

internal class SearchViewModel(
    val deleteFromHistoryUseCase: HistoryLoader,
    val fetchAutoCompletionUseCase: LineSearch,
    val fetchDeparturesUseCase: LiveDataLoader,
    val fetchHasStationBookmarksUseCase: HasBookmarkUseCase,
    val fetchLinesUseCase: LoadLinesUseCase,
    val fetchNetworksUseCase: TransportUseCases,
    val fetchStationBookmarksUseCase: SuspendUseCase<*, *>,
    val fetchStationBookmarksCountUseCase: BookmarkUseCase,
    val deleteStationBookmarkUseCase: BookmarkSaver,
    val saveToHistoryUseCase: SuspendUseCase<*, *>
) : BaseViewModel() {

    var pollingTask: TimerTask? = null

    var hasPendingRefresh = false

    var pendingAction: JourneyPoint? = null

    var isPolling = false

    var sessionId: String = ""

    var stopAreaId: String = ""

    val networksLiveData = MutableLiveData<Any>()

    val autoCompletionLiveData = MutableLiveData<Any>()

    val linesLiveData = MutableLiveData<Any>()

    val stationBookmarksLiveData = MutableLiveData<Any>()

    val historyLiveData = MutableLiveData<Any>()

    val journeysLiveData = MutableLiveData<Any>()

    var currentQuery: String = ""

    fun fetchAutoCompletion(search: String) {
        // Each search starts a new session id, and the same id is given to the use case.
        this.sessionId = BaseViewModel.generateUuid()
        val displayMode = DisplayMode.DIRECTIONS
        val params = SearchParams(search)
        val sessionId = this.sessionId
        val callback = AutoCompletionCallback(this, search, 0)
        fetchAutoCompletionUseCase.callWithCallback(sessionId, callback, params)
    }

    // Restarts the periodic refresh of the bookmarked stations
    fun startPolling() {
        // The previous task is cancelled first so that only one polling task stays active.
        val currentTask: TimerTask? = this.pollingTask
        if (currentTask != null) {
            currentTask.cancel()
        }
        this.pollingTask = null
        // The list read now is the one the task keeps; later live-data values reach it only on the
        // next restart.
        val bookmarks = stationBookmarksLiveData.value as List<*>?
        val timer = Timer(BaseViewModel.generateUuid(), false)
        val frequency = SessionHolder.instance.config.features.nextDepartures
        // Frequency is in seconds: 45 s gives 45000 ms. Without a configured frequency it polls
        // every 30 s.
        val period = if (frequency != null) (frequency.frequency * 1000).toLong() else 30000L
        // Arm 0 of app.dispatch.DispatchTask, the bag of merged timer tasks, moved here: each run
        // asks the next departures of every bookmarked station (a null list sends no request).
        val task = timerTask {
            bookmarks?.forEach { station ->
                station as FavoriteStationModel
                dragSafe(fetchDeparturesUseCase, LineStopParams(station.line.id, station.id, DisplayMode.LINES), { result ->
                    publishDepartures(result as Outcome<*>, station)
                }, 2)
            }
        }
        // With no initial delay the first refresh runs at once, then at a fixed rate.
        timer.scheduleAtFixedRate(task, 0L, period)
        this.pollingTask = task
    }

    // Arm 0 of app.dispatch.CallbackHandler moved here: publishes the next departures of a
    // bookmarked station; on failure only the failure is reported and the live data keeps its value.
    private fun publishDepartures(outcome: Outcome<*>, station: FavoriteStationModel) {
        if (outcome.hasFailure()) {
            reportFailure(outcome.getFailure())
        } else {
            val result = outcome.success as List<TerminusScheduleDomain>
            linesLiveData.value = FavoriteNextDeparturesModel(station.line.id, station.id, result.buildTimetable())
        }
    }
}
