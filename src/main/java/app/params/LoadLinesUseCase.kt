/*
 * Loads one page of lines filtered by physical modes and networks, and repackages the repository
 * result as an Outcome.
 */
package app.params

import app.drag.DragCallback
import app.network.remote.ScheduleRepository
import landador.io.Outcome
import app.domain3.PagerDomain
import schedule.model.ScheduleType

internal class LoadLinesUseCase(
  private val lineRepository: ScheduleRepository
) : DragCallback() {

  override suspend fun handleRequest(
    request: Any?
  ) = loadLines(request as StopQuery)

  suspend fun loadLines(request: StopQuery): Outcome<PagerDomain> {
    // The filter fields are cast to string lists before the call.
    val physicalModes = request.physicalModes as List<String>
    val networks = request.networks as List<String>
    val page = request.page
    val result = lineRepository.loadLines(physicalModes, networks, page, ScheduleType.LINES)
    return when {
      // A failure is passed on alone, and otherwise the success value is returned with no failure.
      result.hasFailure() -> Outcome(result.failure, null)
      else -> Outcome(null, result.success)
    }
  }
}
