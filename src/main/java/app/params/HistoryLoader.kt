/*
 * Runs a stored-history action for one database id. loadHistory takes the schedule DAO and the
 * city code from the history repository and passes both, with the id, to a Room action run on the
 * DAO's database.
 */
package app.params

import androidx.room.util.performBlocking
import app.alerts2.RoomActionFunction
import app.drag.DragCallback
import app.network.remote.TriggerCache
import landador.io.Outcome

internal class HistoryLoader(
    private val historyRepository: TriggerCache
) : DragCallback() {

    override suspend fun handleRequest(params: Any?): Outcome<*> {
        return loadHistory(params as DatabaseIdParams)
    }

    suspend fun loadHistory(params: DatabaseIdParams): Outcome<*> {
        val databaseId = params.databaseId
        val dao = historyRepository.database.getScheduleDao()
        val coverage = historyRepository.cityCode
        // performBlocking runs with isReadOnly false and inTransaction true, so the action may
        // write and runs in one transaction. Its result is ignored and success with Unit is
        // returned.
        performBlocking(dao.database, false, true, RoomActionFunction(21, coverage, databaseId))

        return Outcome(null, Unit)
    }

}
