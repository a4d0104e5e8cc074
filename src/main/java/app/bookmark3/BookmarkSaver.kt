package app.bookmark3

import app.aroundme2.ScheduleRepository
import app.drag.DragCallback
import landador.io.Outcome

class BookmarkSaver(private val bookmarkRepository: ScheduleRepository) : DragCallback() {

    override suspend fun handleRequest(data: Any?): Any? {
        return save(data as StopAreaLineParams)
    }

    /**
     * A fixed string is passed as the first argument. deleteStation returns nothing, so a success
     * Outcome is returned whenever it returns.
     */
    suspend fun save(params: StopAreaLineParams): Outcome<Unit> {
        bookmarkRepository.client
            .deleteStation(
                "NyJAROUlkg2vLzen0y6Ksqs6Sj9kKZro",
                params.stopAreaId,
                params.lineId,
        )

        return Outcome(null, Unit)
    }
}
