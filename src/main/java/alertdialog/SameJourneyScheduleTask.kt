package alertdialog

import app.journey.config.JourneysRequest
import app.journey.model.PublicTransportRoadmapItemModel
import app.travel.JourneysRequestParams
import java.util.TimerTask
import journey.request.JourneysRequestParams as JourneysRequestOptions

/**
 * The roadmap's same-journey refresh: each run asks for the journeys of the same line from the
 * link's request, and JourneyResultHandler2 turns them into the next departures of [section].
 * The two fingerprints tell the current roadmap from the one first shown.
 */
class SameJourneyScheduleTask(
    private val viewModel: JourneyViewModel,
    val currentRoadmapFingerPrint: String,
    val initialRoadmapFingerPrint: String,
    private val request: Pair<JourneysRequest, JourneysRequestOptions>,
    private val section: PublicTransportRoadmapItemModel,
) : TimerTask() {

    override fun run() {
        viewModel.fetchSameJourneyScheduleUseCase(currentRoadmapFingerPrint, JourneyResultHandler2(viewModel, section, 1),
            JourneysRequestParams(request.first, request.second, false))
    }
}
