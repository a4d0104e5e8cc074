/*
 * Holds the journey search screen's state: loading and tab-loaded flags, origin and destination
 * labels, the request model and filters, and LiveData for auto-completion, departures, results and
 * saved journeys. fetchAutoCompletion clears the failure, creates a fresh request id and passes
 * the query to its use case with a callback bound to this view model. startAutoRefresh reads the
 * journeys already in resultsLiveData and, when the configuration and request allow it, runs a
 * DispatchTask over the refreshable ones on a timer. Within this class that timer is stopped only
 * by cancelRefreshTimer.
 */
package app.journey2

import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.dispatch.DispatchTask
import app.journey.config.DepartureMode
import app.journey.config.ExternalViewInjectionState
import app.journey.config.JourneySdk
import app.journey.config.JourneysRequest
import app.journey.config.ScheduleMode
import app.journey.model.JourneyModel
import app.journey.model.JourneysModel
import app.transit.util.TransitUtils
import app.travel.JourneySearchDeleteAutoCompletionUseCase
import app.travel.JourneySearchDeleteFavoriteAddressUseCase
import app.travel.JourneySearchDeleteFavoriteJourneyUseCase
import app.travel.JourneySearchDeleteFavoritePoiUseCase
import app.travel.JourneySearchDeleteHistoryJourneyUseCase
import app.travel.JourneySearchFetchAutoCompletionUseCase
import app.travel.JourneySearchFetchDeparturesUseCase
import app.travel.JourneySearchFetchJourneysUseCase
import app.travel.JourneySearchFetchSavedJourneysUseCase
import app.travel.SaveHistoryUseCase
import app.travel.SearchParams
import com.google.android.gms.maps.model.LatLng
import journey.request.BikeJourneyType
import journey.request.JourneyType
import journey.request.JourneysRequestParams
import journey.request.ModeCombination
import landador.io.Failure
import org.joda.time.DateTime
import java.util.Timer

