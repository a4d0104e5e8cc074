package app.bookmark3

import app.aroundme2.ScheduleRepository
import app.drag.DragCallback
import landador.io.Outcome

class BookmarkSaver(private val bookmarkRepository: ScheduleRepository) : DragCallback() {

    override suspend fun handleRequest(data: Any?): Any? {
        return save(data as StopAreaLineParams)
    }

    /**
     * A fixed string is passed as the first argument. The result of addBookmark is never
     * inspected, so a success Outcome is returned whenever it returns.
     */
    suspend fun save(params: StopAreaLineParams): Outcome {
        bookmarkRepository.client
            .addBookmark(
                "NyJAROUlkg2vLzen0y6Ksqs6Sj9kKZro",
                params.stopAreaId,
                params.lineId,
        )

        return Outcome(data = Unit)
    }
}
