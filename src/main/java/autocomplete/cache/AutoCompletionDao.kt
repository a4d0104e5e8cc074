/*
 * Reads and writes the autocompletion history tables through Room. It offers single lookups of a
 * line, a line link or a station, and inserts routed through RoomActionFunction. Two batch loaders
 * fill LongSparseArray maps keyed by autocompletion entry id. The loaders use a connection the
 * caller already holds, and RelationMapCallback re-enters them when recursiveFetchLongSparseArray
 * splits a large key set. Lines reach an entry through the autocomplete_line_history junction, so
 * each key maps to a list. A station row carries its owner entry id directly, so each key maps to
 * one station at most.
 */
package autocomplete.cache

import androidx.room.util.getColumnIndex
import app.bookmarks.EntityInsertionAdapter
import app.domain3.CoordDomain
import androidx.room.util.appendPlaceholders
import androidx.room.util.recursiveFetchLongSparseArray
import androidx.room.RoomDatabase
import androidx.room.util.performBlocking
import app.alerts2.RoomActionFunction
import kotlinx.serialization.json.Json
import androidx.collection.LongSparseArray
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

class AutoCompletionDao(val database: RoomDatabase) {

    val lineEntityCache = EntityInsertionAdapter(16)
    val stationEntityCache = EntityInsertionAdapter(17)
    val lineRelationObserver = EntityInsertionAdapter(this, 18)
    val stationRelationObserver = EntityInsertionAdapter(this, 19)

    /** The line of [coverage] stored under [lineId], or null. */
    fun getLine(coverage: String, lineId: String): LineEntity? = performBlocking(database, true, false) { connection ->
        val _stmt = connection.prepare("SELECT `uid`,`line_entity_id`,`closing_time`,`code`,`color`,`commercial_mode_id`,`commercial_mode_name`,`coverage`,`name`,`network_id`,`network_name`,`opening_time`,`path_coords`,`physical_mode_id`,`textColor` FROM `line_history` WHERE `coverage` = ? AND `line_entity_id` = ?")
        try {
            _stmt.bindText(1, coverage)
            _stmt.bindText(2, lineId)
            // Only the first matching row is read; with no row, the lambda returns null at once.
            if (!_stmt.step()) return@performBlocking null
            // Columns are read by position in the SELECT order above, so the column list and the
            // argument order must change together. A null uid column gives a null uid, and the
            // path_coords text goes through CoordinateListParser.
            LineEntity(
                if (_stmt.isNull(0)) null else _stmt.getLong(0).toInt(), _stmt.getText(1), _stmt.getLong(2),
                _stmt.getText(3), _stmt.getText(4), _stmt.getText(5),
                _stmt.getText(6), _stmt.getText(7), _stmt.getText(8),
                _stmt.getText(9), _stmt.getText(10), _stmt.getLong(11),
                CoordinateListParser.parseCoordinates(_stmt.getText(12)), _stmt.getText(13),
                _stmt.getText(14))
        } finally {
            _stmt.close()
        }
    }

    /** A link of an autocompletion entry to the line [lineId], or null. */
    fun getCrossRef(lineId: String): AutoCompletionLinesCrossRefEntity? = performBlocking(database, true, false) { connection ->
        val _stmt = connection.prepare("SELECT `auto_completion_entity_id`,`line_entity_id` FROM `autocomplete_line_history` WHERE `line_entity_id` = ?")
        try {
            _stmt.bindText(1, lineId)
            // If several entries link the same line, only the first row returned is given back.
            if (_stmt.step()) AutoCompletionLinesCrossRefEntity(_stmt.getLong(0).toInt(), _stmt.getText(1)) else null
        } finally {
            _stmt.close()
        }
    }

    /** The station of [coverage] stored under [stationId], or null. */
    fun getStation(coverage: String, stationId: String): StationEntity? = performBlocking(database, true, false) { connection ->
        val _stmt = connection.prepare("SELECT `uid`,`auto_completion_entity_owner_id`,`station_entity_id`,`coverage`,`coord`,`name`,`city`,`region` FROM `station_history` WHERE `coverage` = ? AND `station_entity_id` = ?")
        try {
            _stmt.bindText(1, coverage)
            _stmt.bindText(2, stationId)
            if (!_stmt.step()) return@performBlocking null
            // The coord column holds JSON text, decoded into CoordDomain with the default Json
            // instance. Text that does not decode as a CoordDomain makes the decoding throw.
            StationEntity(
                if (_stmt.isNull(0)) null else _stmt.getLong(0).toInt(), _stmt.getLong(1).toInt(),
                _stmt.getText(2), _stmt.getText(3), Json.Default.decodeFromString(CoordDomain.serializer(), _stmt.getText(4)),
                _stmt.getText(5), _stmt.getText(6), _stmt.getText(7))
        } finally {
            _stmt.close()
        }
    }

