/*
 * Deletes the stored journeys and then the stored searches for one id within the configured
 * coverage, as two separate blocking Room calls, and returns an empty success.
 */
package app.travel

import androidx.room.util.performBlocking
import app.coroutine2.JourneyConfig
import app.drag.DragCallback
import landador.io.Outcome

class ClearHistoryUseCase(private val historyRepository: JourneyConfig) : DragCallback() {
	override suspend fun handleRequest(any: Any?): Outcome<Unit> {
		val (id) = any as IdParams
		val coverage = historyRepository.coverage
		val dao = historyRepository.database.journeyDao
		performBlocking(dao.database, false, true) {
			dao.deleteByTravelId(it, id, coverage)
		}
		performBlocking(dao.database, false, true) {
			dao.deleteSearchesByTravelId(it, id, coverage)
		}
		return Outcome(null, Unit)
	}
}
