/*
 * Deletes a stored bookmark for one stop area and line pair. handleRequest casts its untyped
 * params to StopAreaLineParams, and saveBookmark passes both ids to the database delete and then
 * reports success with Unit.
 */
package app.params

import app.drag.DragCallback
import app.network.remote.LineMarkerMapper
import landador.io.Outcome

internal class BookmarkSaver(
    private val bookmarkRepository: LineMarkerMapper
) : DragCallback() {

    override suspend fun handleRequest(params: Any?): Outcome<*> {
        return saveBookmark(params as StopAreaLineParams)
    }

    suspend fun saveBookmark(params: StopAreaLineParams): Outcome<Unit> {
        val stopAreaId = params.stopAreaId
        val lineId = params.lineId
        bookmarkRepository.database.deleteStation("3m2Kvc6fW7NJjFJB6HbO9bCrczmbfBdA", stopAreaId, lineId)

        return Outcome(null, Unit)
    }

}
