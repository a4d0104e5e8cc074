/*
 * Fetches live data from the remote source. Variant 0 asks for terminus schedules for a line at a
 * stop point, and any other variant asks for vehicle positions at a stop area. Both paths rebuild
 * the source's outcome as a new Outcome carrying either its failure or its success.
 */
package app.bookmark3

import app.aroundme2.RemoteDataSource
import app.drag.DragCallback
import landador.io.Outcome

class LiveDataLoader(private val liveDataRepository: RemoteDataSource, private val variant: Int) : DragCallback() {

    override suspend fun handleRequest(params: Any?): Any = when (variant) {
        // Parameters must match the variant's type, or the cast throws.
        0 -> loadStopPointData(params as StopPointParams)
        else -> loadStopAreaData(params as StopAreaParams2)
    }

    suspend fun loadStopPointData(params: StopPointParams): Outcome<Any> {
        val outcome = liveDataRepository.fetchTerminusSchedules(
            params.lineId,
            params.stopAreaId,
            params.stopPointId,
            params.screen
        )
        // A failure returns with null data, and the success value is dropped.
        if (outcome.hasFailure()) return Outcome(outcome.failure, null)
        return Outcome(null, outcome.success)
    }

    suspend fun loadStopAreaData(params: StopAreaParams2): Outcome<Any> {
        val outcome = liveDataRepository.fetchVehiclePositions(
            params.stopAreaId,
            params.screen
        )
        if (outcome.hasFailure()) return Outcome(outcome.failure, null)
        return Outcome(null, outcome.success)
    }

}
