/*
 * Implements BookmarkDao on a RoomDatabase, running every read and write through performBlocking,
 * whose flags mark the work as read-only and whether it runs in a transaction. Stations and
 * journeys are read in two passes. First the parent rows are collected while an ArrayMap gets one
 * empty list per stop area or travel id. Then loadLines or loadSections fills those lists through
 * a junction-table join, and each parent is paired with its list. Writes go through the insert and
 * delete helpers, which bind arguments by position.
 */
package app.bookmarks

import androidx.collection.ArrayMap
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.room.util.recursiveFetchArrayMap
import androidx.sqlite.SQLiteConnection

class RelationLoader(override val database: RoomDatabase) : BookmarkDao, (SQLiteConnection) -> Any? {
    /**
     * Only the secondary constructor sets these two fields, and only invoke reads them, as LIKE
     * patterns.
     */
    private var coverage = ""
    private var stopAreaId = ""

    /** The read of one stored station with its lines, run by performBlocking; kind 1 is the only one. */
    constructor(coverage: String, stopAreaId: String, dao: BookmarkDao, kind: Int) : this(dao.database) {
        this.coverage = coverage
        this.stopAreaId = stopAreaId
    }

    /**
     * Lines are loaded for every station the query matches, though only the first station is
     * returned; no match gives null.
     */
    override fun invoke(connection: SQLiteConnection): StationWithLines? =
        readStations(connection, "SELECT * FROM station_bookmark WHERE coverage LIKE ? AND landador_stop_area_id LIKE ?", coverage, stopAreaId)
            .firstOrNull()

    /**
     * Runs QueryFunction case 0 with coverage as the LIKE pattern, read-only and outside a
     * transaction; the cast is unchecked because Callback returns Any?.
     */
    override fun getAddresses(coverage: String): List<AddressEntity> =
        @Suppress("UNCHECKED_CAST")
        (performBlocking(database, true, false, QueryFunction(coverage, 0)) as List<AddressEntity>)

    /**
     * Same as getAddresses, through QueryFunction case 1.
     */
    override fun getPois(coverage: String): List<PoiEntity> =
        @Suppress("UNCHECKED_CAST")
        (performBlocking(database, true, false, QueryFunction(coverage, 1)) as List<PoiEntity>)

    /**
     * Runs in a transaction, so the station query and the line query inside readStations read the
     * same data.
     */
    override fun getStationsWithLines(coverage: String): List<StationWithLines> =
        performBlocking(database, true, true) { connection ->
            readStations(connection, "SELECT * FROM station_bookmark WHERE coverage LIKE ?", coverage)
        }

    override fun getJourneysWithSections(coverage: String): List<JourneyWithSections> =
        performBlocking(database, true, true) { connection ->
            val stmt = connection.prepare("SELECT * FROM journey_bookmark WHERE coverage LIKE ?")
            val journeys = mutableListOf<JourneyEntity>()
            // Maps each travel_id to the list its sections will be added to; loadSections only
            // fills keys already present here.
            val map = ArrayMap<String, Any?>()
            try {
                stmt.bindText(1, coverage)
                while (stmt.step()) {
                    // Each column index is looked up by name on every row; a NULL journey_uid
                    // becomes null, and is_bike_specific is true for any non-zero value.
                    val journey = JourneyEntity(
                        if (stmt.isNull(getColumnIndexOrThrow(stmt, "journey_uid"))) null
                        else stmt.getLong(getColumnIndexOrThrow(stmt, "journey_uid")),
                        stmt.getText(getColumnIndexOrThrow(stmt, "travel_id")),
                        stmt.getText(getColumnIndexOrThrow(stmt, "from_label")),
                        stmt.getText(getColumnIndexOrThrow(stmt, "from_id")),
                        stmt.getText(getColumnIndexOrThrow(stmt, "to_label")),
                        stmt.getText(getColumnIndexOrThrow(stmt, "to_id")),
                        stmt.getText(getColumnIndexOrThrow(stmt, "sections_order")),
                        stmt.getLong(getColumnIndexOrThrow(stmt, "is_bike_specific")).toInt() != 0,
                        stmt.getText(getColumnIndexOrThrow(stmt, "additional_information")),
                        stmt.getText(getColumnIndexOrThrow(stmt, "coverage"))
                    )
                    journeys.add(journey)
                    // Journeys sharing a travel_id share one list, so each gets the same sections.
                    if (!map.containsKey(journey.travelId)) map[journey.travelId] = ArrayList<SectionEntity>()
                }
            } finally {
                stmt.close()
            }
            // Runs after the journey statement is closed, on the same connection and in the same
            // transaction.
            loadSections(connection, map)
            // A journey whose travel_id had no section rows keeps the empty list created above.
            journeys.map { JourneyWithSections(it, map[it.travelId] as List<Any>) }
        }

