/*
 * Holds the state of the journey search screen: per-type loading flags and request ids, tab loaded
 * flags, screen states, the current request and filters, and the LiveData the screen observes.
 * Autocompletion stores a fresh request id on each call before handing the search to its use case.
 * startAutoRefresh gathers the journey rows that can show next departures and runs a Timer that
 * fetches them at a fixed rate, posting each answer to departuresLiveData. The timer keeps running
 * until cancelRefreshTimer is called, which startAutoRefresh also does before starting a new one.
 * Saved journeys are turned into header and row models for the saved list.
 */
package app.journey2

import android.graphics.Color
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.domain.AutoCompletionDomain
import app.domain.SavedJourneysDomain
import app.journey.config.JourneyFeatures
import app.journey.model.FavoriteJourneyModel
import app.journey.model.HeaderItem
import app.journey.model.HistoryJourneyModel
import app.journey.model.SectionModel
import app.journey.model.TransportCategoryModel
import com.valratix.mobi.R
import expert.SectionType
import transport.TransportMode
import app.base.BaseViewModel
import app.domain.TerminusDomain
import app.journey.config.JourneyRouteState
import app.journey.model.Journey
import app.journey.model.NextDeparturesJourneyModel
import app.schedules.ScheduleMapper
import app.travel.StopLineParams
import java.util.TimerTask
import landador.io.Outcome
import usecase.dragSafe
import app.journey.config.DepartureMode
import app.journey.config.ExternalViewInjectionState
import app.journey.config.JourneySdk
import app.journey.config.JourneysRequest
import app.journey.config.ScheduleMode
import app.journey.model.JourneysModel
import app.transit.util.isNowInRange
import app.transit.util.toLineRoutes
import app.transit.util.withoutSeconds
import app.travel.ClearHistoryUseCase
import app.travel.ClearHistoryUseCase2
import app.travel.DeleteJourneyUseCase
import app.travel.JourneyFetchUseCase
import app.travel.LineLiveDataUseCase
import app.travel.PlacesLoader
import app.travel.RemoveBookmarkUseCase
import app.travel.SaveAddressUseCase
import app.travel.SuspendUseCase
import app.travel.SaveHistoryUseCase
import app.bookmark3.SearchParams
import com.google.android.gms.maps.model.LatLng
import journey.request.BikeJourneyType
import journey.request.JourneyType
import journey.request.JourneysRequestParams
import journey.request.ModeCombination
import landador.io.Failure
import landador.io.LandadorError
import org.joda.time.DateTime
import java.util.Timer

