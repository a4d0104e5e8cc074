/*
 * Fetches terminus schedules for a line at a stop area. The untyped params are cast to
 * LineStopParams, and its fields, with the optional screen as the requested schedule type, go to
 * the fetcher.
 */
package app.params

import app.drag.DragCallback
import app.network.remote.LineDataFetcher
import landador.io.Outcome

internal class LiveDataLoader(
    private val liveDataRepository: LineDataFetcher
) : DragCallback() {

    override suspend fun handleRequest(params: Any?): Outcome<*> {
        return fetchLiveData(params as LineStopParams)
    }

    suspend fun fetchLiveData(params: LineStopParams): Outcome<*> {

        val result = liveDataRepository.fetchTerminusSchedules(
            lineId = params.lineId,
            stopAreaId = params.stopAreaId,
            requestScheduleType = params.screen
        )

        // The result is rewrapped: a failure keeps only its failure, and a success keeps only its
        // success value.
        return if (result.hasFailure()) {
            Outcome(result.failure, null)
        } else {
            Outcome(
                failure = null,
                success = result.success
            )
        }
    }
}
