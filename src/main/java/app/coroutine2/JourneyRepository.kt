package app.coroutine2

import android.content.Context
import app.autocompletion.toJourneyResponse
import app.domain.JourneyDomain
import app.domain.JourneysResultDomain
import app.journey.cache.IdentifiableJourney
import app.journey.cache.JourneyCache
import app.journey.cache.JourneyEntity
import app.journey.config.AnalyticsScreen
import app.journey.config.ConfigStyle
import app.journey.config.JourneySdk
import app.journey.config.JourneysRequest
import date.toSdkDateTime
import expert.ServiceRegistry
import journey.request.FetchJourneysFailure
import journey.request.JourneysRequestParams
import app.alerts.NotFoundError
import landador.io.NetworkFailure
import landador.io.Outcome

/**
 * The journeys of the transit API (coverage/{region}/journeys, region being the journey coverage),
 * mapped to the domain by LandadorMapper. Each journey gets the id "<travelId>:<index>".
 */
class JourneyRepository {
    /** Set by the session's provider after it builds the repository. */
    @JvmField var context: Context? = null

    /** The journeys of the answers, kept for the roadmap (JourneyUseCase) to read back by id, or by travel id for a favourite. */
    val journeyCache = JourneyCache()

    suspend fun getJourneys(
        request: JourneysRequest,
        options: JourneysRequestParams,
        isBikeSpecific: Boolean,
        travelId: String = request.departureId + ">" + request.arrivalId,
        context: Context? = null,
    ): Outcome<JourneysResultDomain> = try {
        val response = ServiceRegistry.getInstance().state.journeysService.value.computeJourneys(
            region = JourneySdk.getInstance().configuration.coverage,
            from = request.departureId,
            to = request.arrivalId,
            // The API reads the time as a wall time of the coverage's time zone.
            datetime = request.dateTime?.toSdkDateTime()?.toLocalDateTime(),
            datetimeRepresents = request.dateTimeRepresents.name.lowercase(),
            maxNbTransfers = request.maxTransfers, minNbTransfers = request.minTransfers,
            firstSectionMode = options.firstSectionModes.toList().ifEmpty { null },
            lastSectionMode = options.lastSectionModes.toList().ifEmpty { null },
            parkMode = options.parkMode?.name?.lowercase(),
            maxDurationToPt = null, maxWalkingDurationToPt = null, maxBikeDurationToPt = null,
            maxBssDurationToPt = null, maxCarDurationToPt = null, maxRidesharingDurationToPt = null,
            maxCarNoParkDurationToPt = null, maxTaxiDurationToPt = null,
            walkingSpeed = request.walkSpeed, bikeSpeed = request.bikeSpeed, bssSpeed = null,
            carSpeed = request.carSpeed, ridesharingSpeed = request.ridesharingSpeed,
            carNoParkSpeed = null, taxiSpeed = null,
            forbiddenUris = options.forbiddenUris.toList().ifEmpty { null },
            allowedId = null, disruptionActive = null, dataFreshness = null, maxDuration = null,
            wheelchair = request.wheelchair, travelerType = travelerTypeName(request.travelerType), directPath = null,
            freeRadiusFrom = null, freeRadiusTo = null,
            directPathMode = options.directPathModes.toList().ifEmpty { null },
            partnerServices = null, additionalTimeAfterFirstSectionTaxi = null,
            additionalTimeBeforeLastSectionTaxi = null, onStreetBikeParkingDuration = null,
            criteria = null, count = request.resultCount, isJourneySchedules = null,
            minNbJourneys = null, maxNbJourneys = null, bssStands = null,
            addPoiInfos = options.addPoiInfos.map { it.name.lowercase() }.ifEmpty { null },
            timeframeDuration = null, language = null, equipmentDetails = null,
            maxWalkingDirectPathDuration = null, maxTaxiDirectPathDuration = null,
            maxBssDirectPathDuration = null, maxCarDirectPathDuration = null,
            maxBikeDirectPathDuration = null, maxCarNoParkDirectPathDuration = null,
            maxRidesharingDirectPathDuration = null, depth = null, maxWaitingDuration = null,
            appId = null, screenId = null,
        )
        val journeys = response.body()
        if (!response.isSuccessful || journeys == null) {
            Outcome(FetchJourneysFailure(), null)
        } else {
            val entities = journeys.journeys.mapIndexedTo(ArrayList()) { index, journey ->
                JourneyEntity("$travelId:$index", travelId, journey)
            }
            // A favourite's search (JourneyFetchUseCase.fetchAutocompletion, the one caller that hands its context) keeps
            // the journey it opens, the first, under the favourite's travel id: the roadmap opened by travel id reads it so.
            val byTravelId = context != null
            (context ?: this.context)?.let { c -> journeyCache.save(c, entities.take(if (byTravelId) 1 else entities.size).mapTo(ArrayList()) {
                IdentifiableJourney(it.journeyId, it.travelId, it.journey, journeys.context, journeys.disruptions, journeys.notes, journeys.tickets) }, byTravelId) }
            Outcome(null, toJourneyResponse(journeys, entities, isBikeSpecific))
        }
    } catch (e: java.io.IOException) {
        Outcome(NetworkFailure(), null)
    }

    /** The journey of that id among the journeys the same request gives. */
    suspend fun getJourney(
        journeyId: String,
        travelId: String,
        request: JourneysRequest,
        options: JourneysRequestParams,
        screen: AnalyticsScreen,
    ): Outcome<JourneyDomain> {
        val result = getJourneys(request, options, false, travelId)
        if (result.hasFailure()) return Outcome(result.getFailure(), null)
        val journey = result.value.journeys.firstOrNull { it.id == journeyId }
        return if (journey != null) Outcome(null, journey) else Outcome(NotFoundError(), null)
    }

    /** The API's traveler profile of the chosen traveler type; none for the standard one (the server's default). */
    private fun travelerTypeName(type: ConfigStyle): String? = when (type) {
        ConfigStyle.STANDARD -> null
        ConfigStyle.SLOW -> "slow_walker"
        ConfigStyle.FAST -> "fast_walker"
        ConfigStyle.LUGGAGE -> "luggage"
        ConfigStyle.WHEELCHAIR -> "wheelchair"
    }
}
