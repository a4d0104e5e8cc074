package app.params

import app.drag.DragCallback
import app.network.remote.ScheduleRepository
import landador.io.Outcome
import schedule.model.DisplayMode

class LoadLinesUseCase(
  private val lineRepository: ScheduleRepository
) : DragCallback<StopQuery, Outcome<LandadorLines>>() {

  override suspend fun handleRequest(
    request: StopQuery
  ) = loadLines(request)

  private suspend fun loadLines(request: StopQuery): Outcome<LandadorLines> {
    // Destructuring is by position, so the first three components of StopQuery must stay in this
    // order.
    val (physicalModes, networks, page) = request
    // The display mode is always LINES for this call.
    val result = lineRepository.loadLines(physicalModes, networks, page, DisplayMode.LINES)
    return when {
      // A failure is passed on as is; otherwise only the success value is wrapped in a new
      // Outcome.
      result.hasFailure() -> Outcome(failure = result.failure)
      else -> Outcome(success = result.success)
    }
  }
}
