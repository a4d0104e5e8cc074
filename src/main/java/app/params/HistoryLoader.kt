package app.params

import androidx.room.util.performBlocking
import app.alerts2.RoomActionFunction
import app.drag.DragCallback
import app.network.remote.TriggerCache
import database.DatabaseTransactions
import landador.io.Outcome

class HistoryLoader(
    private val historyRepository: TriggerCache
) : DragCallback<DatabaseIdParams, Any?>() {

    override suspend fun handleRequest(params: DatabaseIdParams): Outcome<*> {
        return loadHistory(params)
    }

    suspend fun loadHistory(params: DatabaseIdParams): Outcome<*> {
        val databaseId = params.databaseId
        val dao = historyRepository.database.autoCompletionDao()
        val coverage = historyRepository.cityCode
        // The transaction's result is dropped, and databaseId is passed on even when null.
        performBlocking(dao.roomDatabase, false, true, RoomActionFunction(21, coverage, databaseId))

        // Success is always Unit here; an exception from the transaction reaches the caller.
        return Outcome(null, Unit)
    }

}