    /** Stores [entity] and gives its row id. */
    fun insertAutoCompletion(entity: AutoCompletionEntity): Long =
        performBlocking(database, false, true, RoomActionFunction(25, this, entity)) as Long

    /**
     * Like insertAutoCompletion, this write runs in a transaction through a RoomActionFunction,
     * here built with 23; its result is discarded.
     */
    fun insertCrossRef(entity: AutoCompletionLinesCrossRefEntity) {
        performBlocking(database, false, true, RoomActionFunction(23, this, entity))
    }

    /**
     * Same write path, built with 24.
     */
    fun insertLine(entity: LineEntity) {
        performBlocking(database, false, true, RoomActionFunction(24, this, entity))
    }

    /**
     * Same write path, built with 26.
     */
    fun insertStation(entity: StationEntity) {
        performBlocking(database, false, true, RoomActionFunction(26, this, entity))
    }

    /**
     * Appends to each list in mapping the lines joined to that key, where keys are autocompletion
     * entry ids. It adds to the caller's lists rather than replacing them.
     */
    fun loadLines(connection: SQLiteConnection, mapping: LongSparseArray<out MutableList<LineEntity>>) {
        // Nothing is queried when mapping.size() is zero.
        if (mapping.size() == 0) {
            return
        }
        // Above 999, the work goes to recursiveFetchLongSparseArray with a callback of kind 1, which re-enters loadLines.
        // The query below is only built for 999 keys or fewer.
        if (mapping.size() > 999) {
            // recursiveFetchLongSparseArray splits the keys into batches of at most 999. With true
            // it passes the same list objects, so lines added for each batch land in the caller's
            // lists. For 2,500 keys, the batches are 999, 999 and 502.
            mapping.run {
                recursiveFetchLongSparseArray(this, true) { RelationMapCallback(this@AutoCompletionDao, connection, 1)(it) }
            }
            return
        }
        val _stringBuilder: StringBuilder = StringBuilder()
        _stringBuilder.append("SELECT `line_history`.`uid` AS `uid`,`line_history`.`line_entity_id` AS `line_entity_id`,`line_history`.`closing_time` AS `closing_time`,`line_history`.`code` AS `code`,`line_history`.`color` AS `color`,`line_history`.`commercial_mode_id` AS `commercial_mode_id`,`line_history`.`commercial_mode_name` AS `commercial_mode_name`,`line_history`.`coverage` AS `coverage`,`line_history`.`name` AS `name`,`line_history`.`network_id` AS `network_id`,`line_history`.`network_name` AS `network_name`,`line_history`.`opening_time` AS `opening_time`,`line_history`.`path_coords` AS `path_coords`,`line_history`.`physical_mode_id` AS `physical_mode_id`,`line_history`.`textColor` AS `textColor`,_junction.`auto_completion_entity_id` FROM `autocomplete_line_history` AS _junction INNER JOIN `line_history` ON (_junction.`line_entity_id` = `line_history`.`line_entity_id`) WHERE _junction.`auto_completion_entity_id` IN (")
        val _inputSize: Int = mapping.size()
        // appendPlaceholders writes one ? per key, separated by commas; with 3 keys the clause
        // ends IN (?,?,?).
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _stmt: SQLiteStatement = connection.prepare(_stringBuilder.toString())
        var _argIndex: Int = 1
        // Keys are bound in index order from 1, matching the placeholders one to one.
        for (i in 0 until mapping.size()) {
            val _item: Long = mapping.keyAt(i)
            _stmt.bindLong(_argIndex, _item)
            _argIndex++
        }
        try {
            while(_stmt.step()) {
                // Column 15 is _junction.auto_completion_entity_id, the 16th selected column,
                // which tells whose list the row belongs to.
                val _tmpKey: Long = _stmt.getLong(15)
                // Rows whose key gets no list from the mapping are skipped. A line joined to several
                // entries is added once to each entry's list.
                val _collection: MutableList<LineEntity>? = mapping.get(_tmpKey)
                if (_collection != null) {
                    val _item_1: LineEntity
                    val _tmpUid: Int?
                    if (_stmt.isNull(0)) {
                        _tmpUid = null
                    } else {
                        _tmpUid = _stmt.getLong(0).toInt()
                    }
                    val _tmpLineId: String
                    _tmpLineId = _stmt.getText(1)
                    val _tmpClosingTime: Long
                    _tmpClosingTime = _stmt.getLong(2)
                    val _tmpCode: String
                    _tmpCode = _stmt.getText(3)
                    val _tmpColor: String
                    _tmpColor = _stmt.getText(4)
                    val _tmpCommercialModeId: String
                    _tmpCommercialModeId = _stmt.getText(5)
                    val _tmpCommercialModeName: String
                    _tmpCommercialModeName = _stmt.getText(6)
                    val _tmpCoverage: String
                    _tmpCoverage = _stmt.getText(7)
                    val _tmpName: String
                    _tmpName = _stmt.getText(8)
                    val _tmpNetworkId: String
                    _tmpNetworkId = _stmt.getText(9)
                    val _tmpNetworkName: String
                    _tmpNetworkName = _stmt.getText(10)
                    val _tmpOpeningTime: Long
                    _tmpOpeningTime = _stmt.getLong(11)
                    val _tmpPathCoords: List<List<CoordDomain>>
                    val _tmp: String
                    _tmp = _stmt.getText(12)
                    // path_coords is stored as text and parsed into a list of coordinate lists.
                    _tmpPathCoords = CoordinateListParser.parseCoordinates(_tmp)
                    val _tmpPhysicalModeId: String
                    _tmpPhysicalModeId = _stmt.getText(13)
                    val _tmpTextColor: String
                    _tmpTextColor = _stmt.getText(14)
                    _item_1 = LineEntity(
                        _tmpUid, _tmpLineId, _tmpClosingTime,
                        _tmpCode, _tmpColor, _tmpCommercialModeId,
                        _tmpCommercialModeName, _tmpCoverage, _tmpName,
                        _tmpNetworkId, _tmpNetworkName, _tmpOpeningTime,
                        _tmpPathCoords, _tmpPhysicalModeId,
                        _tmpTextColor)
                    _collection.add(_item_1)
                }
            }
        } finally {
            _stmt.close()
        }
    }

