package app.bookmark3

import app.aroundme2.ScheduleRepository
import app.domain2.FavoritePoiDomain
import app.drag.DragCallback
import landador.io.Outcome

class BookmarksLoader(private val bookmarkRepository: ScheduleRepository) : DragCallback() {

    /**
     * params are ignored, so every request returns the full bookmark list.
     */
    override suspend fun handleRequest(params: ScreenParams): Any = loadBookmarks()

    /**
     * The mapped list is unwrapped from a plain Outcome and rewrapped through Outcome.success. An
     * empty table yields an empty list.
     */
    suspend fun loadBookmarks() = Outcome.success(
        Outcome(result = bookmarkRepository.bookmarkDao.getAll().map {
            // Arguments are positional and must follow the constructor's field order.
            FavoritePoiDomain(
                it.stopAreaId,
                it.stopAreaName,
                it.lineId,
                it.lineCode,
                it.lineColor,
                it.lineTextColor,
                it.physicalMode,
                it.network,
                it.direction,
                it.latitude,
                it.longitude
            )
        }).result
    )

}
