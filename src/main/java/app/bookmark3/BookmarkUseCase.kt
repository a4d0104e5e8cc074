/*
 * Deletes a bookmarked place by id through the schedule repository's client and reports an empty
 * success.
 */
package app.bookmark3

import app.aroundme2.ScheduleRepository
import app.drag.DragCallback
import landador.io.Outcome

class BookmarkUseCase(val bookmarkRepository: ScheduleRepository) : DragCallback() {
    /**
     * Any params that is not an IdParams throws ClassCastException here.
     */
    override suspend fun handleRequest(params: Any?): Any = storeBookmark(params as IdParams)

    suspend fun storeBookmark(params: IdParams): Any {
        val id = params.id
        // The call carries around me's fixed route key.
        bookmarkRepository.client.deletePoi("NyJAROUlkg2vLzen0y6Ksqs6Sj9kKZro", id)
        return Outcome(null, Unit)
    }
}