    /**
     * Sets each key's value in mapping to the station whose auto_completion_entity_owner_id equals
     * that key. Keys without a station row keep their current value.
     */
    fun loadStations(connection: SQLiteConnection, mapping: LongSparseArray<StationEntity?>) {
        // Nothing is queried when mapping.size() is zero.
        if (mapping.size() == 0) {
            return
        }
        // Above 999, the work goes to recursiveFetchLongSparseArray with a callback of kind 0, which re-enters
        // loadStations.
        if (mapping.size() > 999) {
            mapping.run {
                // With false, recursiveFetchLongSparseArray gives each batch of at most 999 keys
                // null values and then copies the filled batch back into mapping.
                recursiveFetchLongSparseArray(this, false) { RelationMapCallback(this@AutoCompletionDao, connection, 0)(it) }
            }
            return
        }
        val _stringBuilder: StringBuilder = StringBuilder()
        _stringBuilder.append("SELECT `uid`,`auto_completion_entity_owner_id`,`station_entity_id`,`coverage`,`coord`,`name`,`city`,`region` FROM `station_history` WHERE `auto_completion_entity_owner_id` IN (")
        val _inputSize: Int = mapping.size()
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _stmt: SQLiteStatement = connection.prepare(_stringBuilder.toString())
        var _argIndex: Int = 1
        for (i in 0 until mapping.size()) {
            val _item: Long = mapping.keyAt(i)
            _stmt.bindLong(_argIndex, _item)
            _argIndex++
        }
        try {
            // The owner column is looked up by name. A -1 result ends the method with nothing
            // filled, and the finally block still closes the statement.
            val _cursorIndexOfStationIdentifierId: Int = getColumnIndex(_stmt, "auto_completion_entity_owner_id")
            if (_cursorIndexOfStationIdentifierId == -1) {
                return
            }
            while (_stmt.step()) {
                val _tmpKey: Long = _stmt.getLong(_cursorIndexOfStationIdentifierId)
                // Only rows whose key is in the mapping are turned into entities.
                if (mapping.indexOfKey(_tmpKey) >= 0) {
                    val _item_1: StationEntity
                    val _tmpUid: Int?
                    if (_stmt.isNull(0)) {
                        _tmpUid = null
                    } else {
                        _tmpUid = _stmt.getLong(0).toInt()
                    }
                    val _tmpStationIdentifierId: Int
                    _tmpStationIdentifierId = _stmt.getLong(1).toInt()
                    val _tmpId: String
                    _tmpId = _stmt.getText(2)
                    val _tmpCoverage: String
                    _tmpCoverage = _stmt.getText(3)
                    val _tmpCoord: CoordDomain
                    val _tmp: String
                    _tmp = _stmt.getText(4)
                    val __converter: Json = Json.Default
                    __converter.serializersModule
                    // Same JSON decoding of coord as in getStation.
                    _tmpCoord = __converter.decodeFromString(CoordDomain.serializer(), _tmp)
                    val _tmpName: String
                    _tmpName = _stmt.getText(5)
                    val _tmpCity: String
                    _tmpCity = _stmt.getText(6)
                    val _tmpRegion: String
                    _tmpRegion = _stmt.getText(7)
                    _item_1 = StationEntity(
                        _tmpUid, _tmpStationIdentifierId,
                        _tmpId, _tmpCoverage, _tmpCoord,
                        _tmpName, _tmpCity, _tmpRegion)
                    // put overwrites, so when several station rows share an owner id, the last one
                    // read is kept.
                    mapping.put(_tmpKey, _item_1)
                }
            }
        } finally {
            _stmt.close()
        }
    }
}