    /** The stored journey of that travel id, with its sections. */
    fun findJourneyWithSections(coverage: String, travelId: String): JourneyWithSections? =
        getJourneysWithSections(coverage).firstOrNull { it.journey.travelId == travelId }

    /**
     * Loads every journey of the coverage with its sections, then keeps the first whose uid equals
     * the given one; a null uid never matches, and no match gives null.
     */
    fun findJourneyBookmark(uid: Long, coverage: String): JourneyEntity? =
        getJourneysWithSections(coverage).firstOrNull { it.journey.uid == uid }?.journey

    /** A stored section with all these fields, the one a saved journey reuses. */
    fun findSectionBookmark(coverage: String, code: String, color: String, textColor: String, lineId: String,
                            commercialMode: String, mode: String, type: String, duration: Int): SectionEntity? =
        performBlocking(database, true, false) { connection ->
            val stmt = connection.prepare("SELECT * FROM section_bookmark WHERE coverage LIKE ? AND code = ? AND color = ? AND " +
                "textColor = ? AND line_id = ? AND commercial_mode = ? AND mode = ? AND type = ? AND duration = ?")
            try {
                // The eight strings bind to placeholders 1 to 8 in list order, which must follow
                // the column order in the SQL; duration goes to 9 as an integer. Only coverage is
                // compared with LIKE, the rest with =.
                listOf(coverage, code, color, textColor, lineId, commercialMode, mode, type).forEachIndexed { index, arg -> stmt.bindText(index + 1, arg) }
                stmt.bindLong(9, duration.toLong())
                // Only the first matching row is used. duration and section_uid come from it,
                // while the other fields are the arguments, so the returned coverage is the given
                // pattern even when the stored text differs, for example in letter case.
                if (!stmt.step()) null
                else SectionEntity(stmt.getLong(getColumnIndexOrThrow(stmt, "duration")).toInt(), stmt.getLong(getColumnIndexOrThrow(stmt, "section_uid")),
                    code, color, textColor, lineId, commercialMode, mode, type, coverage)
            } finally {
                stmt.close()
            }
        }

    /** Inserts (or replaces, by uid) a journey; returns its row id. */
    fun insertOrReplaceJourney(journey: JourneyEntity): Long = insert(
        "INSERT OR REPLACE INTO journey_bookmark (journey_uid, travel_id, from_label, from_id, to_label, to_id, sections_order, " +
            "is_bike_specific, additional_information, coverage) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
        journey.uid, journey.travelId, journey.fromLabel, journey.fromId, journey.toLabel, journey.toId, journey.sectionsOrder,
        if (journey.isBikeSpecific) 1L else 0L, journey.additionalInformation, journey.coverage)

    /** Inserts (or replaces, by uid) a section; returns its row id. */
    fun insertOrReplace(section: SectionEntity): Long = insert(
        "INSERT OR REPLACE INTO section_bookmark (section_uid, code, color, textColor, line_id, commercial_mode, mode, type, duration, " +
            "coverage) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
        section.uid, section.code, section.color, section.textColor, section.lineId, section.commercialMode, section.mode, section.type,
        section.duration.toLong(), section.coverage)

    /**
     * OR IGNORE leaves an existing conflicting row in place, and the row id that insert returns is
     * dropped here.
     */
    fun insertOrIgnore(crossRef: JourneySectionsCrossRefEntity) {
        insert("INSERT OR IGNORE INTO journey_section_bookmark (travel_id, section_uid, coverage) VALUES (?, ?, ?)",
            crossRef.travelId, crossRef.sectionId, crossRef.coverage)
    }

    /**
     * Binding rule: null becomes NULL, a Long becomes an integer, and any other value is bound as
     * its toString text. Callers therefore convert duration and isBikeSpecific to Long first;
     * otherwise an Int or Boolean would be stored as text.
     */
    private fun insert(sql: String, vararg args: Any?): Long =
        performBlocking(database, false, true) { connection ->
            val stmt = connection.prepare(sql)
            try {
                args.forEachIndexed { index, arg ->
                    when (arg) {
                        null -> stmt.bindNull(index + 1)
                        is Long -> stmt.bindLong(index + 1, arg)
                        else -> stmt.bindText(index + 1, arg.toString())
                    }
                }
                // A single step runs the write; its result is not checked.
                stmt.step()
            } finally {
                stmt.close()
            }
            // last_insert_rowid is read on the same connection within the same block. If OR IGNORE
            // skipped the row, SQLite keeps the value from the connection's earlier insert.
            val rowId = connection.prepare("SELECT last_insert_rowid()")
            try {
                rowId.step()
                rowId.getLong(0)
            } finally {
                rowId.close()
            }
        }