class JourneySearchViewModel(
    val deleteAutoCompletionUseCase: JourneySearchDeleteAutoCompletionUseCase,
    val deleteFavoriteAddressUseCase: JourneySearchDeleteFavoriteAddressUseCase,
    val deleteFavoriteJourneyUseCase: JourneySearchDeleteFavoriteJourneyUseCase,
    val deleteFavoritePoiUseCase: JourneySearchDeleteFavoritePoiUseCase,
    val deleteHistoryJourneyUseCase: JourneySearchDeleteHistoryJourneyUseCase,
    val fetchAutoCompletionUseCase: JourneySearchFetchAutoCompletionUseCase,
    fetchFavoriteJourneyUseCase: JourneySearchFetchJourneysUseCase,
    val fetchDeparturesUseCase: JourneySearchFetchDeparturesUseCase,
    val fetchJourneysUseCase: JourneySearchFetchJourneysUseCase,
    val fetchSavedJourneysUseCase: JourneySearchFetchSavedJourneysUseCase,
    val saveHistoryAutoCompletionUseCase: SaveHistoryUseCase,
    val saveHistoryJourneyUseCase: SaveHistoryUseCase
) : BaseViewModel() {

    var isBikeRequestLoading: Boolean = false
    var isCarRequestLoading: Boolean = false
    var isTransportRequestLoading: Boolean = false
    var fourthTabLoaded: Boolean = false
    var thirdTabLoaded: Boolean = false
    var firstTabsLoaded: Boolean = false
    var fifthTabLoaded: Boolean = false
    var lastFailure: Failure? = null
    /**
     * startAutoRefresh sets this field and refreshTimer together, and cancelRefreshTimer clears
     * them together.
     */
    var refreshTask: DispatchTask? = null
    private var refreshTimer: Timer? = null

    var currentRequestId: String = ""
    var originLabel: String = ""
    var destinationLabel: String = ""
    var originCoordinates: String = ""
    var destinationCoordinates: String = ""

    val autoCompletionLiveData = MutableLiveData<Any>()
    val departuresLiveData = MutableLiveData<Any>()
    val resultsLiveData = MutableLiveData<JourneysModel>()
    val savedJourneysLiveData = MutableLiveData<Any>()
    /**
     * Because this is a LinkedHashMap, iteration follows insertion order, and its values may be
     * null.
     */
    val initialRequestsCache: MutableMap<String, JourneysRequestParams?> = LinkedHashMap()

    var journeyRequestModel: JourneysRequest = JourneysRequest().also { request ->
        request.dateTime?.let { TransitUtils.getDeparturesDateTime(it) }
    }
    val currentFilters: JourneysRequestParams = JourneysRequestParams()
    /**
     * This is built once, when the view model is created, from the SDK's configured lines, so
     * JourneySdk.instance must already be set up by then.
     */
    var busLineOptions = TransitUtils.toLineRoutes(JourneySdk.instance.configuration.lines)
    var currentDepartureDateTime: DateTime = DateTime.now()
    var isFirstRequest: Boolean = true
    var selectedScheduleMode: ScheduleMode = ScheduleMode.BASE_SCHEDULE
    var requestedTabKey: TabKey = TabKey.SAVED_JOURNEYS
    var selectedTabKey: TabKey = TabKey.SAVED_JOURNEYS
    var currentJourneySubtypeSelection: JourneyType = JourneyType.TRANSPORTS

    /**
     * Each step checks for null, so this does nothing when no refresh is running. The task is
     * cancelled before its timer.
     */
    fun cancelRefreshTimer() {
        refreshTask?.cancel()
        refreshTask = null
        refreshTimer?.cancel()
        refreshTimer = null
    }

    fun fetchAutoCompletion(search: String = "", location: LatLng? = null, isRetry: Boolean) {
        failureLiveData.value = null
        // Each call replaces currentRequestId with a new id, and that same id is handed to the use
        // case.
        currentRequestId = generateUuid()
        val params = SearchParams(search, location)
        val requestId = currentRequestId
        val callback = JourneySearchViewModel3(this, search, isRetry)
        fetchAutoCompletionUseCase.execute(requestId, callback, params)
    }

    fun startAutoRefresh() {
        val journeys = resultsLiveData.value?.journeys
        // Each entry holds the journey type, the journey's index in its unfiltered list and the
        // journey itself. mapIndexedNotNull keeps the original indices, so a transport list of
        // [row of another view type, journey, journey] gives indices 1 and 2.
        val refreshableJourneys = ArrayList<Triple<JourneyType, Int, JourneyModel>>()
        val transportJourneys = journeys?.get(JourneyType.TRANSPORTS)
        val bikeJourneys = journeys?.get(JourneyType.BIKE)
        val carJourneys = journeys?.get(JourneyType.CAR)
        // only journey items (view type 8) are refreshed
        if (!transportJourneys.isNullOrEmpty()) {
            refreshableJourneys.addAll(transportJourneys.mapIndexedNotNull { index, journey ->
                if (journey.viewType == 8) Triple(JourneyType.TRANSPORTS, index, journey) else null
            })
        }
        // Bike journeys qualify only when they are default bike journeys combined with public
        // transport, whether the bike is rented or personal.
        if (!bikeJourneys.isNullOrEmpty()) {
            refreshableJourneys.addAll(bikeJourneys.mapIndexedNotNull { index, journey ->
                if (journey.viewType == 8 && journey.bikeJourneyType == BikeJourneyType.DEFAULT
                    && (journey.journeySubtype == ModeCombination.BIKE_RENTAL_PUBLIC_TRANSPORT
                            || journey.journeySubtype == ModeCombination.PERSONAL_BIKE_PUBLIC_TRANSPORT)
                ) Triple(JourneyType.BIKE, index, journey) else null
            })
        }
        // Car journeys qualify only when they are combined with public transport.
        if (!carJourneys.isNullOrEmpty()) {
            refreshableJourneys.addAll(carJourneys.mapIndexedNotNull { index, journey ->
                if (journey.viewType == 8 && journey.journeySubtype == ModeCombination.CAR_PUBLIC_TRANSPORT) Triple(
                    JourneyType.CAR,
                    index,
                    journey
                ) else null
            })
        }
        // When nothing qualifies or the conditions below fail, any timer that is already running
        // is left untouched.
        if (!refreshableJourneys.isEmpty()) {
            // Refreshing needs an auto-refresh configuration and a request by departure time. It
            // also needs either no dateTime or one that TransitUtils.isNowInRange accepts.
            val shouldStartRefresh = JourneySdk.instance.configuration.features.journeys?.autoRefresh != null &&
                    journeyRequestModel.timeReference == DepartureMode.DEPARTURE &&
                    journeyRequestModel.dateTime.let { it == null || TransitUtils.isNowInRange(it) }
            if (shouldStartRefresh) {
                // The old refresh is cancelled first, so only one timer started here runs at a
                // time.
                cancelRefreshTimer()
                // This is a non-daemon timer thread named with a fresh id.
                val timer = Timer(generateUuid(), false)
                // With a frequency of 15, the interval is 15 * 1000 = 15000 ms.
                val autoRefresh = JourneySdk.instance.configuration.features.journeys?.autoRefresh
                // refresh period in ms, 30 s when no frequency is configured
                val refreshIntervalMs: Long = if (autoRefresh != null) {
                    (autoRefresh.frequency * 1000).toLong()
                } else {
                    30000L
                }
                val task = DispatchTask(
                    3,
                    refreshableJourneys,
                    this
                )
                // With an initial delay of 0, the first refresh runs at once. Fixed-rate
                // scheduling means a late run is followed by quick catch-up runs.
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

    /**
     * This reads JourneySdk.instance and then returns a new, default ExternalViewInjectionState on
     * every call.
     */
    fun createNavigationState(): ExternalViewInjectionState {
        JourneySdk.instance
        return ExternalViewInjectionState()
    }

    /**
     * For example, ordinal 3 sets fourthTabLoaded, and any ordinal above 4 throws
     * NoWhenBranchMatchedException.
     */
    fun setLoadedTabState(selectedTab: JourneyType, isLoaded: Boolean) {
        // tabs are matched by ordinal, the first two share one flag
        when (selectedTab.ordinal) {
            0, 1 -> firstTabsLoaded = isLoaded
            2 -> thirdTabLoaded = isLoaded
            3 -> fourthTabLoaded = isLoaded
            4 -> fifthTabLoaded = isLoaded
            else -> throw NoWhenBranchMatchedException()
        }
    }
}
