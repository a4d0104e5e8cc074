/*
 * Answers whether any line markers are saved, ignores the request and reports success.
 */
package app.params

import app.drag.DragCallback
import app.network.remote.LineMarkerMapper
import landador.io.Outcome

internal class HasBookmarkUseCase(
  private val bookmarkRepository: LineMarkerMapper
) : DragCallback() {

  override suspend fun handleRequest(
    request: Any?
  ) = hasBookmarks()

  suspend fun hasBookmarks(): Outcome<Boolean> {
    val result = bookmarkRepository.getLineMarkers()
    // An empty marker list gives false.
    return Outcome.success(result.value.isNotEmpty())
  }
}
