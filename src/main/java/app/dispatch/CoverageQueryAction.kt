/*
 * Runs one of thirteen matches, lookups or deletions chosen by the action code, each keyed by the
 * same coverage and id pair. Codes 0 and 10 treat the argument as a favorite and return whether it
 * matches. Codes 1, 2, 11 and 12 treat it as a database connection, read the first matching row
 * and map it to an entity, or return null when no row matches. Codes 3 to 9 delete the matching
 * rows. Every statement binds coverage first and id second and is closed in a finally block
 * whether or not the read succeeds; deletions and unknown codes return Done.INSTANCE.
 */
package app.dispatch

import app.bookmarks.AddressEntity
import app.bookmarks.PoiEntity
import autocomplete.cache.CoordinateListParser
import autocomplete.cache.HistoryDao
import autocomplete.cache.LineEntity
import autocomplete.cache.StationEntity
import com.google.android.gms.internal.measurement.StatementColumns
import database.Connection
import app.domain3.CoordDomain
import favorites.FavoriteRecord
import functions.Callback
import kotlinx.serialization.json.Json
import lang.Done
import model.FavoriteItem
import model.FavoriteStation

/**
 * Callback that matches favorites or runs a bookmark/history query for a coverage and an id.
 * [action] selects which query or match is run.
 */
