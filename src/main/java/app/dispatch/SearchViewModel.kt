package app.dispatch

import app.helpers.formatHexDigits
import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.travel.SuspendUseCase
import app.bookmark.JourneyPoint
import app.travel.TransportUseCases
import schedule.model.ScheduleType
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

    /** The timer whose thread runs [pollingTask]; cancelled with it, so its thread ends too. */
    var pollingTimer: Timer? = null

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
        val displayMode = ScheduleType.DIRECTIONS
        val params = SearchParams(search)
        val sessionId = this.sessionId
        val callback = SearchResultCallback(this, search, 0)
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
        pollingTimer?.cancel()
        // The list read now is the one the task keeps; later live-data values reach it only on the
        // next restart.
        val bookmarks = stationBookmarksLiveData.value as List<*>?
        val timer = Timer(BaseViewModel.generateUuid(), false)
        val frequency = SessionHolder.instance.config.features.nextDepartures
        // Frequency is in seconds: 45 s gives 45000 ms. Without a configured frequency it polls
        // every 30 s.
        val period = if (frequency != null) (frequency.frequency * 1000).toLong() else 30000L
        // Each run asks the next departures of every bookmarked station (a null list sends no request).
        val task = timerTask {
            bookmarks?.forEach { station ->
                station as FavoriteStationModel
                dragSafe(fetchDeparturesUseCase, LineStopParams(station.line.id, station.id, ScheduleType.LINES), { result ->
                    publishDepartures(result as Outcome<*>, station)
                }, 2)
            }
        }
        // With no initial delay the first refresh runs at once, then at a fixed rate.
        timer.scheduleAtFixedRate(task, 0L, period)
        this.pollingTask = task
        this.pollingTimer = timer
    }

    // Publishes the next departures of a bookmarked station; on failure only the failure is
    // reported and the live data keeps its value.
    private fun publishDepartures(outcome: Outcome<*>, station: FavoriteStationModel) {
        if (outcome.hasFailure()) {
            reportFailure(outcome.getFailure())
        } else {
            val result = outcome.success as List<TerminusScheduleDomain>
            linesLiveData.value = FavoriteNextDeparturesModel(station.line.id, station.id, result.buildTimetable())
        }
    }

    // Members of the lines screen (LinesFragment): its search mode, the lines of each category page
    // loaded page by page, the networks and the favourite stations' check.

    var isSearchMode = false

    /** The lines loaded per category id: one pager per physical mode, its lines per network. */
    val categoryPagers = MutableLiveData<MutableMap<String, MutableList<app.transit.SubcategoryPagerModel>>>(LinkedHashMap())

    /** The page number and the category id of the lines loaded last. */
    val updatedCategory = MutableLiveData<Pair<Int, String>>()

    fun handleNetworksResult(result: Any?) {
        (result as Outcome<*>).handle(::reportFailure) { networks ->
            networksLiveData.value = (networks as List<app.domain3.NetworkDomain>).map { app.transit.NetworkModel(it.id, it.name) }
        }
    }

    /** Keeps a chosen search result (a line, or a station with its lines) in the schedule database's history. */
    fun saveToHistory(model: app.transit.AutoCompletionModel) {
        val lines = model.modeLines.flatMap { it.lines }.map {
            app.domain3.LineDomain(it.code, it.color.formatHexDigits(), it.commercialModeId, it.commercialModeName, it.disruptionLevel, it.id, it.name,
                app.domain3.NetworkDomain(it.network?.id ?: "", it.network?.defaultName ?: ""), it.physicalModeId, it.textColor.formatHexDigits())
        }
        val station = model.station?.let {
            app.domain3.StationDomain(app.domain3.CoordDomain(it.coords.latitude, it.coords.longitude), it.city, it.id, it.name, it.label, it.region)
        }
        saveToHistoryUseCase("", {}, app.params.SearchResult(model.databaseId, model.type!!, lines, station))
    }

    /** Loads the bookmarked stations, each with its line's highest disruption level, into [stationBookmarksLiveData]. */
    fun fetchStationBookmarks() {
        fetchStationBookmarksUseCase("", FetchCallback(this, 1), app.params.RouteParams())
    }

    /** Hands on whether any station is bookmarked; on failure only the failure is reported. */
    fun handleStationBookmarks(result: Any?, onChecked: (Boolean) -> Unit) {
        (result as Outcome<*>).handle(::reportFailure) { onChecked(it as Boolean) }
    }

    /**
     * Adds a page of lines to the pagers of [categoryId]; the first page replaces what its modes held.
     * The answer of a load that a later one superseded (another id than [stopAreaId]) is dropped.
     */
    fun handleDeparturesResult(result: Any?, categoryId: String, page: Int) {
        val outcome = result as Outcome<*>
        if (outcome.message != stopAreaId) return
        outcome.handle(::reportFailure) { success ->
            val lines = success as app.domain3.PagerDomain
            val pagers = categoryPagers.value!!.getOrPut(categoryId) { ArrayList() }
            (lines.lines as List<app.domain3.LineDomain>).groupBy { it.physicalModeId }.forEach { (modeId, modeLines) ->
                if (page == 0) pagers.removeAll { it.physicalModeId == modeId }
                val pager = pagers.firstOrNull { it.physicalModeId == modeId }
                    ?: app.transit.SubcategoryPagerModel(modeId, LinkedHashMap(), lines.currentPage, lines.lastPage).also { pagers.add(it) }
                pager.currentPage = lines.currentPage
                modeLines.forEach { line ->
                    val model = com.google.android.gms.internal.measurement.DisplayHelpers.lineModel(line, 1)
                    pager.linesNetworks.getOrPut(model.network!!) { ArrayList() }.add(model)
                }
            }
            updatedCategory.value = Pair(page, categoryId)
        }
    }
}
