/*
 * Handles roadmap outcomes for GuidanceViewModel and ignores any whose message differs from the
 * view model's requestId. Kind 0 only builds the guidance steps. Kind 1 also requests nearby stop
 * points for the roadmap's sections, with a kind 2 callback. That callback sends a failure to
 * handleFailure and a success to handleFetchNearbyStopPoint.
 */
package app.guidance

import app.domain.RoadmapDomain
import app.journey.config.JourneyRouteState
import app.travel.TransferPlacesParams3
import usecase.dragSafe
import landador.io.Outcome

internal class RoadmapCallback(
    private val viewModel: GuidanceViewModel,
    private val kind: Int,
) : (Any?) -> Any {
    override fun invoke(p1: Any?): Any {
        when (kind) {
            0 ->     {
            val liveData = p1 as Outcome<*>
            val dto = liveData.message
            with(viewModel) {
                if (dto == requestId) {
                    if (liveData.isFailure()) {
                        handleFailure(liveData.getFailure())
                    } else {
                        buildGuidanceSteps(liveData.value as RoadmapDomain)
                    }
                }
            }
        }
            1 ->     {
            val liveData = p1 as Outcome<*>
            val dto = liveData.message
            with(viewModel) {
                if (dto == requestId) {
                    if (liveData.isFailure()) {
                        handleFailure(liveData.getFailure())
                    } else {
                        val domain = liveData.value as RoadmapDomain
                        // Requested before the steps are built; its result comes back through the
                        // kind 2 branch, which does not compare requestId.
                        dragSafe(
                            fetchNearbyStopPointsUseCase,
                            TransferPlacesParams3(domain.sections, JourneyRouteState.GUIDANCE),
                            RoadmapCallback(this, 2),
                            2,
                        )
                        buildGuidanceSteps(domain)
                    }
                }
            }
        }
            else ->     {
            (p1 as Outcome<*>).fold(viewModel::handleFailure, viewModel::handleFetchNearbyStopPoint)
        }
        }
        return Unit
    }
}