class JourneysViewModel internal constructor(
    val deleteAutoCompletionUseCase: ClearHistoryUseCase,
    val deleteFavoriteAddressUseCase: SaveAddressUseCase,
    val deleteFavoriteJourneyUseCase: DeleteJourneyUseCase,
    val deleteFavoritePoiUseCase: RemoveBookmarkUseCase,
    val deleteHistoryJourneyUseCase: ClearHistoryUseCase2,
    val fetchAutoCompletionUseCase: PlacesLoader,
    fetchFavoriteJourneyUseCase: JourneyFetchUseCase,
    internal val fetchDeparturesUseCase: LineLiveDataUseCase,
    val fetchJourneysUseCase: JourneyFetchUseCase,
    val fetchSavedJourneysUseCase: SuspendUseCase<*, *>,
    val saveHistoryAutoCompletionUseCase: SaveHistoryUseCase,
    val saveHistoryJourneyUseCase: SaveHistoryUseCase
) : BaseViewModel() {

    /**
     * The four loading flags are set through setTransportFlag, one per journey type, with walk
     * sharing the transport flag.
     */
    var isBikeRequestLoading: Boolean = false
    var isCarRequestLoading: Boolean = false
    var isTransportRequestLoading: Boolean = false
    var isRidesharingRequestLoading: Boolean = false
    /** The id of the last search of each kind; an answer to an older search is dropped. */
    var transportsRequestId: String = ""
    var bikeRequestId: String = ""
    var carRequestId: String = ""
    var ridesharingRequestId: String = ""
    /** Set by the search from the chosen modes: no mode at all, or no public transport mode. */
    var noModeSelected: Boolean = false
    var transportsUnselected: Boolean = false
    /** Set when the preferences changed while the results were not showing: they are fetched again on return. */
    var pendingRefresh: Boolean = false
    /** The error the last search gave for each journey type. */
    val journeysErrors: MutableMap<JourneyType, LandadorError?> = HashMap()
    /**
     * Tab loaded flags are set by setLoadedTabState from the tab's ordinal.
     */
    var fourthTabLoaded: Boolean = false
    var thirdTabLoaded: Boolean = false
    var firstTabsLoaded: Boolean = false
    var fifthTabLoaded: Boolean = false
    var lastFailure: Failure? = null
    /**
     * refreshTask and refreshTimer are set together by startAutoRefresh and cleared together by
     * cancelRefreshTimer.
     */
    var refreshTask: TimerTask? = null
    private var refreshTimer: Timer? = null

    /**
     * Replaced by a new id on every fetchAutoCompletion call.
     */
    var currentRequestId: String = ""
    var originLabel: String = ""
    var destinationLabel: String = ""
    var originCoordinates: String = ""
    var destinationCoordinates: String = ""

    val autoCompletionLiveData = MutableLiveData<Any>()
    val departuresLiveData = MutableLiveData<Any>()
    val resultsLiveData = MutableLiveData<JourneysModel>()
    val savedJourneys = MutableLiveData<Any>()
    /**
     * A LinkedHashMap, so entries iterate in the order they were put.
     */
    val initialRequestsCache: MutableMap<String, JourneysRequestParams?> = LinkedHashMap()

    /**
     * The seconds of the default date are dropped; a null date stays null.
     */
    var request: JourneysRequest = JourneysRequest().also { request ->
        request.dateTime = request.dateTime?.let { withoutSeconds(it) }
    }
    var currentFilters: JourneysRequestParams = JourneysRequestParams()
    var categories: List<TransportCategoryModel> = toLineRoutes(JourneySdk.getInstance().configuration.transportCategories)
    /**
     * Captured when the view model is created, not when a search runs.
     */
    var currentDepartureDateTime: DateTime = DateTime.now()
    var isFirstRequest: Boolean = true
    /** Whether the last search asked for journeys leaving or arriving now. */
    var isNowRequest: Boolean = true
    var selectedScheduleMode: ScheduleMode = ScheduleMode.BASE_SCHEDULE
    /**
     * Both states start on the saved journeys screen.
     */
    var previousState: JourneysScreenState = JourneysScreenState.SAVED_JOURNEYS
    var currentState: JourneysScreenState = JourneysScreenState.SAVED_JOURNEYS
    var currentTab: JourneyType = JourneyType.TRANSPORTS

    /**
     * Cancels the task before its timer and clears both fields; with nothing scheduled the
     * null-safe calls do nothing.
     */
    fun cancelRefreshTimer() {
        refreshTask?.cancel()
        refreshTask = null
        refreshTimer?.cancel()
        refreshTimer = null
    }

    fun fetchAutoCompletion(search: String = "", location: LatLng? = null, isRetry: Boolean) {
        // Clears the previous error so it is not shown while the new search runs.
        errorChannel.value = null
        currentRequestId = generateUuid()
        val params = SearchParams(search, location)
        // The id is read after being stored, so currentRequestId names this search and the same id
        // is passed to the use case.
        val requestId = currentRequestId
        val callback = SearchSuggestionsCallback(search, this, isRetry)
        fetchAutoCompletionUseCase.callWithCallback(requestId, { callback(it as Outcome<AutoCompletionDomain>) }, params)
    }

    fun startAutoRefresh() {
        // With no results posted yet, journeys is null and nothing is scheduled.
        val journeys = resultsLiveData.value?.journeys
        val refreshableJourneys = ArrayList<Triple<JourneyType, Int, Journey>>()
        val transportJourneys = journeys?.get(JourneyType.TRANSPORTS)
        val bikeJourneys = journeys?.get(JourneyType.BIKE)
        val carJourneys = journeys?.get(JourneyType.CAR)
        // only journey items (view type 8) are refreshed
        if (!transportJourneys.isNullOrEmpty()) {
            // Every row is cast to Journey, and the index is taken before rows are filtered, so it
            // is the row's position in that type's full list. Example: view types [7, 8, 8] give
            // triples with indices 1 and 2.
            refreshableJourneys.addAll(transportJourneys.map { it as Journey }.mapIndexedNotNull { index, journey ->
                if (journey.viewType == 8) Triple(JourneyType.TRANSPORTS, index, journey) else null
            })
        }
        if (!bikeJourneys.isNullOrEmpty()) {
            // Bike rows qualify only as default bike journeys combined with public transport,
            // rented or personal bike.
            refreshableJourneys.addAll(bikeJourneys.map { it as Journey }.mapIndexedNotNull { index, journey ->
                if (journey.viewType == 8 && journey.bikeJourneyType == BikeJourneyType.DEFAULT
                    && (journey.journeySubtype == ModeCombination.BIKE_RENTAL_PUBLIC_TRANSPORT
                            || journey.journeySubtype == ModeCombination.PERSONAL_BIKE_PUBLIC_TRANSPORT)
                ) Triple(JourneyType.BIKE, index, journey) else null
            })
        }
        if (!carJourneys.isNullOrEmpty()) {
            // Car rows qualify only when combined with public transport.
            refreshableJourneys.addAll(carJourneys.map { it as Journey }.mapIndexedNotNull { index, journey ->
                if (journey.viewType == 8 && journey.journeySubtype == ModeCombination.CAR_PUBLIC_TRANSPORT) Triple(
                    JourneyType.CAR,
                    index,
                    journey
                ) else null
            })
        }
        if (!refreshableJourneys.isEmpty()) {
            // Refresh needs the next departures journeys feature configured, a departure-mode
            // request, and either no date or a date that isNowInRange accepts.
            val shouldStartRefresh = JourneySdk.getInstance().configuration.features.nextDepartures?.journeys != null &&
                    request.dateTimeRepresents == DepartureMode.DEPARTURE &&
                    request.dateTime.let { it == null || isNowInRange(it) }
            if (shouldStartRefresh) {
                // The previous timer is stopped first so at most one refresh timer runs from this
                // view model.
                cancelRefreshTimer()
                // The second argument makes the timer thread non-daemon.
                val timer = Timer(generateUuid(), false)
                val autoRefresh = JourneySdk.getInstance().configuration.features.nextDepartures?.journeys
                // refresh period in ms, 30 s when no frequency is configured
                val refreshIntervalMs: Long = if (autoRefresh != null) {
                    (autoRefresh.frequency * 1000).toLong()
                } else {
                    30000L
                }
                val task = object : TimerTask() {
                    override fun run() {
                        // The list is captured when the timer starts, so results posted later are
                        // not refreshed until startAutoRefresh runs again.
                        @Suppress("UNCHECKED_CAST") val items = refreshableJourneys as ArrayList<Triple<*, *, *>>
                        val viewModel = this@JourneysViewModel
                        items.forEach {
                            val journey = it.third as Journey
                            val stopAreaId = when {
                                // The journey's car parking id is used when present, an empty
                                // string otherwise.
                                journey.carParking?.id != null -> journey.carParking?.id!!
                                else -> ""
                            }
                            dragSafe(
                                viewModel.fetchDeparturesUseCase,
                                StopLineParams(journey.firstLineId, stopAreaId, journey.firstRouteId, JourneyRouteState.JOURNEYS),
                                { value: Any? ->
                                    // Publishes the terminus schedule of the selected journey
                                    val outcome = value as Outcome<*>
                                    val index = it.second
                                    val journeyType = it.first
                                    if (outcome.hasFailure()) {
                                        val failure = outcome.getFailure()
                                        // The failure carries the (type, index) pair so the
                                        // failing row can be identified.
                                        failure.data = Pair(journeyType, index)
                                        viewModel.reportFailure(failure)
                                    } else {
                                        val schedule = outcome.success as TerminusDomain
                                        val type = journeyType as JourneyType
                                        val intValue = (index as Number).toInt()
                                        val liveData = viewModel.departuresLiveData
                                        // postValue is used because this callback runs from the
                                        // timer's background thread, not the main thread.
                                        liveData.postValue(NextDeparturesJourneyModel(type, intValue, ScheduleMapper.toScheduleDays(schedule)))
                                    }
                                    Unit
                                },
                                2
                            )
                        }
                    }
                }
                // With a delay of 0 the first fetch starts at once, then repeats every
                // refreshIntervalMs.
                timer.scheduleAtFixedRate(
                    task,
                    0L,
                    refreshIntervalMs
                )
                refreshTask = task
                refreshTimer = timer
            }
        }
    }

    /** The journey display settings that the list rows follow. */
    fun getDisplayConfig(): JourneyFeatures = JourneySdk.getInstance().configuration.features

    /** Each read asks the use case for the saved journeys; the answer comes as one Outcome. */
    val storedJourneys: LiveData<Any?>
        get() = MutableLiveData<Any?>().also { result ->
            fetchSavedJourneysUseCase(generateUuid(), { result.value = it }, null)
        }

    /**
     * Failures go to the base class's reportFailure.
     */
    fun handleFailure(failure: Failure) = reportFailure(failure)

    /** Posts the saved journeys as rows: the history, then the favourite journeys, each under its title. */
    fun handleSavedJourneysResult(result: SavedJourneysDomain) {
        savedJourneys.value = buildList<Any> {
            if (result.history.isNotEmpty()) {
                add(HeaderItem(R.string.history))
                result.history.mapTo(this) { HistoryJourneyModel(it.fromId, it.fromLabel, it.toId, it.toLabel, it.historyId) }
            }
            if (result.favorites.isNotEmpty()) {
                add(HeaderItem(R.string.favorite_journeys))
                result.favorites.mapTo(this) { journey ->
                    val sections = journey.sections.mapIndexedTo(ArrayList()) { index, section ->
                        val previousSection = if (index == 0) null else journey.sections[index - 1]
                        // A bike ride right after renting a shared bike counts as bike sharing.
                        val mode = if (previousSection?.type == "bss_rent" && section.type == "street_network" && section.mode == "bike") "bss" else section.mode
                        // Mode and type are matched to enum names ignoring case; a mode with no
                        // matching entry becomes TransportMode.NONE and an unknown type becomes
                        // SectionType.PUBLIC_TRANSPORT.
                        SectionModel(
                            code = section.code, color = color(section.color), textColor = color(section.textColor),
                            commercialModeId = section.commercialMode, duration = section.duration, lineId = section.lineId,
                            mode = TransportMode.entries.firstOrNull { it.name.equals(mode, true) } ?: TransportMode.NONE,
                            type = SectionType.entries.firstOrNull { it.name.equals(section.type, true) } ?: SectionType.PUBLIC_TRANSPORT
                        )
                    }
                    // The bike-specific flag of the saved journey is carried into the row model.
                    FavoriteJourneyModel(journey.travelId, journey.fromId, journey.fromLabel, journey.toId, journey.toLabel, sections, journey.isBikeSpecific)
                }
            }
        }
    }

    /**
     * An empty colour gives TRANSPARENT; a missing # is added, so "FF0000" parses as "#FF0000". A
     * text that parseColor cannot read throws IllegalArgumentException.
     */
    private fun color(hex: String): Int =
        if (hex.isEmpty()) Color.TRANSPARENT else Color.parseColor(if (hex.startsWith("#")) hex else "#$hex")

    /** Marks the search of [type]'s tab as running or done; transports and walk share one search. */
    fun setTransportFlag(type: JourneyType, loading: Boolean) {
        when (type) {
            JourneyType.TRANSPORTS, JourneyType.WALK -> isTransportRequestLoading = loading
            JourneyType.BIKE -> isBikeRequestLoading = loading
            JourneyType.CAR -> isCarRequestLoading = loading
            JourneyType.RIDESHARING -> isRidesharingRequestLoading = loading
        }
    }

    fun createNavigationState(): ExternalViewInjectionState {
        JourneySdk.getInstance()
        return ExternalViewInjectionState()
    }

    fun setLoadedTabState(selectedTab: JourneyType, isLoaded: Boolean) {
        // tabs are matched by ordinal, the first two share one flag
        when (selectedTab.ordinal) {
            // Example: ordinal 2 sets thirdTabLoaded; an ordinal above 4 reaches the else branch
            // and throws.
            0, 1 -> firstTabsLoaded = isLoaded
            2 -> thirdTabLoaded = isLoaded
            3 -> fourthTabLoaded = isLoaded
            4 -> fifthTabLoaded = isLoaded
            else -> throw NoWhenBranchMatchedException()
        }
    }
}