class CoverageQueryAction(
    @JvmField val coverage: String,
    @JvmField val action: Int,
    @JvmField val id: String,
) : Callback {

    // The DAO argument is not used.
    constructor(coverage: String, id: String, dao: HistoryDao, action: Int) : this(coverage, action, id)

    /**
     * The type expected for p depends on action: a FavoriteRecord for 0, a FavoriteItem for 10 and
     * a Connection for the rest. A mismatched argument fails its cast with ClassCastException
     * before any statement is prepared. Any action outside 0 to 12 skips the when and returns
     * Done.INSTANCE without touching p.
     */
    override fun invoke(p: Any?): Any? {
        when (this.action) {
            0 -> {
                val record = p as FavoriteRecord
                // Both parts must match: a record whose id equals coverage but whose line code
                // differs from id yields false. This is exact string equality, unlike the LIKE
                // matching used by the database branches.
                return record.id == this.coverage && record.line.code == this.id
            }
            1 -> {
                val db = p as Connection
                // Both values are bound into LIKE patterns, so a % or _ inside coverage or id acts
                // as a wildcard and more than one row can match; only the first row returned is
                // read below.
                val _stmt = db.prepare("SELECT * FROM address_bookmark WHERE coverage LIKE ? AND landador_address_id LIKE ?")
                try {
                    // Parameter positions start at 1: coverage fills the first ? and id the
                    // second, in the same order as the WHERE clause.
                    _stmt.bindText(1, this.coverage)
                    _stmt.bindText(2, this.id)
                    // Column positions are resolved by name instead of being assumed from SELECT
                    // *, so the mapping does not depend on the table's column order.
                    val _columnIndexOfAddressUid = StatementColumns.getColumnIndexOrThrow(_stmt, "address_uid")
                    val _columnIndexOfLandadorAddressId = StatementColumns.getColumnIndexOrThrow(_stmt, "landador_address_id")
                    val _columnIndexOfLabel = StatementColumns.getColumnIndexOrThrow(_stmt, "label")
                    val _columnIndexOfName = StatementColumns.getColumnIndexOrThrow(_stmt, "name")
                    val _columnIndexOfHouseNumber = StatementColumns.getColumnIndexOrThrow(_stmt, "house_number")
                    val _columnIndexOfRoadName = StatementColumns.getColumnIndexOrThrow(_stmt, "road_name")
                    val _columnIndexOfPostalCode = StatementColumns.getColumnIndexOrThrow(_stmt, "postal_code")
                    val _columnIndexOfCity = StatementColumns.getColumnIndexOrThrow(_stmt, "city")
                    val _columnIndexOfType = StatementColumns.getColumnIndexOrThrow(_stmt, "type")
                    val _columnIndexOfAdditionalInformation = StatementColumns.getColumnIndexOrThrow(_stmt, "additional_information")
                    val _columnIndexOfCoverage = StatementColumns.getColumnIndexOrThrow(_stmt, "coverage")
                    // Stays null when no row matches, so the caller receives null for a missing
                    // bookmark.
                    var entity: Any? = null
                    // step is called once, so only the first matching row becomes an entity and
                    // any further rows are ignored.
                    if (_stmt.step()) {
                        // Only the uid is null-checked; every other column is read directly.
                        val _tmpAddressUid: Long? =
                            if (_stmt.isNull(_columnIndexOfAddressUid)) null else _stmt.getLong(_columnIndexOfAddressUid)
                        // house_number is read as a Long and narrowed with toInt, which keeps only
                        // the low 32 bits: a stored 12 stays 12, while a value above Int.MAX_VALUE
                        // would wrap.
                        entity = AddressEntity(_tmpAddressUid, _stmt.getText(_columnIndexOfLandadorAddressId), _stmt.getText(_columnIndexOfLabel),
                            _stmt.getText(_columnIndexOfName), _stmt.getLong(_columnIndexOfHouseNumber).toInt(), _stmt.getText(_columnIndexOfRoadName),
                            _stmt.getText(_columnIndexOfPostalCode), _stmt.getText(_columnIndexOfCity), _stmt.getText(_columnIndexOfType),
                            _stmt.getText(_columnIndexOfAdditionalInformation), _stmt.getText(_columnIndexOfCoverage))
                    }
                    // Returning from inside try still runs the finally block, so the statement is
                    // closed after the entity is built.
                    return entity
                } finally {
                    // Closing here releases the prepared statement on every path, including a
                    // throw from a column lookup or a read.
                    _stmt.close()
                }
            }
            2 -> {
                val db = p as Connection
                // Same pattern as the address lookup, over poi_bookmark keyed by landador_poi_id.
                val _stmt = db.prepare("SELECT * FROM poi_bookmark WHERE coverage LIKE ? AND landador_poi_id LIKE ?")
                try {
                    _stmt.bindText(1, this.coverage)
                    _stmt.bindText(2, this.id)
                    val _columnIndexOfPoiUid = StatementColumns.getColumnIndexOrThrow(_stmt, "poi_uid")
                    val _columnIndexOfLandadorPoiId = StatementColumns.getColumnIndexOrThrow(_stmt, "landador_poi_id")
                    val _columnIndexOfLat = StatementColumns.getColumnIndexOrThrow(_stmt, "lat")
                    val _columnIndexOfLon = StatementColumns.getColumnIndexOrThrow(_stmt, "lon")
                    val _columnIndexOfName = StatementColumns.getColumnIndexOrThrow(_stmt, "name")
                    val _columnIndexOfAddressId = StatementColumns.getColumnIndexOrThrow(_stmt, "address_id")
                    val _columnIndexOfAddressLabel = StatementColumns.getColumnIndexOrThrow(_stmt, "address_label")
                    val _columnIndexOfAddress = StatementColumns.getColumnIndexOrThrow(_stmt, "address")
                    val _columnIndexOfHouseNumber = StatementColumns.getColumnIndexOrThrow(_stmt, "house_number")
                    val _columnIndexOfPostalCode = StatementColumns.getColumnIndexOrThrow(_stmt, "postal_code")
                    val _columnIndexOfCity = StatementColumns.getColumnIndexOrThrow(_stmt, "city")
                    val _columnIndexOfType = StatementColumns.getColumnIndexOrThrow(_stmt, "type")
                    val _columnIndexOfTypeId = StatementColumns.getColumnIndexOrThrow(_stmt, "type_id")
                    val _columnIndexOfProviderId = StatementColumns.getColumnIndexOrThrow(_stmt, "provider_id")
                    val _columnIndexOfAdditionalInformation = StatementColumns.getColumnIndexOrThrow(_stmt, "additional_information")
                    val _columnIndexOfCoverage = StatementColumns.getColumnIndexOrThrow(_stmt, "coverage")
                    var entity: Any? = null
                    if (_stmt.step()) {
                        val _tmpPoiUid: Long? =
                            if (_stmt.isNull(_columnIndexOfPoiUid)) null else _stmt.getLong(_columnIndexOfPoiUid)
                        // lat and lon are read as doubles, and house_number is narrowed from Long
                        // to Int as in the address branch.
                        entity = PoiEntity(_tmpPoiUid, _stmt.getText(_columnIndexOfLandadorPoiId), _stmt.getDouble(_columnIndexOfLat),
                            _stmt.getDouble(_columnIndexOfLon), _stmt.getText(_columnIndexOfName), _stmt.getText(_columnIndexOfAddressId),
                            _stmt.getText(_columnIndexOfAddressLabel), _stmt.getText(_columnIndexOfAddress), _stmt.getLong(_columnIndexOfHouseNumber).toInt(),
                            _stmt.getText(_columnIndexOfPostalCode), _stmt.getText(_columnIndexOfCity), _stmt.getText(_columnIndexOfType),
                            _stmt.getText(_columnIndexOfTypeId), _stmt.getText(_columnIndexOfProviderId),
                            _stmt.getText(_columnIndexOfAdditionalInformation), _stmt.getText(_columnIndexOfCoverage))
                    }
                    // Null when no POI bookmark matches.
                    return entity
                } finally {
                    _stmt.close()
                }
            }
            3 -> {
                val db = p as Connection
                // Deletes every journey bookmark row that matches both LIKE patterns. The branch
                // returns nothing itself, so control falls through to Done.INSTANCE.
                val _stmt = db.prepare("DELETE FROM journey_bookmark WHERE coverage LIKE ? AND travel_id LIKE ?")
                try {
                    _stmt.bindText(1, this.coverage)
                    _stmt.bindText(2, this.id)
                    // A single step runs the DELETE. Its result is not checked, so deleting zero
                    // rows looks the same to the caller as deleting several.
                    _stmt.step()
                } finally {
                    _stmt.close()
                }
            }
            4 -> {
                val db = p as Connection
                // Removes matching address bookmarks, keyed by the same coverage and
                // landador_address_id pair that action 1 reads.
                val _stmt = db.prepare("DELETE FROM address_bookmark WHERE coverage LIKE ? AND landador_address_id LIKE ?")
                try {
                    _stmt.bindText(1, this.coverage)
                    _stmt.bindText(2, this.id)
                    _stmt.step()
                } finally {
                    _stmt.close()
                }
            }
            5 -> {
                val db = p as Connection
                // Removes matching POI bookmarks, the rows that action 2 reads.
                val _stmt = db.prepare("DELETE FROM poi_bookmark WHERE coverage LIKE ? AND landador_poi_id LIKE ?")
                try {
                    _stmt.bindText(1, this.coverage)
                    _stmt.bindText(2, this.id)
                    _stmt.step()
                } finally {
                    _stmt.close()
                }
            }
            6 -> {
                val db = p as Connection
                // Same delete pattern over journey_section_bookmark, keyed by travel_id as in
                // action 3.
                val _stmt = db.prepare("DELETE FROM journey_section_bookmark WHERE coverage LIKE ? AND travel_id LIKE ?")
                try {
                    _stmt.bindText(1, this.coverage)
                    _stmt.bindText(2, this.id)
                    _stmt.step()
                } finally {
                    _stmt.close()
                }
            }
            7 -> {
                val db = p as Connection
                // The station bookmark row is keyed by coverage and landador_stop_area_id, both
                // matched with LIKE.
                val _stmt = db.prepare("DELETE FROM station_bookmark WHERE coverage LIKE ? AND landador_stop_area_id LIKE ?")
                try {
                    _stmt.bindText(1, this.coverage)
                    _stmt.bindText(2, this.id)
                    _stmt.step()
                } finally {
                    _stmt.close()
                }
            }
            8 -> {
                val db = p as Connection
                // Deletes alert subscriptions whose subscription_id matches id within the
                // coverage.
                val _stmt = db.prepare("DELETE FROM alert_subscription WHERE coverage LIKE ? AND subscription_id LIKE ?")
                try {
                    _stmt.bindText(1, this.coverage)
                    _stmt.bindText(2, this.id)
                    _stmt.step()
                } finally {
                    _stmt.close()
                }
            }
            9 -> {
                val db = p as Connection
                // Deletes autocomplete history rows whose auto_completion_entity_id matches id.
                val _stmt = db.prepare("DELETE FROM autocomplete_history WHERE coverage LIKE ? AND auto_completion_entity_id LIKE ?")
                try {
                    _stmt.bindText(1, this.coverage)
                    _stmt.bindText(2, this.id)
                    _stmt.step()
                } finally {
                    _stmt.close()
                }
            }
            10 -> {
                val item = p as FavoriteItem
                // For any FavoriteItem that is not a FavoriteStation, station is null, so the
                // first comparison is false and && skips the cast on the right. The result is true
                // only for a station whose id equals coverage and whose line id equals id, both
                // compared exactly.
                val station = if (item is FavoriteStation) item else null
                return station?.id == this.coverage && (item as FavoriteStation).line.id == this.id
            }
            11 -> {
                val db = p as Connection
                // Reads the station history entry for id within the coverage; as in the bookmark
                // lookups, only the first row is used.
                val _stmt = db.prepare("SELECT * FROM station_history WHERE coverage LIKE ? AND station_entity_id LIKE ?")
                try {
                    _stmt.bindText(1, this.coverage)
                    _stmt.bindText(2, this.id)
                    val _columnIndexOfUid = StatementColumns.getColumnIndexOrThrow(_stmt, "uid")
                    val _columnIndexOfAutoCompletionOwnerId = StatementColumns.getColumnIndexOrThrow(_stmt, "auto_completion_entity_owner_id")
                    val _columnIndexOfStationEntityId = StatementColumns.getColumnIndexOrThrow(_stmt, "station_entity_id")
                    val _columnIndexOfCoverage = StatementColumns.getColumnIndexOrThrow(_stmt, "coverage")
                    val _columnIndexOfCoord = StatementColumns.getColumnIndexOrThrow(_stmt, "coord")
                    val _columnIndexOfName = StatementColumns.getColumnIndexOrThrow(_stmt, "name")
                    val _columnIndexOfCity = StatementColumns.getColumnIndexOrThrow(_stmt, "city")
                    val _columnIndexOfRegion = StatementColumns.getColumnIndexOrThrow(_stmt, "region")
                    var entity: Any? = null
                    if (_stmt.step()) {
                        // uid is nullable and narrowed from Long to Int. The owner id on the next
                        // line is narrowed the same way without a null check.
                        val _tmpUid: Int? =
                            if (_stmt.isNull(_columnIndexOfUid)) null else _stmt.getLong(_columnIndexOfUid).toInt()
                        val _tmpAutoCompletionOwnerId = _stmt.getLong(_columnIndexOfAutoCompletionOwnerId).toInt()
                        val _tmpStationEntityId = _stmt.getText(_columnIndexOfStationEntityId)
                        val _tmpCoverage = _stmt.getText(_columnIndexOfCoverage)
                        // If the stored text is not valid JSON for CoordDomain, decodeFromString
                        // throws; the finally block still closes the statement, and no entity is
                        // returned.
                        val value = _stmt.getText(_columnIndexOfCoord)
                        // The coordinate column holds the JSON form of the coordinate.
                        val _tmpCoord = Json.Default.decodeFromString(CoordDomain.serializer(), value)
                        val _tmpName = _stmt.getText(_columnIndexOfName)
                        val _tmpCity = _stmt.getText(_columnIndexOfCity)
                        val _tmpRegion = _stmt.getText(_columnIndexOfRegion)
                        entity = StationEntity(_tmpUid, _tmpAutoCompletionOwnerId, _tmpStationEntityId, _tmpCoverage, _tmpCoord, _tmpName, _tmpCity, _tmpRegion)
                    }
                    return entity
                } finally {
                    _stmt.close()
                }
            }
            12 -> {
                val db = p as Connection
                // Reads the line history entry keyed by line_entity_id, again using only the first
                // matching row.
                val _stmt = db.prepare("SELECT * FROM line_history WHERE coverage LIKE ? AND line_entity_id LIKE ?")
                try {
                    _stmt.bindText(1, this.coverage)
                    _stmt.bindText(2, this.id)
                    val _columnIndexOfUid = StatementColumns.getColumnIndexOrThrow(_stmt, "uid")
                    val _columnIndexOfLineEntityId = StatementColumns.getColumnIndexOrThrow(_stmt, "line_entity_id")
                    val _columnIndexOfClosingTime = StatementColumns.getColumnIndexOrThrow(_stmt, "closing_time")
                    val _columnIndexOfCode = StatementColumns.getColumnIndexOrThrow(_stmt, "code")
                    val _columnIndexOfColor = StatementColumns.getColumnIndexOrThrow(_stmt, "color")
                    val _columnIndexOfCommercialModeId = StatementColumns.getColumnIndexOrThrow(_stmt, "commercial_mode_id")
                    val _columnIndexOfCommercialModeName = StatementColumns.getColumnIndexOrThrow(_stmt, "commercial_mode_name")
                    val _columnIndexOfCoverage = StatementColumns.getColumnIndexOrThrow(_stmt, "coverage")
                    val _columnIndexOfName = StatementColumns.getColumnIndexOrThrow(_stmt, "name")
                    val _columnIndexOfNetworkId = StatementColumns.getColumnIndexOrThrow(_stmt, "network_id")
                    val _columnIndexOfNetworkName = StatementColumns.getColumnIndexOrThrow(_stmt, "network_name")
                    val _columnIndexOfOpeningTime = StatementColumns.getColumnIndexOrThrow(_stmt, "opening_time")
                    val _columnIndexOfPathCoords = StatementColumns.getColumnIndexOrThrow(_stmt, "path_coords")
                    val _columnIndexOfPhysicalModeId = StatementColumns.getColumnIndexOrThrow(_stmt, "physical_mode_id")
                    val _columnIndexOfTextColor = StatementColumns.getColumnIndexOrThrow(_stmt, "textColor")
                    var entity: Any? = null
                    if (_stmt.step()) {
                        val _tmpUid: Int? =
                            if (_stmt.isNull(_columnIndexOfUid)) null else _stmt.getLong(_columnIndexOfUid).toInt()
                        val _tmpLineEntityId = _stmt.getText(_columnIndexOfLineEntityId)
                        // Closing and opening times are kept as raw Long values, with no
                        // conversion.
                        val _tmpClosingTime = _stmt.getLong(_columnIndexOfClosingTime)
                        val _tmpCode = _stmt.getText(_columnIndexOfCode)
                        val _tmpColor = _stmt.getText(_columnIndexOfColor)
                        val _tmpCommercialModeId = _stmt.getText(_columnIndexOfCommercialModeId)
                        val _tmpCommercialModeName = _stmt.getText(_columnIndexOfCommercialModeName)
                        val _tmpCoverage = _stmt.getText(_columnIndexOfCoverage)
                        val _tmpName = _stmt.getText(_columnIndexOfName)
                        val _tmpNetworkId = _stmt.getText(_columnIndexOfNetworkId)
                        val _tmpNetworkName = _stmt.getText(_columnIndexOfNetworkName)
                        val _tmpOpeningTime = _stmt.getLong(_columnIndexOfOpeningTime)
                        // The path_coords text is passed to CoordinateListParser, and its result
                        // goes straight into the LineEntity.
                        val list = CoordinateListParser.parseCoordinates(_stmt.getText(_columnIndexOfPathCoords))
                        val _tmpPhysicalModeId = _stmt.getText(_columnIndexOfPhysicalModeId)
                        val _tmpTextColor = _stmt.getText(_columnIndexOfTextColor)
                        entity = LineEntity(_tmpUid, _tmpLineEntityId, _tmpClosingTime, _tmpCode, _tmpColor, _tmpCommercialModeId, _tmpCommercialModeName, _tmpCoverage, _tmpName, _tmpNetworkId, _tmpNetworkName, _tmpOpeningTime, list, _tmpPhysicalModeId, _tmpTextColor)
                    }
                    return entity
                } finally {
                    _stmt.close()
                }
            }
        }
        // Reached by actions 3 to 9 after their DELETE runs and by any unknown action; the match
        // and lookup branches return earlier.
        return Done.INSTANCE
    }
}
