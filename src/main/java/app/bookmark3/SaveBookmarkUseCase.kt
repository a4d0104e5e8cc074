/*
 * Casts each request to SearchId, asks the repository's client to delete the address with that id,
 * then returns an Outcome.
 */
package app.bookmark3

import app.aroundme2.ScheduleRepository
import app.drag.DragCallback
import landador.io.Outcome

class SaveBookmarkUseCase(
    val bookmarkRepository: ScheduleRepository
) : DragCallback() {

    /**
     * A request that is not a SearchId throws ClassCastException.
     */
    override suspend fun handleRequest(request: Any?) = saveBookmark(request as SearchId)

    /**
     * deleteAddress returns nothing; callers always get the same Outcome.
     */
    suspend fun saveBookmark(id: SearchId) = run {
        bookmarkRepository.client.deleteAddress("NyJAROUlkg2vLzen0y6Ksqs6Sj9kKZro", id.id)
        // Any exception from the client propagates, since nothing here catches it.
        Outcome(null, Unit)
    }
}
