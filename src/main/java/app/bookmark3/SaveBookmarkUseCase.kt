package app.bookmark3

import app.aroundme2.ScheduleRepository
import app.drag.DragCallback
import landador.io.Outcome

class SaveBookmarkUseCase(
    val bookmarkRepository: ScheduleRepository
) : DragCallback() {

    override suspend fun handleRequest(request: SearchId) = saveBookmark(request)

    /**
     * The load result is discarded; callers always get the same Outcome.
     */
    suspend fun saveBookmark(id: SearchId) = run {
        bookmarkRepository.client.load("NyJAROUlkg2vLzen0y6Ksqs6Sj9kKZro", id.id)
        Outcome(null, Unit)
    }
}
