package app.journey2

import alertdialog.JourneyFragmentAction
import alertdialog.JourneyViewModel
import alertdialog.LineAlertSubscriptionDialog
import alertdialog.RoadmapFragment
import app.aroundme.ui.MapActionRunner
import app.base.BaseViewModel
import com.google.android.gms.internal.measurement.i4_2
import com.garlato.landador.sdk.ui.journey.presentation.ui.journeys.JourneysFragment
import app.journey.config.ConfigStyle
import app.journey.config.JourneyRouteState
import app.journey.config.ParkMode
import config.PoiType
import app.journey.config.ScheduleMode
import app.dispatch.DispatchFunction
import app.domain.RoadmapDomain
import app.drag.DragCallback
import landador.io.EmptyError
import landador.io.Outcome
import app.journey.model.SectionModel
import org.joda.time.DateTime
import journey.request.JourneyPreferences
import journey.request.JourneyType
import app.transit.util.TransitUtils
import travel.JourneysParams
import app.travel.TransferPlacesParams3
import app.util.JourneyUtils

class JourneysActionFunction(
    val kind: Int,
    val target: Any?,
    val param: Any?,
    val flag: Boolean
) : (Any?) -> Any {

    /**
     * The secondary constructor fixes kind to 3, which no branch names, so it always runs the else
     * branch on a query Outcome.
     */
    constructor(target: JourneyViewModel, flag: Boolean, param: String) : this(3, target, param, flag)

    /**
     * Each kind casts target, param and value to different types, so a mismatched kind throws
     * ClassCastException.
     */
    override fun invoke(value: Any?): Any = when (kind) {
        2 -> {
            val roadmapFragment = target as RoadmapFragment
            val list = param as List<SectionModel>

            val function = value as List<String>
            // emptyList keeps every section, while lastResult keeps only the sections whose lineId
            // is in the value list.
            roadmapFragment.viewModel.emptyList = list
            roadmapFragment.viewModel.lastResult = list.filter { sectionModel -> function.contains(sectionModel.lineId) }

            // No dialog is shown when none of the sections' lines are in the list.
            if (roadmapFragment.viewModel.lastResult.isNotEmpty()) {
                LineAlertSubscriptionDialog(
                        roadmapFragment.requireContext(),
                        true,
                        flag,
                        roadmapFragment.viewModel.lastResult,
                        JourneyFragmentAction(roadmapFragment, 5),
                        null,
                        32
                ).show()
            }
            Unit
        }
        1 -> {
            // Here target holds the sections and param holds the fragment, the reverse of kind 2.
            val it1 = target as Iterable<SectionModel>
            val roadmapFragment = param as RoadmapFragment

            val lines = value as List<String>

            val followLines = it1.filter { lines.contains(it.lineId) }
            if (followLines.isNotEmpty()) {
                val selectedLine = followLines
                LineAlertSubscriptionDialog(
                        roadmapFragment.requireContext(),
                        false,
                        flag,
                        followLines,
                        null,
                        MapActionRunner(selectedLine, roadmapFragment, it1, 4),
                        16
                ).show()
            }
            Unit
        }
        0 -> {
            val journeysFragment = target as JourneysFragment
            val type = param as JourneyType

            // A null preferences value leaves the current category selections and request settings
            // unchanged.
            val preferences = value as JourneyPreferences?
            if (preferences != null) {
                for (category in journeysFragment.viewModel.transportCategories) {
                    // Selections are looked up by position, so the list must be at least as long
                    // as transportCategories. Equal categories all read the index of the first
                    // match.
                    category.isSelected = preferences.transportCategorySelections[journeysFragment.viewModel.transportCategories.indexOf(category)]
                }

                val request = journeysFragment.viewModel.journeyParams
                request.travelerType = preferences.travelerType
                request.walkSpeed = preferences.cyclingSpeed.walkSpeed
                request.bikeSpeed = preferences.cyclingSpeed.bikeSpeed
            }

            // These checks run after the preferences are applied, so they reflect the new
            // selection.
            val hasTransports = JourneysFragment.hasJourneysForMode(journeysFragment.viewModel.transportCategories.filter { it.isSelected }, JourneyType.TRANSPORTS)
            val hasBike = JourneysFragment.hasJourneysForMode(journeysFragment.viewModel.transportCategories.filter { it.isSelected }, JourneyType.BIKE)
            val hasCar = JourneysFragment.hasJourneysForMode(journeysFragment.viewModel.transportCategories.filter { it.isSelected }, JourneyType.CAR)
            val hasRidesharing = JourneysFragment.hasJourneysForMode(journeysFragment.viewModel.transportCategories.filter { it.isSelected }, JourneyType.RIDESHARING)
            // noModeSelected is true only when all four checks are false.
            journeysFragment.viewModel.noModeSelected = !hasTransports && !hasBike && !hasCar && !hasRidesharing
            journeysFragment.viewModel.transportsUnselected = !hasTransports
            // With no categories, the filters keep whatever the previous request left in them.
            if (journeysFragment.viewModel.transportCategories.isNotEmpty()) {
                val linkedHashSet = LinkedHashSet<PoiType>()
                val allowedFirstSectionModes = i4_2.G(arrayOf("walking"))
                val allowedLastSectionModes = i4_2.G(arrayOf("walking"))
                val allowedDirectPathModes = i4_2.G(arrayOf("walking"))
                val linkedHashSet2 = LinkedHashSet<String>()
                val linkedHashSet3 = LinkedHashSet<String>()
                val parkModes = ArrayList<ParkMode?>()
                for (category in journeysFragment.viewModel.transportCategories.filter { it.isSelected }) {
                    linkedHashSet2.addAll(category.physicalModeIds)
                    allowedFirstSectionModes.addAll(category.firstSectionModes)
                    allowedLastSectionModes.addAll(category.lastSectionModes)
                    allowedDirectPathModes.addAll(category.directPathModes)
                    linkedHashSet.addAll(category.addPoiInfos)
                    parkModes.add(category.parkMode)
                }
                val type2 = type
                val physicalModeIds = linkedHashSet2
                // Drop the physical modes that the requested journey type handles on its own
                val filteredModes = when (type2.ordinal) {
                    // Ordinals match the request id switch below: 2 is bike, 3 is car, 4 is
                    // ridesharing, and any other ordinal is transports.
                    1, 0 -> {
                        physicalModeIds.filter { mode -> mode != "physical_mode:Bike" && mode != "physical_mode:BikeSharingService" && mode != "physical_mode:Car" }
                    }
                    2 -> {
                        physicalModeIds.filter { mode -> mode != "physical_mode:Car" }
                    }
                    3 -> {
                        physicalModeIds.filter { mode -> mode != "physical_mode:Bike" && mode != "physical_mode:BikeSharingService" }
                    }
                    else -> {
                        physicalModeIds.toMutableList()
                    }
                }
                linkedHashSet2.clear()
                linkedHashSet2.addAll(filteredModes)
                val allowedFirstSectionModes2 = type
                val it2 = allowedFirstSectionModes
                // Walking is kept for every type when present, so it can accompany any type's
                // first and last sections.
                val filter = it2.filter { mode ->
                    when (allowedFirstSectionModes2.ordinal) {
                        2 -> mode == "bike" || mode == "bss" || mode == "walking"
                        3 -> mode == "car" || mode == "car_no_park" || mode == "walking"
                        4 -> mode == "ridesharing" || mode == "walking"
                        else -> mode == "walking"
                    }
                }
                allowedFirstSectionModes.clear()
                allowedFirstSectionModes.addAll(filter)
                val allowedFirstSectionModes3 = type
                val it3 = allowedLastSectionModes
                val filter2 = it3.filter { mode ->
                    when (allowedFirstSectionModes3.ordinal) {
                        2 -> mode == "bike" || mode == "bss" || mode == "walking"
                        3 -> mode == "car" || mode == "car_no_park" || mode == "walking"
                        4 -> mode == "ridesharing" || mode == "walking"
                        else -> mode == "walking"
                    }
                }
                allowedLastSectionModes.clear()
                allowedLastSectionModes.addAll(filter2)
                val collection = allowedDirectPathModes
                // Unlike first and last sections, direct paths drop walking for ordinals 2 to 4.
                // For example, {walking, bike, bss, car} with ordinal 2 leaves {bike, bss}.
                when (type.ordinal) {
                    2 -> {
                        collection.retainAll(setOf("bike", "bss"))
                    }
                    3 -> {
                        collection.retainAll(listOf("car", "car_no_park"))
                    }
                    4 -> {
                        collection.retainAll(setOf("ridesharing"))
                    }
                    else -> {
                        collection.retainAll(setOf("walking"))
                    }
                }
                // Only BIKE keeps BSS stands and only CAR keeps car parks; every other type sends
                // no POI infos.
                val filter4 = linkedHashSet.filter { poiType -> if (type == JourneyType.BIKE) poiType == PoiType.BSS_STANDS else (poiType == PoiType.CAR_PARK && type == JourneyType.CAR) }
                linkedHashSet.clear()
                linkedHashSet.addAll(filter4)
                var parkMode2: ParkMode? = null
                // Park modes count only for CAR, and ON_STREET wins over NONE. Any other mode or
                // type leaves parkMode null.
                val filter5 = parkModes.filter {
                    parkMode -> type == JourneyType.CAR && parkMode != null
                }
                val parkModeSet = filter5.filterNotNull().toSet()
                if (parkModeSet.contains(ParkMode.ON_STREET)) {
                    parkMode2 = ParkMode.ON_STREET
                } else if (parkModeSet.contains(ParkMode.NONE)) {
                    parkMode2 = ParkMode.NONE
                }

                // This uses the sortOrder set from preferences above, so it must run after that
                // step. It strips bike and bss after type filtering, which for ordinal 2 can leave
                // direct paths empty.
                when (journeysFragment.viewModel.journeyParams.travelerType) {
                    ConfigStyle.LUGGAGE, ConfigStyle.WHEELCHAIR -> {
                        allowedFirstSectionModes.remove("bike")
                        allowedFirstSectionModes.remove("bss")
                        allowedLastSectionModes.remove("bike")
                        allowedLastSectionModes.remove("bss")
                        allowedDirectPathModes.remove("bike")
                        allowedDirectPathModes.remove("bss")
                    }
                    else -> {}
                }
                val hashSetOf = setOf("physical_mode:Air", "physical_mode:Bike",
                        "physical_mode:BikeSharingService", "physical_mode:Boat", "physical_mode:Bus",
                        "physical_mode:BusRapidTransit", "physical_mode:Car", "physical_mode:CheckIn",
                        "physical_mode:CheckOut", "physical_mode:Coach", "physical_mode:Ferry",
                        "physical_mode:Funicular", "physical_mode:LocalTrain",
                        "physical_mode:LongDistanceTrain", "physical_mode:Metro", "physical_mode:RailShuttle",
                        "physical_mode:RapidTransit", "physical_mode:Shuttle",
                        "physical_mode:SuspendedCableCar", "physical_mode:Taxi", "physical_mode:Train",
                        "physical_mode:Tramway")
                val toList = linkedHashSet2.map { str -> str }
                // Every known physical mode that was not selected is forbidden
                val forbiddenUris = i4_2.F(hashSetOf, toList.toSet()).toList()
                linkedHashSet3.addAll(forbiddenUris)
                val request4 = journeysFragment.viewModel.filters
                val addPoiInfos = linkedHashSet
                // Each list is cleared before it is filled, so the filters are replaced rather
                // than merged.
                request4.addPoiInfos.clear()
                request4.addPoiInfos.addAll(addPoiInfos)
                request4.forbiddenUris.clear()
                request4.forbiddenUris.addAll(linkedHashSet3)
                request4.firstSectionModes.clear()
                request4.firstSectionModes.addAll(allowedFirstSectionModes)
                request4.lastSectionModes.clear()
                request4.lastSectionModes.addAll(allowedLastSectionModes)
                request4.directPathModes.clear()
                request4.directPathModes.addAll(allowedDirectPathModes)
                request4.parkMode = parkMode2
            }
            // Realtime is only ever switched on here; when it is disabled, the previous
            // scheduleType stays.
            if (journeysFragment.viewModel.isRealtimeEnabled) {
                journeysFragment.viewModel.journeyParams.scheduleType = ScheduleMode.REALTIME
            }
            val asJoda = journeysFragment.viewModel.journeyParams.dateTime
            journeysFragment.viewModel.timestamp = asJoda ?: DateTime.now()
            // A missing dateTime counts as a now request and uses the current time as the
            // timestamp.
            journeysFragment.viewModel.isNowRequest = when (val dateTime = journeysFragment.viewModel.journeyParams.dateTime) {
                null -> true
                else -> TransitUtils.isNowInRange(dateTime)
            }
            // This is copied after the realtime override, so the view model gets the final value.
            journeysFragment.viewModel.scheduleType = journeysFragment.viewModel.journeyParams.scheduleType
            if (!JourneyUtils.hasActiveInternetConnection(journeysFragment.requireContext())) {
                // Without a connection, no request is sent and the stored request ids stay as they
                // are.
                journeysFragment.handleJourneyEvent(EmptyError())
            } else {
                journeysFragment.pendingScrollToTop = true
                val request5 = journeysFragment.viewModel.journeyParams
                val params = journeysFragment.viewModel.filters
                val isRidesharing = type == JourneyType.RIDESHARING
                val viewModel = journeysFragment.viewModel
                val sections = JourneysParams(request5, params, isRidesharing)
                journeysFragment.viewModel.errorChannel.value = null
                // A fresh id per call replaces the stored id for this type only; the other types'
                // ids are untouched.
                val generateUuid = BaseViewModel.generateUuid()
                when (type.ordinal) {
                    2 -> viewModel.bikeRequestId = generateUuid
                    3 -> viewModel.carRequestId = generateUuid
                    4 -> viewModel.ridesharingRequestId = generateUuid
                    else -> viewModel.transportsRequestId = generateUuid
                }
                viewModel.cancelRefreshTask()
                // Only transports and walk results are wiped; other types keep their cached
                // results.
                if (type == JourneyType.TRANSPORTS || type == JourneyType.WALK) {
                    viewModel.resultsLiveData.value?.journeys?.clear()
                    viewModel.cachedResults.clear()
                }
                viewModel.pendingJourneyRequest = null

                viewModel.setTransportFlag(type, true)
                // The same uuid that was just stored for this type is passed with the request.
                viewModel.dispatcher.callWithCallback(generateUuid, ModeFilterAction(viewModel, type, flag, request5), sections)
            }
            Unit
        }
        else -> {
            val viewModel = target as JourneyViewModel
            val str = param as String
            val outcome = value as Outcome<*>
            // Outcomes whose message differs from the current query are dropped, so only the
            // latest query updates the state.
            if (outcome.message == viewModel.query) {
                if (outcome.hasFailure()) {
                    viewModel.handleFailure(outcome.failure)
                } else {
                    val roadmapDomain = outcome.success as RoadmapDomain
                    val sections = roadmapDomain.sections
                    val fetchNearbyStopPointsUseCase = viewModel.fetchNearbyStopPointsUseCase
                    val analyticsScreen = JourneyRouteState.ROADMAP
                    DragCallback.launchFetch(fetchNearbyStopPointsUseCase, TransferPlacesParams3(sections, analyticsScreen), DispatchFunction(viewModel, 27), 2)
                    JourneyViewModel.updateJourneyState(viewModel, roadmapDomain, flag, str, null, 8)
                }
            }
            Unit
        }
    }
}
