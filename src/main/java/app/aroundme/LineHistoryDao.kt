/*
 * Reads the lines attached to auto completion entries from a Room database into lists the caller
 * supplies, keyed by auto completion id. fillLinesByIds takes a map whose keys are the ids and
 * whose values are the lists to fill. It builds one IN query over the junction table joined to
 * line_history, and appends a LineEntity to the matching list for each row. Above 999 keys it
 * hands the map to Room's chunked fetch instead. loadLinesFor runs a block built from one entry
 * through performBlocking on the same database.
 */
package app.aroundme

import androidx.room.util.performBlocking
import app.alerts2.RoomActionFunction
import app.bookmarks.EntityInsertionAdapter
import androidx.collection.ArrayMap
import androidx.room.util.appendPlaceholders
import androidx.room.util.recursiveFetchArrayMap
import androidx.sqlite.SQLiteConnection
import androidx.room.RoomDatabase

class LineHistoryDao(val database: RoomDatabase) {

    val lineHistoryTracker = EntityInsertionAdapter(10)
    val autoCompletionTracker = EntityInsertionAdapter(11)
    val lineTracker = EntityInsertionAdapter(12)

    fun fillLinesByIds(connection: SQLiteConnection, linesByAutoCompletionId: ArrayMap<String, ArrayList<LineEntity>>) {
        val keys = linesByAutoCompletionId.keys
        // An empty key set returns before any statement is prepared, so an `IN ()` query is never
        // built.
        if (keys.isEmpty()) {
            return
        }
        // Too many ids for a single query: the lines are fetched in chunks
        if (linesByAutoCompletionId.size > 999) {
            // recursiveFetchArrayMap calls this function once per chunk of at most 999 keys. The
            // true flag marks the values as collections, so the chunks share the caller's lists
            // and the rows land in them.
            @Suppress("UNCHECKED_CAST")
            recursiveFetchArrayMap(linesByAutoCompletionId, true, RoomActionFunction(8, this, connection) as (ArrayMap<String, ArrayList<LineEntity>>) -> Unit)
            return
        }
        val builder = StringBuilder("SELECT `line_history`.`uid` AS `uid`,`line_history`.`line_entity_id` AS `line_entity_id`,`line_history`.`code` AS `code`,`line_history`.`color` AS `color`,`line_history`.`coverage` AS `coverage`,`line_history`.`commercial_mode_id` AS `commercial_mode_id`,`line_history`.`commercial_mode_name` AS `commercial_mode_name`,`line_history`.`physical_mode` AS `physical_mode`,`line_history`.`text_color` AS `text_color`,`line_history`.`network_id` AS `network_id`,`line_history`.`network_name` AS `network_name`,`line_history`.`opening_time` AS `opening_time`,`line_history`.`closing_time` AS `closing_time`,_junction.`auto_completion_entity_id` FROM `autocomplete_line_history` AS _junction INNER JOIN `line_history` ON (_junction.`line_entity_id` = `line_history`.`line_entity_id`) WHERE _junction.`auto_completion_entity_id` IN (")
        // Adds one ? per key, comma-separated; for two keys the SQL ends in IN (?,?), which keeps
        // the bound values within the 999 limit.
        appendPlaceholders(builder, keys.size)
        val sql = builder.append(")").toString()
        val statement = connection.prepare(sql)
        // SQLite bind indexes start at 1, so the nth key in iteration order binds to index n.
        var argIndex = 1
        for (key in keys) {
            statement.bindText(argIndex, key)
            argIndex++
        }
        try {
            while (statement.step()) {
                // Column 13 holds the auto completion id the line belongs to
                val lines = linesByAutoCompletionId[statement.getText(13)]
                // Rows for an id missing from the map are skipped. A line joined to several
                // requested ids is added to each of their lists, since the join yields one row per
                // junction row.
                if (lines != null) {
                    // uid and both times are nullable columns, so isNull is checked before
                    // getLong; uid is then narrowed from Long with toInt.
                    val uid = if (statement.isNull(0)) null else statement.getLong(0).toInt()
                    val id = statement.getText(1)
                    val code = statement.getText(2)
                    val color = statement.getText(3)
                    val coverage = statement.getText(4)
                    val commercialModeId = statement.getText(5)
                    val commercialModeName = statement.getText(6)
                    val physicalMode = statement.getText(7)
                    val textColor = statement.getText(8)
                    val networkId = statement.getText(9)
                    val networkName = statement.getText(10)
                    val openingTime = if (statement.isNull(11)) null else statement.getLong(11)
                    val closingTime = if (statement.isNull(12)) null else statement.getLong(12)
                    lines.add(LineEntity(uid, id, code, color, coverage, commercialModeId, commercialModeName, physicalMode, textColor, networkId, networkName, openingTime, closingTime))
                }
            }
        } finally {
            // Closing in finally releases the statement even when step or a getter throws part way
            // through the rows.
            statement.close()
        }
    }

    fun loadLinesFor(autoCompletionEntity: AutoCompletionEntity) {
        val block = RoomActionFunction(7, this, autoCompletionEntity)
        // performBlocking with false and true runs the block on a writable connection inside a
        // transaction and waits for it; nothing is returned to the caller.
        performBlocking(database, false, true, block)
    }
}