    override fun insertAddress(address: AddressEntity) {
        // Hands the insert to cacheSlot0 inside a write transaction; nothing is returned.
        performBlocking(database, false, true) { connection -> cacheSlot0.insert(connection, address) }
    }

    override fun deleteAddress(coverage: String, id: String) =
        delete("DELETE FROM address_bookmark WHERE coverage LIKE ? AND landador_address_id LIKE ?", coverage, id)

    override fun deletePoi(coverage: String, id: String) =
        delete("DELETE FROM poi_bookmark WHERE coverage LIKE ? AND landador_poi_id LIKE ?", coverage, id)

    override fun deleteStationLine(coverage: String, stopAreaId: String, lineId: String) =
        delete(
            "DELETE FROM station_line_bookmark WHERE coverage LIKE ? AND landador_stop_area_id LIKE ? AND landador_line_id LIKE ?",
            coverage, stopAreaId, lineId
        )

    /**
     * The station row is deleted only while it has one or fewer station_line_bookmark rows;
     * coverage and stopAreaId are bound twice because the subquery has its own two placeholders.
     * Example: with two stored lines the count is 2 and nothing is deleted; if deleteStationLine
     * has already removed one, the count is 1 and the station goes although a line remains.
     */
    override fun deleteStationWithLastLine(coverage: String, stopAreaId: String) =
        delete(
            "DELETE FROM station_bookmark WHERE coverage LIKE ? AND landador_stop_area_id LIKE ? AND " +
                "(SELECT COUNT(*) FROM station_line_bookmark WHERE coverage LIKE ? AND landador_stop_area_id LIKE ?) <= 1",
            coverage, stopAreaId, coverage, stopAreaId
        )

    override fun deleteJourney(coverage: String, travelId: String) =
        delete("DELETE FROM journey_bookmark WHERE coverage LIKE ? AND travel_id LIKE ?", coverage, travelId)

    override fun deleteJourneySections(coverage: String, travelId: String) =
        delete("DELETE FROM journey_section_bookmark WHERE coverage LIKE ? AND travel_id LIKE ?", coverage, travelId)

    /**
     * Every argument is bound as text in order; a statement matching no rows deletes nothing.
     */
    private fun delete(sql: String, vararg args: String) {
        performBlocking(database, false, true) { connection ->
            val stmt = connection.prepare(sql)
            try {
                args.forEachIndexed { index, arg -> stmt.bindText(index + 1, arg) }
                stmt.step()
            } finally {
                stmt.close()
            }
        }
    }

    /** Stations of the query, each with the lines linked to it through station_line_bookmark. */
    private fun readStations(connection: SQLiteConnection, sql: String, vararg args: String): List<StationWithLines> {
        val stmt = connection.prepare(sql)
        val stations = mutableListOf<StationEntity>()
        val map = ArrayMap<String, Any?>()
        try {
            // The varargs bind in order, so callers pass them in the order of the placeholders in
            // sql.
            args.forEachIndexed { index, arg -> stmt.bindText(index + 1, arg) }
            while (stmt.step()) {
                val station = StationEntity(
                    if (stmt.isNull(getColumnIndexOrThrow(stmt, "station_uid"))) null
                    else stmt.getLong(getColumnIndexOrThrow(stmt, "station_uid")),
                    stmt.getText(getColumnIndexOrThrow(stmt, "landador_stop_area_id")),
                    stmt.getDouble(getColumnIndexOrThrow(stmt, "lat")),
                    stmt.getDouble(getColumnIndexOrThrow(stmt, "lon")),
                    stmt.getText(getColumnIndexOrThrow(stmt, "name")),
                    stmt.getText(getColumnIndexOrThrow(stmt, "additional_information")),
                    stmt.getText(getColumnIndexOrThrow(stmt, "coverage"))
                )
                stations.add(station)
                // Stations sharing a stop area id share one list of lines.
                if (!map.containsKey(station.stopAreaId)) map[station.stopAreaId] = ArrayList<LineEntity>()
            }
        } finally {
            stmt.close()
        }
        // Fills the lists keyed by stop area id; with no stations the map is empty and loadLines
        // returns at once.
        loadLines(connection, map)
        // Unchecked cast: every value in the map is a list created in the loop above.
        return stations.map { StationWithLines(it, map[it.stopAreaId] as List<*>) }
    }

    /**
     * Nine adapters are built with every instance, including one made by the secondary
     * constructor; cacheSlot0 and lookupCache both take 0, and only cacheSlot0 is used in this
     * class.
     */
    val cacheSlot0 = EntityInsertionAdapter(0)
    val cacheSlot1 = EntityInsertionAdapter(1)
    val cacheSlot2 = EntityInsertionAdapter(2)
    val cacheSlot3 = EntityInsertionAdapter(3)
    val cacheSlot4 = EntityInsertionAdapter(4)
    val cacheSlot5 = EntityInsertionAdapter(5)
    val cacheSlot6 = EntityInsertionAdapter(6)
    val cacheSlot7 = EntityInsertionAdapter(7)
    val lookupCache = EntityInsertionAdapter(0)

