/*
 * Deletes one history row matched by both the repository's coverage and the requested history id,
 * through a blocking database call, then returns a Unit outcome with no failure. A request that is
 * not HistoryParams throws ClassCastException at the cast.
 */
package app.travel

import androidx.room.util.performBlocking
import app.coroutine2.JourneyConfig
import app.drag.DragCallback
import landador.io.Outcome

class ClearHistoryUseCase2(
    private val historyRepository: JourneyConfig
) : DragCallback() {

    override suspend fun handleRequest(any: Any?): Outcome<Unit> {
        val historyId = (any as HistoryParams).historyId
        val historyDao = historyRepository.database.journeyDao
        val coverage = historyRepository.coverage
        performBlocking(historyDao.database, false, true) { connection ->
            val statement = connection.prepare("DELETE FROM history WHERE coverage = ? AND id = ?")
            try {
                // Bind indices start at 1 and follow the placeholder order in the SQL, so coverage
                // goes first and the id second.
                statement.bindText(1, coverage)
                statement.bindText(2, historyId)
                statement.step()
            } finally {
                statement.close()
            }
        }
        return Outcome(null, Unit)
    }

}
