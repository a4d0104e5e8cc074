/*
 * Runs one of three journey lookups against JourneyRepository and wraps each result in an Outcome
 * that holds either the repository's failure or the data. The constructor's kind picks the lookup
 * that execute dispatches to, and execute casts its untyped params to the type that lookup takes.
 * The journey search also sets a real-time flag on its result and can merge in the journeys from a
 * second request made for ridesharing.
 */
package app.travel

import app.coroutine2.JourneyRepository
import app.domain.JourneyDomain
import app.domain.JourneysResultDomain
import app.journey.config.AnalyticsScreen
import app.journey.config.AddPoiInfo
import app.journey.extensions.toUserZone
import app.usecase.UseCase
import landador.io.Outcome
import org.joda.time.DateTime
import org.joda.time.Duration
import kotlin.math.absoluteValue

class JourneyFetchUseCase(
    val journeyRepository: JourneyRepository,
    val kind: Int,
) : UseCase<Any, Any>() {
    /**
     * Any failure of the first request is returned at once, without setting the real-time flag or
     * doing the ridesharing merge.
     */
    suspend fun fetchJourney(params: JourneysRequestParams): Outcome<JourneysResultDomain> {
        val result = journeyRepository.getJourneys(
            params.journeysRequest,
            params.journeysRequestParams,
            isBikeSpecific = params.isRidesharing
        )
        if (result.hasFailure()) {
            return Outcome(result.getFailure(), null)
        }

        val journeys = result.value
        val now = DateTime.now().toUserZone()
        // Real time is requested when the departure is within two hours of now, before or after,
        // and bike-share stands or car parks are among the requested POI infos. For example, a
        // departure 90 minutes ahead is 5400 seconds, which is under the 7200 limit.
        val isVeloSelectedAndWithinTwoHoursFromNow = Duration(params.journeysRequest.dateTime, now).standardSeconds.absoluteValue <= 2 * 60 * 60 && with(params.journeysRequestParams.addPoiInfos) { this.contains(AddPoiInfo.BSS_STANDS) || this.contains(AddPoiInfo.CAR_PARK) }
        journeys.hasRealTimeRequested = isVeloSelectedAndWithinTwoHoursFromNow
        // When any ridesharing journey comes back, the request is repeated with the third argument
        // set to true, and its journeys are placed ahead of the originals. If this second request
        // fails, it adds nothing and the failure is not reported.
        if (journeys.journeys.any { it.isRidesharing }) {
            val ridesharingJourneysResult = journeyRepository.getJourneys(
                params.journeysRequest,
                params.journeysRequestParams,
                true
            )
            journeys.journeys = (if (ridesharingJourneysResult.hasFailure()) emptyList() else ridesharingJourneysResult.value.journeys) + journeys.journeys
        }

        return Outcome(null, journeys)
    }

    suspend fun fetchAutocompletion(params: JourneysRequestParams2): Outcome<JourneyDomain?> =
        journeyRepository.getJourneys(
            params.journeysRequest,
            params.journeysRequestParams,
            params.isBikeSpecific,
            travelId = params.travelId,
            context = params.context
        ).let { result ->
            if (result.hasFailure()) {
                Outcome(result.getFailure(), null)
            } else {
                // An empty result list gives a successful Outcome holding null, not a failure.
                Outcome(null, result.value.journeys.firstOrNull())
            }
        }

    suspend fun fetchRoadmap(params: JourneysParams): Outcome<JourneyDomain> {
        // Looks up a single journey by journey id and travel id, tagged with the roadmap analytics
        // screen.
        val result = journeyRepository.getJourney(params.journeyId, params.travelId, params.journeysRequest, params.journeysRequestParams, AnalyticsScreen.ROADMAP)
        if (result.hasFailure()) {
            return Outcome(result.getFailure(), null)
        }

        val data = result.value
        return Outcome(null, data)
    }

    // kind selects which of the requests above this instance runs
    override suspend fun execute(params: Any): Any = when (kind) {
        // A params object of another type than the chosen branch expects fails the cast with
        // ClassCastException at run time.
        0 -> fetchAutocompletion(params as JourneysRequestParams2)
        1 -> fetchJourney(params as JourneysRequestParams)
        else -> fetchRoadmap(params as JourneysParams)
    }
}
