/*
 * Fetches live data for one point of interest. The loader is chosen by the ordinal of the request
 * type: 0 or 1 calls loadBssStands, and 2 or 3 calls loadCarParks.
 */
package app.travel

import app.coroutine2.LandadorRemoteLoader
import app.domain.PoiDomain
import app.drag.DragCallback
import landador.io.Failure
import landador.io.Outcome

class LiveJourneyUseCase(
    private val liveDataRepository: LandadorRemoteLoader
) : DragCallback() {

    override suspend fun handleRequest(request: Any?): Outcome<PoiDomain> {
        // The bare cast throws ClassCastException for any other type and smart-casts request for
        // the lines below.
        request as PoiTypeParams
        // The first two request types use one loader, the last two the other.
        val result = when (request.type.ordinal) {
            0, 1 ->
                liveDataRepository.loadBssStands(request.poiId, request.screen)
            2, 3 ->
                liveDataRepository.loadCarParks(request.poiId, request.screen)
            else -> throw NoWhenBranchMatchedException()
        }
        return if (result.isFailure()) Outcome(result.failure, null) else Outcome(null, result.value)
    }
}
