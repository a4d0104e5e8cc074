package app.journey

import android.content.Context
import bookmark.repository.BookmarkRepository
import expert.ApiConfig
import functions.Callback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Searches journeys between two places of the bookmarks (coverage/{region}/journeys, region being
 * the bookmark coverage) and tells the callback, on the main thread, whether any was found. A
 * return trip searches from the destination to the origin.
 */
object JourneySearchRunner {

    /** The journeys found by the last search of each request id. */
    val results = mutableMapOf<String, expert.Journeys>()

    fun search(
        requestId: String,
        fromId: String,
        fromName: String,
        toId: String,
        toName: String,
        journeyTypes: List<*>,
        additionalJourneyOptions: Set<*>,
        returnTrip: Boolean,
        context: Context,
        callback: Callback
    ) {
        val region = BookmarkRepository.config.coverage
        val from = if (returnTrip) toId else fromId
        val to = if (returnTrip) fromId else toId
        CoroutineScope(Dispatchers.IO).launch {
            val journeys = runCatching {
                ApiConfig().journeysService.value.computeJourneys(
                        region = region,
                        from = from,
                        to = to,
                        datetime = null,
                        datetimeRepresents = null,
                        maxNbTransfers = null,
                        minNbTransfers = null,
                        firstSectionMode = null,
                        lastSectionMode = null,
                        parkMode = null,
                        maxDurationToPt = null,
                        maxWalkingDurationToPt = null,
                        maxBikeDurationToPt = null,
                        maxBssDurationToPt = null,
                        maxCarDurationToPt = null,
                        maxRidesharingDurationToPt = null,
                        maxCarNoParkDurationToPt = null,
                        maxTaxiDurationToPt = null,
                        walkingSpeed = null,
                        bikeSpeed = null,
                        bssSpeed = null,
                        carSpeed = null,
                        ridesharingSpeed = null,
                        carNoParkSpeed = null,
                        taxiSpeed = null,
                        forbiddenUris = null,
                        allowedId = null,
                        disruptionActive = null,
                        dataFreshness = null,
                        maxDuration = null,
                        wheelchair = null,
                        travelerType = null,
                        directPath = null,
                        freeRadiusFrom = null,
                        freeRadiusTo = null,
                        directPathMode = null,
                        partnerServices = null,
                        additionalTimeAfterFirstSectionTaxi = null,
                        additionalTimeBeforeLastSectionTaxi = null,
                        onStreetBikeParkingDuration = null,
                        criteria = null,
                        count = null,
                        isJourneySchedules = null,
                        minNbJourneys = null,
                        maxNbJourneys = null,
                        bssStands = null,
                        addPoiInfos = null,
                        timeframeDuration = null,
                        language = null,
                        equipmentDetails = null,
                        maxWalkingDirectPathDuration = null,
                        maxTaxiDirectPathDuration = null,
                        maxBssDirectPathDuration = null,
                        maxCarDirectPathDuration = null,
                        maxBikeDirectPathDuration = null,
                        maxCarNoParkDirectPathDuration = null,
                        maxRidesharingDirectPathDuration = null,
                        depth = null,
                        maxWaitingDuration = null,
                        appId = null,
                        screenId = null
                ).body()
            }.getOrNull()
            if (journeys != null) results[requestId] = journeys
            val found = journeys?.journeys?.isNotEmpty() == true
            withContext(Dispatchers.Main) { callback(found) }
        }
    }
}
