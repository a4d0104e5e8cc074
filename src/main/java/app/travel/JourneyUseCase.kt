/*
 * Loads a cached journey and turns it into roadmap detail. A non-blank journey id takes
 * precedence; otherwise the travel id is used. The ridesharing offer index is passed on only in
 * the journey-id branch, and the travel-id branch always passes -1. If no entity is found, or the
 * entity holds no journey, the result is a NotFoundError outcome.
 */
package app.travel

import app.alerts.NotFoundError
import app.autocompletion.toJourneyDetail
import app.coroutine2.JourneyRepository
import app.domain.RoadmapDomain
import app.drag.DragCallback
import landador.io.Failure
import landador.io.Outcome

class JourneyUseCase(
    private val journeyRepository: JourneyRepository
) : DragCallback() {

    override suspend fun handleRequest(p: Any?): Outcome<RoadmapDomain> {
        with (p as Params) {
            // An id made only of whitespace counts as blank, so it falls through to the travel-id
            // lookup.
            val result: Outcome<RoadmapDomain> = if (journeyId.isNotBlank()) {
                // The repository context must be set; !! throws NullPointerException otherwise.
                val entity = journeyRepository.journeyCache.findByJourneyId(journeyRepository.context!!, journeyId)
                val journey = entity?.journey
                val detail = if (entity != null && journey != null) {
                    journey.toJourneyDetail(
                        entity.disruptions, entity.notes, entity.tickets, entity.context,
                        ridesharingOfferIndex)
                } else {
                    null
                }
                if (detail != null) Outcome(null, detail) else Outcome(NotFoundError(), null)
            } else {
                val entity = journeyRepository.journeyCache.findByTravelId(journeyRepository.context!!, travelId)
                val journey = entity?.journey
                val detail = if (entity != null && journey != null) {
                    journey.toJourneyDetail(
                        entity.disruptions, entity.notes, entity.tickets, entity.context,
                        -1)
                } else {
                    null
                }
                if (detail != null) Outcome(null, detail) else Outcome(NotFoundError(), null)
            }
            // Rebuilds the outcome so it carries either the failure or the value, never both.
            return if (result.isFailure()) Outcome(result.failure, null) else Outcome(null, result.value)
        }
    }

}