    /**
     * Appends lines linked through station_line_bookmark to the lists already stored in map, keyed
     * by landador_stop_area_id. A stop area with several lines gets one entry per row.
     */
    fun loadLines(connection: SQLiteConnection, map: ArrayMap<String, Any?>) {
        val keySet = map.keys
        // An empty map returns before any SQL, so the IN list never has zero placeholders.
        if (keySet.isEmpty()) return
        // One placeholder is bound per key, so the direct query handles at most 999 keys. Larger
        // maps are handed to recursiveFetchArrayMap with a MapFiller that calls back into loadLines.
        if (map.size > 999) {
            recursiveFetchArrayMap(map, true) { MapFiller(this, connection, 0)(it) }
            return
        }
        val sb = StringBuilder()
        // Columns 0 to 10 are the line fields in the order read below, and column 11 is the
        // junction's stop area id, which picks the destination list.
        sb.append("SELECT `line_bookmark`.`line_uid` AS `line_uid`,`line_bookmark`.`landador_line_id` AS `landador_line_id`,`line_bookmark`.`code` AS `code`,`line_bookmark`.`color` AS `color`,`line_bookmark`.`commercial_mode_id` AS `commercial_mode_id`,`line_bookmark`.`commercial_mode_name` AS `commercial_mode_name`,`line_bookmark`.`physical_mode` AS `physical_mode`,`line_bookmark`.`text_color` AS `text_color`,`line_bookmark`.`network_id` AS `network_id`,`line_bookmark`.`network_name` AS `network_name`,`line_bookmark`.`coverage` AS `coverage`,_junction.`landador_stop_area_id` FROM `station_line_bookmark` AS _junction INNER JOIN `line_bookmark` ON (_junction.`landador_line_id` = `line_bookmark`.`landador_line_id`) WHERE _junction.`landador_stop_area_id` IN (")
        appendPlaceholders(sb, keySet.size)
        sb.append(")")
        val stmt = connection.prepare(sb.toString())
        // Binding is 1-based; keys bind in the key set's iteration order, one per placeholder.
        var argIndex = 1
        val idx1 = keySet.iterator()
        while (idx1.hasNext()) {
            val elem = idx1.next()
            stmt.bindText(argIndex++, elem as String)
        }
        try {
            while (stmt.step()) {
                // Rows are routed by column 11; a row whose stop area id has no list in the map is
                // skipped by the continue.
                val tmp = map[stmt.getText(11)]
                val dest = tmp as MutableList<LineEntity>? ?: continue
                // Only the uid column is checked for NULL.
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
                // A line linked to several requested stop areas is added to each of their lists as
                // a separate LineEntity.
                dest.add(item)
            }
        } finally {
            stmt.close()
        }
    }

    /**
     * Does for journeys what loadLines does for stations: it fills the list stored under each
     * travel_id with sections joined through journey_section_bookmark. The query has no ORDER BY,
     * so the sections are added in the order SQLite returns them.
     */
    fun loadSections(connection: SQLiteConnection, map: ArrayMap<String, Any?>) {
        val keySet = map.keys
        // An empty map needs no query, and no empty IN list is built.
        if (keySet.isEmpty()) return
        // The same 999-key limit applies here, and larger maps go to recursiveFetchArrayMap with a MapFiller that
        // calls back into loadSections.
        if (map.size > 999) {
            recursiveFetchArrayMap(map, true) { MapFiller(this, connection, 1)(it) }
            return
        }
        val sb = StringBuilder()
        // Columns 0 to 9 are the section fields, and column 10 is the junction travel_id that keys
        // the map.
        sb.append("SELECT `section_bookmark`.`section_uid` AS `section_uid`,`section_bookmark`.`code` AS `code`,`section_bookmark`.`color` AS `color`,`section_bookmark`.`textColor` AS `textColor`,`section_bookmark`.`line_id` AS `line_id`,`section_bookmark`.`commercial_mode` AS `commercial_mode`,`section_bookmark`.`mode` AS `mode`,`section_bookmark`.`type` AS `type`,`section_bookmark`.`duration` AS `duration`,`section_bookmark`.`coverage` AS `coverage`,_junction.`travel_id` FROM `journey_section_bookmark` AS _junction INNER JOIN `section_bookmark` ON (_junction.`section_uid` = `section_bookmark`.`section_uid`) WHERE _junction.`travel_id` IN (")
        appendPlaceholders(sb, keySet.size)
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
                // A NULL travel_id, or one missing from the map, skips the row.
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
                // duration is narrowed from Long to Int; SectionEntity takes it as its first
                // argument, before the uid.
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
