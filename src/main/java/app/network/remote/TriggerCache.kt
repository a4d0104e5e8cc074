/*
 * On construction, reads the names of every SQLite trigger in the session's schedule database into
 * triggerNames, querying sqlite_master synchronously inside init.
 */
package app.network.remote

import com.garlato.landador.sdk.ui.schedule.data.database.ScheduleDatabase
import schedule.model.SessionHolder

class TriggerCache {

    val cityCode: String = SessionHolder.instance.config.coverage
    /**
     * The cast throws if the session database is not a ScheduleDatabase, which makes construction
     * fail.
     */
    val database: ScheduleDatabase = SessionHolder.instance.database as ScheduleDatabase
    val triggerNames = ArrayList<String>()

    init {
        val sql = "SELECT name FROM sqlite_master WHERE type = 'trigger'"
        val cursor = database.openHelper.writableDatabase
            .query(sql)

        while (cursor.moveToNext()) {
            val name = cursor.getString(0)
            triggerNames.add(name)
        }
        cursor.close()
    }
}
