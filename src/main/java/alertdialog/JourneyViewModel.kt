/*
 * Holds the state of one selected journey's roadmap screen and keeps it current with background
 * timers. updateJourneyState maps a RoadmapDomain into a SharedSelectedJourneyModel and a
 * RoadmapModel, and stores the same_journey_schedules link in requestUrl. It may then start two
 * timers. startPolling asks for park and bike-share availability for roadmap items, and
 * startJourneyRefresh rebuilds a journeys request from that link's query string and runs
 * SameJourneyScheduleTask. Each start method cancels its previous task and timer first, and
 * onCleared cancels both pairs; values are published with postValue, which may be called from any
 * thread.
 */
package alertdialog

import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.domain.PoiDomain
import app.domain.RoadmapDomain
import app.journey.config.CarParkingSectionModel
import app.journey.config.ConfigStyle
import app.journey.config.DepartureMode
import app.journey.config.JourneySdk
import app.journey.config.JourneysRequest
import app.journey.config.LineModel
import app.journey.config.MobilityType
import app.journey.config.ParkMode
import app.journey.config.AddPoiInfo
import app.journey.config.PreferenceMode
import app.journey.config.PublicTransportMode
import app.journey.config.PublicTransportSectionModel
import app.journey.config.ScheduleMode
import app.journey.config.SectionModel
import app.journey.config.SharedSelectedJourneyModel
import app.journey.config.StationModel
import app.journey.config.StreetNetworkMode
import app.journey.config.StreetNetworkSectionModel
import app.journey.mapper.JourneyMapper
import app.journey.model.PublicTransportRoadmapItemModel
import app.journey.model.RoadmapItem
import app.journey.model.RoadmapModel
import app.journey.model.SameJourneyScheduleModel
import app.query.QueryParams
import journey.request.JourneysRequestParams
import journey.request.RoadmapItemType
import app.section.toLine
import app.journey.extensions.toUserZone
import app.usecase.plan.TransportMode
import transport.TransportMode2
import app.travel.BookmarkJourneyUseCase
import app.travel.DeleteJourneyUseCase
import app.travel.JourneyFetchUseCase
import app.travel.JourneyUseCase
import app.travel.LiveJourneyUseCase
import app.travel.TransferPlacesUseCase
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat
import java.util.Timer
import java.util.TimerTask
import app.journey.config.JourneyRouteState
import app.journey.model.BikeRoadmapItemModel
import app.journey.model.CarRoadmapItemModel
import app.travel.PoiTypeParams
import usecase.dragSafe
import java.util.regex.Pattern

/**
 * Every use case is injected through the constructor and exposed as a public val. Within this
 * class's own methods, fetchParkAvailabilityUseCase is the one called directly, and only by the
 * polling task.
 */
