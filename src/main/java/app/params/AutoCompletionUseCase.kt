/*
 * Looks up the shape lists for one line, as nested lists of floats, in the shapesByLine maps of
 * two repositories, keyed by line id.
 */
package app.params

import app.drag.DragCallback
import app.network.remote.PtObjectsLoader
import app.network.remote.ScheduleRepository
import landador.io.Outcome

internal class AutoCompletionUseCase(
  private val autoCompletionRepository: PtObjectsLoader,
  private val lineRepository: ScheduleRepository
) : DragCallback() {

  override suspend fun handleRequest(
    request: Any?
  ): Outcome<List<List<List<Float>>>> {
    // A request that is not a LineParams2 throws ClassCastException here.
    val lineId = (request as LineParams2).lineId
    // Entries of the line repository first, the auto-completion ones when it has none
    var stopAreas = lineRepository.shapesByLine[lineId]?.toList() ?: emptyList()
    if (stopAreas.isEmpty()) {
      stopAreas = autoCompletionRepository.shapesByLine[lineId]?.toList() ?: emptyList()
    }
    // The failure slot stays null, and a line that neither map knows yields an empty list.
    return Outcome(null, stopAreas)
  }
}
