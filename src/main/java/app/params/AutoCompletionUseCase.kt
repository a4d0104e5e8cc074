package app.params

import app.drag.DragCallback
import app.network.remote.PtObjectsLoader
import app.network.remote.ScheduleRepository
import landador.io.Outcome

class AutoCompletionUseCase(
  private val autoCompletionRepository: PtObjectsLoader,
  private val lineRepository: ScheduleRepository
) : DragCallback<LineParams2, Outcome<List<SearchSuggestion>>>() {

  override suspend fun handleRequest(
    request: LineParams2
  ): Outcome<List<SearchSuggestion>> {
    val lineId = request.lineId
    // Entries of the line repository first, the auto-completion ones when it has none
    var stopAreas = lineRepository.stopAreasByLine[lineId]?.toList() ?: emptyList()
    // An id absent from the map and an id mapped to no entries both count as empty.
    if (stopAreas.isEmpty()) {
      stopAreas = autoCompletionRepository.resultsByLine[lineId]?.toList() ?: emptyList()
    }
    // Never a failure: when neither repository has entries, the success list is empty.
    return Outcome(success = stopAreas)
  }
}