class JourneyViewModel(val deleteFavoriteJourneyUseCase: DeleteJourneyUseCase,
                       val fetchIsJourneyBookmarkedUseCase: BookmarkJourneyUseCase,
                       val fetchNearbyStopPointsUseCase: TransferPlacesUseCase,
                       val fetchParkAvailabilityUseCase: LiveJourneyUseCase,
                       val fetchRoadmapUseCase: JourneyUseCase,
                       val fetchSameJourneyScheduleUseCase: JourneyFetchUseCase,
                       val saveFavoriteJourneyUseCase: BookmarkJourneyUseCase) : BaseViewModel() {

    /**
     * Plain nullable property, not LiveData. It stays null until updateJourneyState builds the
     * selected-journey model from a roadmap.
     */
    var journeySelectionInfoLiveData: SharedSelectedJourneyModel? = null
    /**
     * The current same-journey schedule task. startJourneyRefresh cancels and replaces it, and
     * onCleared cancels it.
     */
    var journeysTask: SameJourneyScheduleTask? = null
    /**
     * The current availability-polling task, kept so that startPolling and onCleared can cancel
     * it.
     */
    var refreshTask: TimerTask? = null
    /**
     * Each timer owns one background thread. A new timer is created on every start call, after the
     * old one is cancelled.
     */
    private var pollingTimer: Timer? = null
    private var journeysTimer: Timer? = null

    var searchDateTime: DateTime? = null
    var query: String = ""
    /**
     * Href of the roadmap's same_journey_schedules link, set by updateJourneyState. It is empty
     * when no such link exists, and then startJourneyRefresh schedules nothing.
     */
    var requestUrl: String = ""
    val journeysPagerLiveData = MutableLiveData<Any>()
    /**
     * Carries the item position, item type and mapped section data, so an observer can update one
     * pager item. onItemClicked posts here.
     */
    val journeysPagerItemLiveData = MutableLiveData<Triple<Int, RoadmapItemType, Any>>()
    val roadmapLiveData = MutableLiveData<RoadmapModel>()
    val snackBarMessageLiveData = MutableLiveData<Any>()
    /** Next departures of the roadmap's first public-transport section, earliest first. */
    val statusLiveData = MutableLiveData<List<SameJourneyScheduleModel>>()
    /** The date and time the roadmap was asked for. */
    var departureTime: DateTime = DateTime.now()
    /**
     * Set to construction time in init.
     */
    var lastSearchTime: DateTime
    var initialLoad = true
    /**
     * Schedule type put back on [searchParams] when realtime data is not enforced
     */
    var lastScheduleType: ScheduleMode
    /**
     * Created in init. startJourneyRefresh reads its dateTimeRepresents and dateTime and
     * overwrites its scheduleType.
     */
    var searchParams: JourneysRequest
    var emptyList: List<Any> = listOf()
    /**
     * Starts out as the same empty list instance as emptyList.
     */
    var lastResult: Any = emptyList

    init {
        lastSearchTime = DateTime.now()
        lastScheduleType = ScheduleMode.BASE_SCHEDULE
        searchParams = JourneysRequest().apply {
            // Inside apply, dateTime refers to the new request's own value. It is moved to the
            // user's zone only when it is non-null.
            dateTime = dateTime?.toUserZone()
        }

        LinkedHashSet<Any>()
        LinkedHashSet<Any>()
        LinkedHashSet<Any>()
        LinkedHashSet<Any>()
        LinkedHashSet<Any>()
    }

    /**
     * Cancels any previous polling, then starts a timer whose task sends one availability request
     * on every tick for each bike-share rent point, bike-share put-back point and car park found
     * in items. Items with a blank poi id are skipped. The first tick runs at once.
     */
    fun startPolling(items: ArrayList<RoadmapItem>) {
        refreshTask?.cancel()
        refreshTask = null
        pollingTimer?.cancel()
        // Schedule timer rate as defined via JourneySDK policy
        val timer = Timer(generateUuid(), false)
        pollingTimer = timer
        val policy = JourneySdk.getInstance().configuration.features.parkAvailability
        // The policy frequency is in seconds, so 20 becomes a 20000 ms period. Without a
        // parkAvailability policy or frequency, the period is 30000 ms.
        val frequency = policy?.frequency?.times(1000)?.toLong() ?: 30000L
        val task = object : TimerTask() {
            override fun run() {
                val viewModel = this@JourneyViewModel
                val poiUseCase = viewModel.fetchParkAvailabilityUseCase
                val itemModels = items
                // Each entry pairs the item's position in items with its type and poi id, so the
                // handler receives the row the result belongs to.
                val bssRentTasks = itemModels
                    .withIndex()
                    .map {
                        val roadmapItem = it.value
                        if (roadmapItem is BikeRoadmapItemModel && !roadmapItem.bssRentPoiId.isBlank()) {
                            Triple(it.index, RoadmapItemType.BSS_RENT, roadmapItem.bssRentPoiId)
                        } else null
                    }
                    .mapNotNull { it }
                // The third handler argument differs per kind: 0 for rentals, 1 for put-backs and
                // 2 for car parks.
                bssRentTasks.forEach { possibleJourneyTask ->
                    dragSafe(poiUseCase, PoiTypeParams(possibleJourneyTask.second, possibleJourneyTask.third, JourneyRouteState.ROADMAP), JourneyResultHandler(viewModel, possibleJourneyTask, 0), 2)
                }
                val bssPutBackTasks = itemModels
                    .withIndex()
                    .map {
                        val roadmapItem = it.value
                        if (roadmapItem is BikeRoadmapItemModel && !roadmapItem.bssPutBackPoiId.isBlank()) {
                            Triple(it.index, RoadmapItemType.BSS_PUT_BACK, roadmapItem.bssPutBackPoiId)
                        } else null
                    }
                    .mapNotNull { it }
                bssPutBackTasks.forEach { possibleJourneyTask ->
                    dragSafe(poiUseCase, PoiTypeParams(possibleJourneyTask.second, possibleJourneyTask.third, JourneyRouteState.ROADMAP), JourneyResultHandler(viewModel, possibleJourneyTask, 1), 2)
                }
                // A CarRoadmapItemModel with a non-blank carParkPoiId gives one CAR_PARK entry.
                // Bike items never reach this list.
                val carParkTasks = itemModels
                    .withIndex()
                    .map {
                        val roadmapItem = it.value
                        if (roadmapItem is CarRoadmapItemModel && !roadmapItem.carParkPoiId.isBlank()) {
                            Triple(it.index, RoadmapItemType.CAR_PARK, (it.value as CarRoadmapItemModel).carParkPoiId)
                        } else null
                    }
                    .mapNotNull { it }
                carParkTasks.forEach { possibleJourneyTask ->
                    dragSafe(poiUseCase, PoiTypeParams(possibleJourneyTask.second, possibleJourneyTask.third, JourneyRouteState.ROADMAP), JourneyResultHandler(viewModel, possibleJourneyTask, 2), 2)
                }
            }
        }
        // Fixed-rate scheduling: if a run starts late, the following runs come in quick succession
        // to keep the average period.
        timer.scheduleAtFixedRate(task, 0L, frequency)
        refreshTask = task
    }

    /**
     * Cancels any running schedule refresh first. When the roadmap has a public-transport section
     * and the same_journey_schedules link carries allowed_id values, it rebuilds the journeys
     * request from that link's query string and runs SameJourneyScheduleTask on a new timer.
     * Parsing datetime can throw IllegalArgumentException, which updateJourneyState catches. By
     * then the old task is already cancelled, so the refresh simply stops.
     */
    fun startJourneyRefresh(journeyId: String, travelId: String, items: ArrayList<RoadmapItem>) {
        journeysTask?.cancel()
        journeysTask = null
        journeysTimer?.cancel()
        journeysTimer = null
        // View type 5 marks the public transport section
        val publicTransportSection = items.firstOrNull { it.viewType == 5 } as? PublicTransportRoadmapItemModel
        // Parsed before the guard. When requestUrl is blank, the guard short-circuits before any
        // parameter is read.
        val queryParams = QueryParams(requestUrl)
        // Refresh is scheduled only when there is a public transport section, a same-journey link
        // and at least one allowed_id. Otherwise nothing is scheduled here and any earlier
        // journeysTask stays stopped, because it is cancelled above.
        if (publicTransportSection != null && !requestUrl.isBlank() && queryParams.getList("allowed_id").toList().isNotEmpty()) {
            // Fields are copied one by one from named query parameters of the link. Enum fields
            // come from fixed string matches with a default.
            val payload = JourneysRequest().apply {
                maxWaitingDuration = queryParams.getInt("additional_time_after_first_section_taxi")
                additionalTimeBeforeLastSectionTaxi = queryParams.getInt("additional_time_before_last_section_taxi")
                transportModes = queryParams.getList("allowed_id").toSet()
                cyclingSpeed = queryParams.getDecimal("bike_speed")
                bikeSpeed = queryParams.getDecimal("bss_speed")
                carNoParkSpeed = queryParams.getDecimal("car_no_park_speed")
                carSpeed = queryParams.getDecimal("car_speed")
                maxTransfersCount = queryParams.getInt("count")
                // Any value other than adapted_schedule or realtime, including a missing one,
                // gives BASE_SCHEDULE.
                val scheduleType = when (queryParams.getString("data_freshness")) {
                    "adapted_schedule" -> ScheduleMode.ADAPTED_SCHEDULE
                    "realtime" -> ScheduleMode.REALTIME
                    else -> ScheduleMode.BASE_SCHEDULE
                }
                this.scheduleType = scheduleType
                // A missing datetime is parsed as an empty string. Joda rejects it with
                // IllegalArgumentException, which ends this call before any timer is created.
                dateTime = DateTimeFormat.forPattern("yyyyMMdd'T'HHmmss").parseDateTime(queryParams.getString("datetime") ?: "")
                // Only arrival switches to ARRIVAL. Anything else, or no value, means DEPARTURE.
                dateTimeRepresents = when (queryParams.getString("datetime_represents")) {
                    "arrival" -> DepartureMode.ARRIVAL
                    else -> DepartureMode.DEPARTURE
                }
                departureOffset = queryParams.getInt("depth")
                arrivalId = queryParams.getString("to") ?: ""
                // Only none maps to NONE. Every other value gives INDIFFERENT.
                preference = when (queryParams.getString("direct_path")) {
                    "none" -> PreferenceMode.NONE
                    else -> PreferenceMode.INDIFFERENT
                }
                disruptionActive = queryParams.getBoolean("disruption_active")
                bikeAllowed = queryParams.getBoolean("equipment_details")
                walkingMaxDistance = queryParams.getInt("free_radius_from")
                maxCarDistance = queryParams.getInt("free_radius_to")
                directPath = queryParams.getBoolean("is_journey_schedules")
                walkingDuration = queryParams.getInt("max_bike_direct_path_duration")
                bikeDuration = queryParams.getInt("max_bike_duration_to_pt")
                carDuration = queryParams.getInt("max_bss_direct_path_duration")
                bikePenalty = queryParams.getInt("max_bss_duration_to_pt")
                bikeMaxDistance = queryParams.getInt("max_car_direct_path_duration")
                carMaxDuration = queryParams.getInt("max_car_duration_to_pt")
                maxCarNoParkDirectPathDuration = queryParams.getInt("max_car_no_park_direct_path_duration")
                maxCarNoParkDuration = queryParams.getInt("max_car_no_park_duration_to_pt")
                maxDuration = queryParams.getInt("max_duration")
                maxTransfersDuration = queryParams.getInt("max_duration_to_pt")
                maxNbJourneys = queryParams.getInt("max_nb_journeys")
                maxTransfers = queryParams.getInt("max_nb_transfers")
                carSharedMaxDuration = queryParams.getInt("max_ridesharing_direct_path_duration")
                carSharedMaxDistance = queryParams.getInt("max_ridesharing_duration_to_pt")
                taxiDuration = queryParams.getInt("max_taxi_direct_path_duration")
                taxiMaxDistance = queryParams.getInt("max_taxi_duration_to_pt")
                bikeMaxDuration = queryParams.getInt("max_waiting_duration")
                carMaxDistance = queryParams.getInt("max_walking_direct_path_duration")
                maxAdditionalTranferCount = queryParams.getInt("max_walking_duration_to_pt")
                defaultTransfersCount = queryParams.getInt("min_nb_journeys")
                minTransfersDuration = queryParams.getInt("min_nb_transfers")
                departureId = queryParams.getString("from") ?: ""
                carSharedSpeed = queryParams.getDecimal("ridesharing_speed")
                taxiSpeed = queryParams.getDecimal("taxi_speed")
                timeFrameDuration = queryParams.getInt("timeframe_duration")
                // Unknown or missing traveler types fall back to STANDARD.
                travelerType = when (queryParams.getString("traveler_type")) {
                    "fast_walker" -> ConfigStyle.FAST
                    "luggage" -> ConfigStyle.LUGGAGE
                    "slow_walker" -> ConfigStyle.SLOW
                    "wheelchair" -> ConfigStyle.WHEELCHAIR
                    else -> ConfigStyle.STANDARD
                }
                walkSpeed = queryParams.getDecimal("walking_speed")
                wheelchair = queryParams.getBoolean("wheelchair")
            }

            // add_poi_infos[] appears percent-encoded in the raw URL, so the regex scans
            // requestUrl itself rather than QueryParams, and each value runs up to the next &. For
            // example, two occurrences with bss_stands and car_park give BSS_STANDS and CAR_PARK,
            // while an unknown value gives NONE.
            val poiInfoTypesRegex = Pattern.compile("add_poi_infos%5B%5D=([^&]+)")
            val matcher = poiInfoTypesRegex.matcher(requestUrl)
            val typesList = ArrayList<AddPoiInfo>()
            while (matcher.find()) {
                val value = matcher.group(1)
                if (value != null) {
                    typesList.add(when (value) {
                        "bss_stands" -> AddPoiInfo.BSS_STANDS
                        "car_park" -> AddPoiInfo.CAR_PARK
                        else -> AddPoiInfo.NONE
                    })
                }
            }

            // Arguments are positional. First come the poi info types, then the direct path, first
            // section, forbidden uris and last section lists, then the park mode, which is null
            // for a missing or unknown park_mode. Converting to sets drops repeated values.
            val config = JourneysRequestParams(typesList.toSet(), queryParams.getList("direct_path_mode").toSet(),
                queryParams.getList("first_section_mode").toSet(), queryParams.getList("forbidden_uris").toSet(), queryParams.getList("last_section_mode").toSet(),
                when (queryParams.getString("park_mode")) {
                    "none" -> ParkMode.NONE
                    "on_street" -> ParkMode.ON_STREET
                    "park_and_ride" -> ParkMode.PARK_AND_RIDE
                    else -> null
                })

            val searchRequest = Pair(payload, config)
            // For arrival searches, the link's datetime is replaced by the date and time held in
            // searchParams.
            if (searchParams.dateTimeRepresents == DepartureMode.ARRIVAL) payload.dateTime = searchParams.dateTime
            // This writes to searchParams, not to payload. It sets REALTIME when
            // showRealtimeDelays is on, and lastScheduleType otherwise.
            searchParams.scheduleType = if (JourneySdk.getInstance().configuration.features.showRealtimeDelays) { ScheduleMode.REALTIME } else {
                lastScheduleType
            }
            // Schedule timer rate as defined via JourneySDK policy
            val timer = Timer(generateUuid(), false)
            journeysTimer = timer
            val policy = JourneySdk.getInstance().configuration.features.nextDepartures
            val roadmap = policy?.roadmap
            // The roadmap frequency is in seconds, so 60 gives a 60000 ms period. Without a
            // nextDepartures policy or its roadmap entry, the period is 30000 ms.
            val frequency = if (policy == null || roadmap == null) 30000L else (roadmap.frequency * 1000).toLong()
            // The task receives this view model, both ids, the request pair and the
            // public-transport item.
            val localTask = SameJourneyScheduleTask(this, journeyId, travelId, searchRequest, publicTransportSection)
            // The first run happens at once, then one per period, on the timer's own thread.
            timer.scheduleAtFixedRate(localTask, 0L, frequency)
            journeysTask = localTask
        }
    }

    /**
     * Handle journey details clicked
     */
    fun onItemClicked(pos: Int, kind: RoadmapItemType, poiDomain: PoiDomain) {
        // postValue lets this be called from any thread. JourneyMapper.toSectionStat builds the
        // section data from the poi and kind.
        journeysPagerItemLiveData.postValue(Triple(pos, kind, JourneyMapper.toSectionStat(poiDomain, kind)))
    }

    /**
     * Maps the roadmap into the shared selection model, records the refresh link, optionally
     * starts availability polling and schedule refresh, and finally posts the roadmap model. The
     * two fingerprints become startJourneyRefresh's journeyId and travelId, in that order, and
     * both default to empty strings.
     */
    fun updateJourneyState(roadmap: RoadmapDomain, pollRoadmap: Boolean, currentRoadmapFingerPrint: String = "", initialRoadmapFingerPrint: String = "") {
        // create journey selected model
        val sections = roadmap.sections.map { section ->
            val type = TransportMode2.fromType(section.type)
            val to = section.to
            val from = section.from
            // Mapping goes by the ordinal of the parsed TransportMode2 value, so it follows that
            // enum's declaration order. Ordinals above 15 throw NoWhenBranchMatchedException,
            // which is not caught in this method.
            val mobilityType = when (type.ordinal) {
                0 -> MobilityType.ALIGHTING
                1 -> MobilityType.BOARDING
                2 -> MobilityType.BSS_PUT_BACK
                3 -> MobilityType.BSS_RENT
                4 -> MobilityType.CROW_FLY
                5 -> MobilityType.LANDING
                6 -> MobilityType.LEAVE_PARKING
                7 -> MobilityType.UNKNOWN
                8 -> MobilityType.ON_DEMAND_TRANSPORT
                9 -> MobilityType.CAR_PARKING
                10 -> MobilityType.PUBLIC_TRANSPORT
                11 -> MobilityType.RIDESHARING
                12 -> MobilityType.STREET_NETWORK
                13 -> MobilityType.STAY_IN
                14 -> MobilityType.TRANSFER
                15 -> MobilityType.WAITING
                else -> throw NoWhenBranchMatchedException()
            }
            // Only public transport, on-demand transport, car parking and street network sections
            // carry details. All other kinds get null.
            val details: Any? = when (mobilityType) {
                MobilityType.ON_DEMAND_TRANSPORT, MobilityType.PUBLIC_TRANSPORT -> {
                    val line = section.toLine()
                    // Matches the physical mode id exactly. Any id not listed becomes UNKNOWN.
                    val transportMode = when (section.physicalModeId) {
                        "physical_mode:Air" -> PublicTransportMode.AIR
                        "physical_mode:Bike" -> PublicTransportMode.BIKE
                        "physical_mode:BikeSharingService" -> PublicTransportMode.BSS
                        "physical_mode:Boat" -> PublicTransportMode.BOAT
                        "physical_mode:Bus" -> PublicTransportMode.BUS
                        "physical_mode:BusRapidTransit" -> PublicTransportMode.BUS_RAPID_TRANSIT
                        "physical_mode:Car" -> PublicTransportMode.CAR
                        "physical_mode:CheckIn" -> PublicTransportMode.CHECK_IN
                        "physical_mode:CheckOut" -> PublicTransportMode.CHECK_OUT
                        "physical_mode:Coach" -> PublicTransportMode.COACH
                        "physical_mode:Ferry" -> PublicTransportMode.FERRY
                        "physical_mode:Funicular" -> PublicTransportMode.FUNICULAR
                        "physical_mode:LocalTrain" -> PublicTransportMode.LOCAL_TRAIN
                        "physical_mode:LongDistanceTrain" -> PublicTransportMode.LONG_DISTANCE_TRAIN
                        "physical_mode:Metro" -> PublicTransportMode.METRO
                        "physical_mode:RailShuttle" -> PublicTransportMode.RAIL_SHUTTLE
                        "physical_mode:RapidTransit" -> PublicTransportMode.RAPID_TRANSIT
                        "physical_mode:Shuttle" -> PublicTransportMode.SHUTTLE
                        "physical_mode:SuspendedCableCar" -> PublicTransportMode.SUSPENDED_CABLE_CAR
                        "physical_mode:Taxi" -> PublicTransportMode.TAXI
                        "physical_mode:Train" -> PublicTransportMode.TRAIN
                        "physical_mode:Tramway" -> PublicTransportMode.TRAMWAY
                        else -> PublicTransportMode.UNKNOWN
                    }
                    // Stops keep their roadmap order and are copied into a new ArrayList of
                    // StationModel.
                    PublicTransportSectionModel(transportMode, LineModel(line.code, line.name, line.color, line.textColor, line.network),
                        ArrayList(section.stopDateTimes.map { stop -> StationModel(stop.id, stop.name, stop.dateTime) }))
                }
                MobilityType.CAR_PARKING -> {
                    // Car parking details take the id and name of the section's starting point.
                    CarParkingSectionModel(from.id, from.name, section.encodedParkingData)
                }
                MobilityType.STREET_NETWORK -> {
                    // This also depends on app.usecase.plan.TransportMode constant order, but unlike the section
                    // mapping above, an unmapped ordinal falls back to UNKNOWN instead of
                    // throwing.
                    val streetMode = when (TransportMode.parseMode(section.mode).ordinal) {
                        1 -> StreetNetworkMode.BIKE
                        2 -> StreetNetworkMode.BSS
                        6 -> StreetNetworkMode.CAR
                        7 -> StreetNetworkMode.CAR_NO_PARK
                        9 -> StreetNetworkMode.CROW_FLY
                        19 -> StreetNetworkMode.RIDESHARING
                        21 -> StreetNetworkMode.TAXI
                        25 -> StreetNetworkMode.WALKING
                        else -> StreetNetworkMode.UNKNOWN
                    }
                    StreetNetworkSectionModel(streetMode)
                }
                else -> null
            }
            // Coordinates for both ends come from JourneyMapper.toLatLng. details is the per-kind
            // value chosen above.
            SectionModel(section.departureTime, section.arrivalTime, from.name, to.name,
                JourneyMapper.toLatLng(from), JourneyMapper.toLatLng(to), mobilityType, section.distance, section.duration, details)
        }
        journeySelectionInfoLiveData = SharedSelectedJourneyModel(roadmap.departureTime, roadmap.arrivalTime, roadmap.origin,
            roadmap.destination, roadmap.originCoords, roadmap.destinationCoords, ArrayList(sections))
        // Only the first link with rel same_journey_schedules is used. With none, requestUrl
        // becomes empty and startJourneyRefresh then schedules nothing.
        val link = roadmap.links.firstOrNull { it.rel == "same_journey_schedules" }
        requestUrl = link?.href ?: ""
        val roadmapModel = JourneyMapper.toJourney(roadmap)
        val items = roadmapModel.items
        // Polling needs both the caller's pollRoadmap flag and disruption info in the SDK
        // configuration.
        if (pollRoadmap && JourneySdk.getInstance().configuration.hasDisruptionInfo()) {
            startPolling(items)
        }
        if (JourneySdk.getInstance().configuration.isJourneyRefreshEnabled()) {
            // An IllegalArgumentException from building the refresh request, such as an unparsable
            // datetime, is swallowed so the roadmap is still posted below.
            try {
                startJourneyRefresh(currentRoadmapFingerPrint, initialRoadmapFingerPrint, items)
            } catch (e: IllegalArgumentException) {
            }
        }
        // Posted last, after the timers are set up. Because postValue is used, observers receive
        // it later on the main thread.
        roadmapLiveData.postValue(roadmapModel)
    }

    /**
     * Stops both tasks and both timers, so no timer thread keeps running or posting after the view
     * model is cleared.
     */
    override fun onCleared() {
        refreshTask?.cancel()
        pollingTimer?.cancel()
        journeysTask?.cancel()
        journeysTimer?.cancel()
        super.onCleared()
    }

}
