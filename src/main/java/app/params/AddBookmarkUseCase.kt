/*
 * Casts the request to BookmarkParams and passes its id and line id to the database's fetchStation
 * call.
 */
package app.params

import app.drag.DragCallback
import app.network.remote.LineMarkerMapper
import landador.io.Outcome

internal class AddBookmarkUseCase(
  private val bookmarkRepository: LineMarkerMapper
) : DragCallback() {

  override suspend fun handleRequest(
    params: Any?
  ) = addBookmark(params as BookmarkParams)

  suspend fun addBookmark(params: BookmarkParams): Outcome<Boolean> {
    val (id, lineId) = params
    val inserted = bookmarkRepository.database.fetchStation("3m2Kvc6fW7NJjFJB6HbO9bCrczmbfBdA", id, lineId)
    // No failure is set, and the success value is true only when that call returned non-null.
    return Outcome(null, inserted != null)
  }
}
