package app.bookmarks

import androidx.room.util.appendPlaceholders
import app.profile.ProfileTaskHelper
import collection.SimpleMapImpl
import collection.SimpleMapKeySet
import com.google.android.gms.internal.measurement.z3_2
import persistence.Database
import sql.Connection

class RelationLoader(val database: Database) {
    val cacheSlot0 = EntityInsertionAdapter(0)
    val cacheSlot1 = EntityInsertionAdapter(1)
    val cacheSlot2 = EntityInsertionAdapter(2)
    val cacheSlot3 = EntityInsertionAdapter(3)
    val cacheSlot4 = EntityInsertionAdapter(4)
    val cacheSlot5 = EntityInsertionAdapter(5)
    val cacheSlot6 = EntityInsertionAdapter(6)
    val cacheSlot7 = EntityInsertionAdapter(7)
    val lookupCache = ProfileTaskHelper(9)

    /**
     * Appends lines linked through station_line_bookmark to the lists already stored in map, keyed
     * by landador_stop_area_id. A stop area with several lines gets one entry per row.
     */
    fun loadLines(connection: Connection, map: SimpleMapImpl) {
        val keySet = map.keys as SimpleMapKeySet
        val keys = keySet.backingMap
        if (keys.isEmpty()) return
        // One placeholder is bound per key, so the direct query handles at most 999 keys. Larger
        // maps are handed to z3_2.A with a MapFiller that calls back into loadLines.
        if (map.entryCount > 999) {
            z3_2.A(map, MapFiller(this, connection, 0))
            return
        }
        val sb = StringBuilder()
        sb.append("SELECT `line_bookmark`.`line_uid` AS `line_uid`,`line_bookmark`.`landador_line_id` AS `landador_line_id`,`line_bookmark`.`code` AS `code`,`line_bookmark`.`color` AS `color`,`line_bookmark`.`commercial_mode_id` AS `commercial_mode_id`,`line_bookmark`.`commercial_mode_name` AS `commercial_mode_name`,`line_bookmark`.`physical_mode` AS `physical_mode`,`line_bookmark`.`text_color` AS `text_color`,`line_bookmark`.`network_id` AS `network_id`,`line_bookmark`.`network_name` AS `network_name`,`line_bookmark`.`coverage` AS `coverage`,_junction.`landador_stop_area_id` FROM `station_line_bookmark` AS _junction INNER JOIN `line_bookmark` ON (_junction.`landador_line_id` = `line_bookmark`.`landador_line_id`) WHERE _junction.`landador_stop_area_id` IN (")
        // The placeholder count must equal the number of keys bound below, or the bind indexes and
        // the placeholders fall out of step.
        appendPlaceholders(sb, keys.entryCount)
        sb.append(")")
        val stmt = connection.prepare(sb.toString())
        var argIndex = 1
        val idx1 = keySet.iterator()
        while (idx1.hasNext()) {
            val elem = idx1.next()
            // Bind indexes are 1-based and follow the key set's iteration order.
            stmt.bindText(argIndex++, elem as String)
        }
        try {
            while (stmt.step()) {
                // Column 11 is the junction's stop area id, the last item in the select list. The
                // positional reads below follow that list, so reordering it means changing every
                // index.
                val tmp = map[stmt.getText(11)]
                // Rows whose key has no list in map are skipped.
                val dest = tmp as MutableList<LineEntity>? ?: continue
                val _tmpKey = if (stmt.isNull(0)) null else stmt.getLong(0)
                val _tmpLandadorLineId = stmt.getText(1)
                val _tmpCode = stmt.getText(2)
                val _tmpColor = stmt.getText(3)
                val _tmpCommercialModeId = stmt.getText(4)
                val _tmpCommercialModeName = stmt.getText(5)
                val _tmpPhysicalMode = stmt.getText(6)
                val _tmpTextColor = stmt.getText(7)
                val _tmpNetworkId = stmt.getText(8)
                val _tmpNetworkName = stmt.getText(9)
                val _tmpCoverage = stmt.getText(10)
                val item = LineEntity(
                    _tmpKey,
                    _tmpLandadorLineId,
                    _tmpCode,
                    _tmpColor,
                    _tmpCommercialModeId,
                    _tmpCommercialModeName,
                    _tmpPhysicalMode,
                    _tmpTextColor,
                    _tmpNetworkId,
                    _tmpNetworkName,
                    _tmpCoverage
                )
                dest.add(item)
            }
        } finally {
            stmt.close()
        }
    }

    /**
     * Works like loadLines, but for sections linked through journey_section_bookmark and keyed by
     * travel_id.
     */
    fun loadSections(connection: Connection, map: SimpleMapImpl) {
        val keySet = map.keys as SimpleMapKeySet
        val keys = keySet.backingMap
        if (keys.isEmpty()) return
        // The same 999-key limit applies here, and larger maps go to z3_2.A with a MapFiller that
        // calls back into loadSections.
        if (map.entryCount > 999) {
            z3_2.A(map, MapFiller(this, connection, 1))
            return
        }
        val sb = StringBuilder()
        sb.append("SELECT `section_bookmark`.`section_uid` AS `section_uid`,`section_bookmark`.`code` AS `code`,`section_bookmark`.`color` AS `color`,`section_bookmark`.`textColor` AS `textColor`,`section_bookmark`.`line_id` AS `line_id`,`section_bookmark`.`commercial_mode` AS `commercial_mode`,`section_bookmark`.`mode` AS `mode`,`section_bookmark`.`type` AS `type`,`section_bookmark`.`duration` AS `duration`,`section_bookmark`.`coverage` AS `coverage`,_junction.`travel_id` FROM `journey_section_bookmark` AS _junction INNER JOIN `section_bookmark` ON (_junction.`section_uid` = `section_bookmark`.`section_uid`) WHERE _junction.`travel_id` IN (")
        appendPlaceholders(sb, keys.entryCount)
        sb.append(")")
        val stmt = connection.prepare(sb.toString())
        var argIndex = 1
        val idx1 = keySet.iterator()
        while (idx1.hasNext()) {
            val elem = idx1.next()
            stmt.bindText(argIndex++, elem as String)
        }
        try {
            while (stmt.step()) {
                // A NULL travel_id cannot match any key, so that row is skipped.
                val tmpKey = if (stmt.isNull(10)) null else stmt.getText(10)
                val key = tmpKey ?: continue
                val tmp = map[key]
                val dest = tmp as MutableList<SectionEntity>? ?: continue
                val _tmpKey = if (stmt.isNull(0)) null else stmt.getLong(0)
                val _tmpCode = stmt.getText(1)
                val _tmpColor = stmt.getText(2)
                val _tmpTextColor = stmt.getText(3)
                val _tmpLineId = stmt.getText(4)
                val _tmpCommercialMode = stmt.getText(5)
                val _tmpMode = stmt.getText(6)
                val _tmpType = stmt.getText(7)
                // This is narrowed from Long to Int, so values outside the Int range wrap.
                val _tmpDuration = stmt.getLong(8).toInt()
                val _tmpCoverage = stmt.getText(9)
                val item = SectionEntity(
                    _tmpDuration,
                    _tmpKey,
                    _tmpCode,
                    _tmpColor,
                    _tmpTextColor,
                    _tmpLineId,
                    _tmpCommercialMode,
                    _tmpMode,
                    _tmpType,
                    _tmpCoverage
                )
                dest.add(item)
            }
        } finally {
            stmt.close()
        }
    }
}
