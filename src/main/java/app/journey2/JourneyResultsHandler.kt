/*
 * Turns a journey search outcome into display data held by a JourneysViewModel, acting as a
 * one-argument callback. For a result, each domain journey is classified into a JourneyType and a
 * ModeCombination, mapped to a Journey and grouped by type. The BIKE and CAR groups are then
 * reordered, with JourneyResultHeaderModel rows placed between their subgroups. The grouped map
 * either becomes the first JourneysModel in resultsLiveData or is appended, for the search mode
 * only, into the model already there, after which auto refresh starts. For a failure, the error is
 * stored per mode in journeysErrors and the matching lists in the current model are emptied before
 * the view model handles it.
 */
package app.journey2

import android.os.Parcelable
import app.domain.JourneysResultDomain
import app.journey.config.JourneySdk
import app.journey.mapper.toJourneySections
import app.journey.model.Journey
import app.journey.model.JourneyResultHeaderModel
import app.journey.model.JourneysModel
import transport.TransportMode
import com.valratix.mobi.R
import journey.request.BikeJourneyType
import journey.request.JourneyType
import journey.request.ModeCombination
import journey.request.Qualifier
import landador.io.LandadorError
import landador.io.Failure
import kotlin.math.roundToInt

/**
 * handlesResults fixes, per instance, which branch invoke takes; mode is the search mode whose
 * groups are merged or cleared.
 */
