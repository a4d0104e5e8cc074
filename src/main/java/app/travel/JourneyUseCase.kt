package app.travel

import app.autocompletion.LandadorMapper
import app.coroutine2.JourneyRepository
import app.domain.RoadmapDomain
import app.drag.DragCallback
import journey.request.NotFoundError
import landador.io.Failure
import landador.io.Outcome

class JourneyUseCase(
    private val journeyRepository: JourneyRepository
) : DragCallback() {

    override suspend fun handleRequest(p: Any?): Outcome<RoadmapDomain> {
        with (p as Params) {
            // A non-blank journeyId always wins; only a blank one falls back to travelId, which
            // may itself be blank.
            val result: Outcome<RoadmapDomain> = if (journeyId.isNotBlank()) {
                val entity = journeyRepository.journeyDao.getJourney(journeyRepository.currentUserId(), journeyId)
                val journey = entity?.journey
                // A row with a null journey counts as not found, like a missing row.
                val detail = if (entity != null && journey != null) {
                    LandadorMapper.toJourneyDetail(
                        journey, entity.originName, entity.destinationName, entity.requestDate, entity.label,
                        ridesharingOfferIndex)
                } else {
                    null
                }
                if (detail != null) Outcome(null, detail) else Outcome(NotFoundError(), null)
            } else {
                val entity = journeyRepository.journeyDao.getTravel(journeyRepository.currentUserId(), travelId)
                val journey = entity?.journey
                val detail = if (entity != null && journey != null) {
                    LandadorMapper.toJourneyDetail(
                        journey, entity.originName, entity.destinationName, entity.requestDate, entity.label,
                        -1)
                } else {
                    null
                }
                if (detail != null) Outcome(null, detail) else Outcome(NotFoundError(), null)
            }
            // Rewraps the result, keeping either the failure or the value.
            return if (result.isFailure()) Outcome(result.failure, null) else Outcome(null, result.value)
        }
    }

}
