/*
 * Removes the requested point of interest from the bookmark config, passing a fixed string key
 * with its id, then returns a Unit outcome with no failure.
 */
package app.travel

import app.coroutine2.TileConfig
import app.drag.DragCallback
import landador.io.Failure
import landador.io.Outcome

class RemoveBookmarkUseCase(
    private val bookmarkRepository: TileConfig
) : DragCallback() {

    override suspend fun handleRequest(request: Any?): Outcome<Unit> {
        bookmarkRepository.config.deletePoi("f4FZD56dYETRvJ7UlQS7ZNZa89GtoRz1", (request as PoiIdParams).poiId)
        return Outcome(null, Unit)
    }

}