class JourneyResultsHandler private constructor(
    private val handlesResults: Boolean,
    private val mode: JourneyType,
    private val viewModel: JourneysViewModel
) : Function1<Any?, Unit> {

    /**
     * Argument order picks the role: (viewModel, mode) builds a handler that expects a
     * JourneysResultDomain.
     */
    constructor(viewModel: JourneysViewModel, mode: JourneyType) : this(true, mode, viewModel)

    /**
     * The swapped order (mode, viewModel) builds the failure handler, which expects a Failure.
     */
    constructor(mode: JourneyType, viewModel: JourneysViewModel) : this(false, mode, viewModel)

    /**
     * The argument is cast without a check, so passing the other kind of object to a handler
     * throws ClassCastException.
     */
    override fun invoke(o: Any?) {
        if (handlesResults) {
            o as JourneysResultDomain
            val journeyList: MutableList<Journey> = mutableListOf()
            o.journeys.forEach { journeyDomain ->
                val walkingDuration = journeyDomain.walkingDuration
                val bikeDistance = journeyDomain.bikeDistance
                val tags = journeyDomain.tags
                val sectionDomains = journeyDomain.sections
                // Price is a rounded weighted sum of total and walking duration, turned into text;
                // for example, duration 700 and walkingDuration 0 give 80.1, which rounds to "80".
                val calculatedPrice =
                    (journeyDomain.duration * 0.11442857142857142 + walkingDuration * 0.071625714285714).roundToInt()
                        .toString()

                // Collapsing the section qualifiers into a set lets each later test ask only
                // whether a mode appears anywhere in the journey.
                val transportModes = sectionDomains.map { Qualifier.parseTransportType(it.type, it.mode) }.toSet()
                val carSection = transportModes.contains(Qualifier.CAR) || transportModes.contains(
                    Qualifier.CAR_NO_PARK)
                val bikeSection = transportModes.contains(Qualifier.BIKE) || transportModes.contains(
                    Qualifier.BSS)
                val isRideSharing = journeyDomain.isRidesharing

                // First match wins. A lone walking section is WALK, ridesharing beats car, and car
                // beats bike, so a journey with both CAR and BIKE sections becomes CAR. Anything
                // else, including walking mixed with transit, is TRANSPORTS.
                val journeyType = when {
                    sectionDomains.size == 1 && sectionDomains.first().mode == "walking" -> JourneyType.WALK
                    isRideSharing -> JourneyType.RIDESHARING
                    carSection -> JourneyType.CAR
                    bikeSection -> JourneyType.BIKE
                    else -> JourneyType.TRANSPORTS
                }

                // Both public and on-demand transport count as transport, for the subtypes below
                // and for the ridesharing filter.
                val transportSection = transportModes.contains(Qualifier.PUBLIC_TRANSPORT) || transportModes.contains(
                    Qualifier.ON_DEMAND_TRANSPORT)

                // Only BIKE and CAR journeys get a subtype. For BIKE, rental plus transport gives
                // BIKE_RENTAL_PUBLIC_TRANSPORT, transport alone gives
                // PERSONAL_BIKE_PUBLIC_TRANSPORT, rental alone gives BIKE_RENTAL, and neither
                // gives PERSONAL_BIKE.
                val journeySubType = when (journeyType) {
                    JourneyType.BIKE -> {
                        val bikeRentalSection = transportModes.contains(Qualifier.BSS) || transportModes.contains(
                            Qualifier.BSS_RENT) || transportModes.contains(Qualifier.BSS_PUT_BACK)
                        when {
                            transportSection && bikeRentalSection -> ModeCombination.BIKE_RENTAL_PUBLIC_TRANSPORT
                            transportSection -> ModeCombination.PERSONAL_BIKE_PUBLIC_TRANSPORT
                            bikeRentalSection -> ModeCombination.BIKE_RENTAL
                            else -> ModeCombination.PERSONAL_BIKE
                        }
                    }
                    JourneyType.CAR -> if (transportSection) ModeCombination.CAR_PUBLIC_TRANSPORT else ModeCombination.NONE
                    else -> ModeCombination.NONE
                }

                // Ridesharing journeys that also use public transport are left out
                if (!isRideSharing || !transportSection) {
                    val bikeJourneyType: BikeJourneyType
                    val journeyTypeDuration: Float
                    // For bike-specific journeys, the profile comes from the first matching tag in
                    // the order balanced, comfort, shortest. The value stored as distance is the
                    // bike distance divided by 1000, so 2500 gives 2.5.
                    if (journeyDomain.isBikeSpecific) {
                        bikeJourneyType = when {
                            tags.contains("balanced") -> BikeJourneyType.BALANCED
                            tags.contains("comfort") -> BikeJourneyType.CONVENIENT
                            tags.contains("shortest") -> BikeJourneyType.SHORTEST
                            else -> BikeJourneyType.DEFAULT
                        }
                        journeyTypeDuration = bikeDistance.toFloat() / 1000
                    } else {
                        bikeJourneyType = BikeJourneyType.DEFAULT
                        // Otherwise the distance follows the type, using walking, bike or car
                        // distance over 1000; TRANSPORTS and RIDESHARING get -1.
                        journeyTypeDuration = when (journeyType) {
                            JourneyType.WALK -> journeyDomain.walkingDistance.toFloat() / 1000
                            JourneyType.BIKE -> bikeDistance.toFloat() / 1000
                            JourneyType.CAR -> journeyDomain.carDistance.toFloat() / 1000
                            else -> -1f
                        }
                    }

                    // The changes argument below counts public transport and on-demand sections
                    // minus one, so three such sections give 2 and a journey with none gives -1.
                    val sectionList = sectionDomains.toJourneySections()
                    // View type 8 is a journey row, the kind the next departures refresh.
                    val journey = Journey(
                        bikeJourneyType,
                        calculatedPrice,
                        distance = journeyTypeDuration,
                        changes = sectionDomains.count { it.type == "public_transport" || it.type == "on_demand_transport" } - 1,
                        time = journeyDomain.startTime,
                        firstLineId = journeyDomain.firstLine,
                        firstRouteId = journeyDomain.firstRoute,
                        id = journeyDomain.id,
                        journeyType = journeyType,
                        journeySubtype = journeySubType,
                        sections = sectionList,
                        endTime = journeyDomain.endTime,
                        travelId = journeyDomain.travelId,
                        itemViewType = 8)
                    // Only journeys that pass the ridesharing filter reach this list, so the
                    // grouping below never sees the others.
                    journeyList.add(journey)
                }
            }

            

            // LinkedHashMap keeps journey types in the order they are first met. The header models
            // mixed in below are journeys too.
            val groupedJourneys = LinkedHashMap<JourneyType, MutableList<Parcelable>>()
            // Each Journey lands in the list for its own type, and that list is created the first
            // time the type is met.
            journeyList.forEach { journey ->
                groupedJourneys.getOrPut(journey.journeyType) { ArrayList() }.add(journey)
            }

            // Bike journeys with a profile go first; journeys made of a single bike section are dropped
            val bikeJourneys = groupedJourneys[JourneyType.BIKE]
            // filter returns a new list, so the profiled journeys survive the clear below.
            val profiledBikeJourneys = bikeJourneys?.filter {
                (it as Journey).bikeJourneyType != BikeJourneyType.DEFAULT
            }
            // This reordering only runs when at least one bike journey has a profile; otherwise
            // the bike list stays as built.
            if (bikeJourneys != null && !profiledBikeJourneys.isNullOrEmpty()) {
                val otherBikeJourneys = bikeJourneys.filterNot {
                    val journey = it as Journey
                    journey.bikeJourneyType != BikeJourneyType.DEFAULT ||
                        (journey.sections.size == 1 && journey.sections.first().mode == TransportMode.BIKE)
                }
                // Clearing and refilling in place keeps the same list object stored in
                // groupedJourneys.
                bikeJourneys.clear()
                if (otherBikeJourneys.isNotEmpty()) {
                    bikeJourneys.addAll(otherBikeJourneys)
                }
                // Inserting at index 0 puts the profiled journeys ahead of the remaining DEFAULT
                // ones, and each part keeps its own order.
                bikeJourneys.addAll(0, profiledBikeJourneys)
            }

            // Splits the bike list by subtype and rebuilds it as a header followed by its journeys
            // for each non-empty subtype, in the order rental, rental with transport, own bike
            // with transport, own bike. filter keeps relative order, so profiled journeys still
            // lead inside each subgroup. Every BIKE journey has one of these four subtypes, so
            // none is lost.
            groupedJourneys[JourneyType.BIKE]?.let { bikeJourneys ->
                val personalBikeWalk =
                    bikeJourneys.filter { (it as Journey).journeySubtype == ModeCombination.PERSONAL_BIKE }
                val bikeRentalWalk =
                    bikeJourneys.filter { (it as Journey).journeySubtype == ModeCombination.BIKE_RENTAL }
                val personalBikePublicTransport = bikeJourneys.filter {
                    (it as Journey).journeySubtype == ModeCombination.PERSONAL_BIKE_PUBLIC_TRANSPORT
                }
                val bikeRentalPublicTransport = bikeJourneys.filter {
                    (it as Journey).journeySubtype == ModeCombination.BIKE_RENTAL_PUBLIC_TRANSPORT
                }

                val reorderedJourneys: MutableList<Parcelable> = mutableListOf()
                if (bikeRentalWalk.isNotEmpty()) {
                    reorderedJourneys.add(JourneyResultHeaderModel(R.string.bike_rental))
                    reorderedJourneys.addAll(bikeRentalWalk)
                }
                if (bikeRentalPublicTransport.isNotEmpty()) {
                    reorderedJourneys.add(JourneyResultHeaderModel(R.string.bike_rental_public_transport))
                    reorderedJourneys.addAll(bikeRentalPublicTransport)
                }
                if (personalBikePublicTransport.isNotEmpty()) {
                    reorderedJourneys.add(JourneyResultHeaderModel(R.string.personal_bike_public_transport))
                    reorderedJourneys.addAll(personalBikePublicTransport)
                }
                if (personalBikeWalk.isNotEmpty()) {
                    reorderedJourneys.add(JourneyResultHeaderModel(R.string.personal_bike))
                    reorderedJourneys.addAll(personalBikeWalk)
                }

                groupedJourneys[JourneyType.BIKE] = reorderedJourneys
            }

            // CAR subtypes are only NONE or CAR_PUBLIC_TRANSPORT, so the partition covers every
            // car journey. Plain car journeys come first with no header, then a header and the
            // car-plus-transport ones.
            groupedJourneys[JourneyType.CAR]?.let { carJourneys ->
                val (personalCarJourneys, carPublicTransportJourneys) =
                    carJourneys.partition { (it as Journey).journeySubtype == ModeCombination.NONE }

                val reorderedCarJourneys: MutableList<Parcelable> = mutableListOf()
                reorderedCarJourneys.addAll(personalCarJourneys)
                if (carPublicTransportJourneys.isNotEmpty()) {
                    reorderedCarJourneys.add(JourneyResultHeaderModel(R.string.car_public_transport))
                    reorderedCarJourneys.addAll(carPublicTransportJourneys)
                }

                groupedJourneys[JourneyType.CAR] = reorderedCarJourneys
            }

            val journeysOutputModel = JourneysModel(
                o.origin,
                o.destination,
                o.hasRealTimeRequested,
                groupedJourneys,
                -1,)

            val liveData = viewModel.resultsLiveData
            val currentData = liveData.value

            // With no model yet, the whole map is published, including groups of types other than
            // mode. Otherwise only the groups tied to mode are appended to the existing map, and
            // any other types in this response are dropped.
            val updateJourneysModel = if (currentData == null) {
                journeysOutputModel
            } else {
                val existingJourneys = currentData.journeys

                when (mode) {
                    // Transport and walk searches share one merge: each of the two lists is
                    // appended only when non-empty, and a missing list is created first.
                    JourneyType.TRANSPORTS, JourneyType.WALK -> {
                        val transportsListFromMap = groupedJourneys[JourneyType.TRANSPORTS]
                        if (!transportsListFromMap.isNullOrEmpty()) {
                            val existingTransportsList = existingJourneys[JourneyType.TRANSPORTS] ?: mutableListOf()
                            existingTransportsList.addAll(transportsListFromMap)
                            existingJourneys[JourneyType.TRANSPORTS] = existingTransportsList
                        }
                        val walkListFromMap = groupedJourneys[JourneyType.WALK]
                        if (!walkListFromMap.isNullOrEmpty()) {
                            val existingWalkList = existingJourneys[JourneyType.WALK] ?: mutableListOf()
                            existingWalkList.addAll(walkListFromMap)
                            existingJourneys[JourneyType.WALK] = existingWalkList
                        }
                    }
                    // BIKE, CAR and RIDESHARING always put their entry, so a search with no
                    // journeys of that type still leaves an empty list under its key.
                    JourneyType.BIKE -> {
                        val bikeListFromMap = groupedJourneys[JourneyType.BIKE]
                        val existingBikeList = existingJourneys[JourneyType.BIKE] ?: mutableListOf()
                        existingBikeList.addAll(bikeListFromMap ?: emptyList())
                        existingJourneys[JourneyType.BIKE] = existingBikeList
                    }
                    JourneyType.CAR -> {
                        val carListFromMap = groupedJourneys[JourneyType.CAR]
                        val existingCarList = existingJourneys[JourneyType.CAR] ?: mutableListOf()
                        existingCarList.addAll(carListFromMap ?: emptyList())
                        existingJourneys[JourneyType.CAR] = existingCarList
                    }
                    JourneyType.RIDESHARING -> {
                        val carListFromMap = groupedJourneys[JourneyType.RIDESHARING]
                        val existingCarList = existingJourneys[JourneyType.RIDESHARING] ?: mutableListOf()
                        existingCarList.addAll(carListFromMap ?: emptyList())
                        existingJourneys[JourneyType.RIDESHARING] = existingCarList
                    }
                }
                // The existing model is changed in place and returned, so the assignment below
                // publishes the same instance; LiveData setValue notifies observers even when the
                // object is unchanged.
                currentData
            }
            liveData.value = updateJourneysModel
            // Auto refresh starts only after the new data has been published.
            viewModel.startAutoRefresh()
        } else {
            // A Failure whose data is not a LandadorError stores null under the mode's keys.
            o as Failure
            val liveData = viewModel.resultsLiveData
            val cachedResults = viewModel.journeysErrors

            // TRANSPORTS and WALK failures are recorded together, matching how their results are
            // merged.
            when (mode) {
                JourneyType.TRANSPORTS, JourneyType.WALK -> {
                    cachedResults[JourneyType.TRANSPORTS] = o.data as? LandadorError
                    cachedResults[JourneyType.WALK] = o.data as? LandadorError
                    val data = liveData.value
                    // Lists are emptied on the model LiveData already holds, without reassigning
                    // its value, so observers are not notified here; if no model exists, nothing
                    // is cleared.
                    data?.journeys?.put(JourneyType.TRANSPORTS, mutableListOf())
                    data?.journeys?.put(JourneyType.WALK, mutableListOf())
                }
                JourneyType.BIKE -> {
                    cachedResults[JourneyType.BIKE] = o.data as? LandadorError
                    val data = liveData.value
                    data?.journeys?.put(JourneyType.BIKE, mutableListOf())
                }
                JourneyType.CAR -> {
                    cachedResults[JourneyType.CAR] = o.data as? LandadorError
                    val data = liveData.value
                    data?.journeys?.put(JourneyType.CAR, mutableListOf())
                }
                JourneyType.RIDESHARING -> {
                    cachedResults[JourneyType.RIDESHARING] = o.data as? LandadorError
                    val data = liveData.value
                    data?.journeys?.put(JourneyType.RIDESHARING, mutableListOf())
                }
            }
            // handleFailure runs last, after the error map and the lists have been updated.
            viewModel.handleFailure(o)
        }
    }
}
