package app.autocompletion

import androidx.collection.ArrayMap
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.performBlocking
import app.bookmarks.QueryFunction
import androidx.sqlite.SQLiteConnection
import app.bookmarks.EntityInsertionAdapter

/**
 * The journey database's DAO, in the form of Room's generated code: its queries run through the
 * journey history lambdas, its inserts through these adapters of `auto_completion_line_history`.
 */
class LineHistoryDaoImpl(val database: RoomDatabase) {
    val lineCache = EntityInsertionAdapter(21)
    val areaCache = EntityInsertionAdapter(21)

    /** Adds to each list of [linesByAutoCompletionId] the lines its auto completion id is linked to. */
    fun fillLines(connection: SQLiteConnection, linesByAutoCompletionId: ArrayMap<String, ArrayList<LineEntity>>) {
        val keys = linesByAutoCompletionId.keys
        if (keys.isEmpty()) {
            return
        }
        val builder = StringBuilder("SELECT `line_history`.`uid`,`line_history`.`landador_line_id`,`line_history`.`code`,`line_history`.`color`,`line_history`.`coverage`,`line_history`.`commercial_mode`,`line_history`.`physical_mode`,`line_history`.`textColor`,_junction.`landador_auto_completion_id` FROM `auto_completion_line_history` AS _junction INNER JOIN `line_history` ON (_junction.`landador_line_id` = `line_history`.`landador_line_id`) WHERE _junction.`landador_auto_completion_id` IN (")
        appendPlaceholders(builder, keys.size)
        val statement = connection.prepare(builder.append(")").toString())
        try {
            keys.forEachIndexed { index, key -> statement.bindText(index + 1, key) }
            while (statement.step()) {
                linesByAutoCompletionId[statement.getText(8)]?.add(
                    LineEntity(
                        if (statement.isNull(0)) null else statement.getLong(0), statement.getText(1),
                        statement.getText(2), statement.getText(3), statement.getText(4), statement.getText(5),
                        statement.getText(6), statement.getText(7)
                    )
                )
            }
        } finally {
            statement.close()
        }
    }

    // The journey history's queries; ids and coverages are bound as LIKE patterns.

    /** Unlinks the lines of one searched place; runs on the connection of the caller's transaction. */
    fun deleteByTravelId(connection: SQLiteConnection, id: String, coverage: String) {
        val statement = connection.prepare("DELETE FROM auto_completion_line_history WHERE coverage LIKE ? AND landador_auto_completion_id LIKE ?")
        try {
            statement.bindText(1, coverage)
            statement.bindText(2, id)
            statement.step()
        } finally {
            statement.close()
        }
    }

    /** Deletes one searched place; runs on the connection of the caller's transaction. */
    fun deleteSearchesByTravelId(connection: SQLiteConnection, id: String, coverage: String) {
        val statement = connection.prepare("DELETE FROM auto_completion_history WHERE coverage LIKE ? AND landador_auto_completion_id LIKE ?")
        try {
            statement.bindText(1, coverage)
            statement.bindText(2, id)
            statement.step()
        } finally {
            statement.close()
        }
    }

    /** Stores a searched journey; -1 when a journey with its history id is already stored. */
    fun insert(entity: JourneyEntity): Long =
        performBlocking(database, false, true) { EntityInsertionAdapter(22).insertAndGetId(it, entity) }

    @Suppress("UNCHECKED_CAST")
    fun getHistory(coverage: String): List<JourneyEntity> =
        performBlocking(database, true, false, QueryFunction(coverage, 12)) as List<JourneyEntity>

    fun deleteHistory(coverage: String, historyId: String) {
        performBlocking(database, false, true) { connection ->
            val statement = connection.prepare("DELETE FROM journey_history WHERE coverage LIKE ? AND history_id LIKE ?")
            try {
                statement.bindText(1, coverage)
                statement.bindText(2, historyId)
                statement.step()
            } finally {
                statement.close()
            }
        }
    }
}
