/*
 * Loads a line's route schedules at a stop area as a request handler, repackaging the loader's
 * outcome so it carries either the error or the value.
 */
package app.travel

import app.coroutine2.LandadorRemoteLoader
import app.drag.DragCallback
import landador.io.Outcome

internal class LineLiveDataUseCase(private val liveDataRepository: LandadorRemoteLoader) : DragCallback() {

    suspend fun fetchStopLiveData(params: StopLineParams): Outcome<*> {
        val outcome = liveDataRepository.loadRouteSchedules(params.lineId, params.stopAreaId, params.routeId, params.screen)
        return if (outcome.isFailure()) Outcome(outcome.error(), null) else Outcome(null, outcome.value)
    }

    /**
     * Throws if params is null or not a StopLineParams.
     */
    public override suspend fun handleRequest(params: Any?): Any = fetchStopLiveData(params as StopLineParams)
}
