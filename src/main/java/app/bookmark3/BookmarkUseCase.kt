package app.bookmark3

import app.aroundme2.ScheduleRepository
import app.drag.DragCallback
import landador.io.Outcome

class BookmarkUseCase(val bookmarkRepository: ScheduleRepository) : DragCallback() {
    override suspend fun handleRequest(params: Any?): Any = storeBookmark(params as IdParams)

    suspend fun storeBookmark(params: IdParams): Any {
        val (id) = params
        // This is saved under a fixed storage key, so each call writes the bookmark id again under
        // that same key.
        bookmarkRepository.storage.save("NyJAROUlkg2vLzen0y6Ksqs6Sj9kKZro", id)
        return Outcome(null, Unit)
    }
}
