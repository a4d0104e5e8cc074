/*
 * Does one of several jobs, picked by caseId, each built on the single string value. Cases 0, 1
 * and 12 read every address_bookmark, poi_bookmark or journey_history row whose coverage matches
 * value into a list of entities. Case 11 reads one autocomplete_line_history row, or null. Cases 2
 * to 10 test whether a list or favorite item carries value as its id. Any other caseId merges a
 * string with value. The argument must suit the case (a SQLiteConnection, a ListItem, a
 * FavoriteItem or a String), or the cast throws ClassCastException.
 */
package app.bookmarks

import androidx.room.util.getColumnIndexOrThrow
import app.autocompletion.JourneyEntity
import app.journey.model.AutoCompletionItemModel
import app.journey.model.FavoriteJourneyModel
import app.journey.model.HistoryJourneyModel
import app.journey.model.ListItem
import autocomplete.cache.AutoCompletionLinesCrossRefEntity
import functions.Callback
import model.FavoriteAddressModel
import model.FavoriteBssStationModel
import model.FavoriteItem
import model.FavoriteParkingModel
import model.FavoritePlaceModel
import androidx.sqlite.SQLiteConnection

class QueryFunction(
    val value: String,
    val caseId: Int
) : Callback {
    /**
     * The when is the whole result: database branches yield a list or an entity, predicate
     * branches yield a Boolean, and the last branch yields a String.
     */
    override fun invoke(v: Any?): Any? = when (caseId) {
        0 -> {
            val conn = v as SQLiteConnection
            // value is bound as a LIKE pattern, so % and _ in it act as wildcards and, in SQLite,
            // ASCII letters match regardless of case; rows come back in ascending address_uid
            // order.
            val stmt = conn.prepare("SELECT * FROM address_bookmark WHERE coverage LIKE ? ORDER BY address_uid")
            val result = mutableListOf<AddressEntity>()
            try {
                stmt.bindText(1, value)
                // Indexes are looked up by name once, before stepping, so the column order of
                // SELECT * does not matter; a missing column throws before any row is read, and
                // finally still closes the statement.
                val cidUid = getColumnIndexOrThrow(stmt, "address_uid")
                val cidLandadorAddressId = getColumnIndexOrThrow(stmt, "landador_address_id")
                val cidLabel = getColumnIndexOrThrow(stmt, "label")
                val cidName = getColumnIndexOrThrow(stmt, "name")
                val cidHouseNumber = getColumnIndexOrThrow(stmt, "house_number")
                val cidRoadName = getColumnIndexOrThrow(stmt, "road_name")
                val cidPostalCode = getColumnIndexOrThrow(stmt, "postal_code")
                val cidCity = getColumnIndexOrThrow(stmt, "city")
                val cidType = getColumnIndexOrThrow(stmt, "type")
                val cidAdditionalInformation = getColumnIndexOrThrow(stmt, "additional_information")
                val cidCoverage = getColumnIndexOrThrow(stmt, "coverage")
                while (stmt.step()) {
                    // uid is the only column checked for NULL, so a row without a uid gives null
                    // rather than a number.
                    val _tmpUid = if (stmt.isNull(cidUid)) null else stmt.getLong(cidUid)
                    val _tmpLandadorAddressId = stmt.getText(cidLandadorAddressId)
                    val _tmpLabel = stmt.getText(cidLabel)
                    val _tmpName = stmt.getText(cidName)
                    // house_number is read as a Long and narrowed with toInt, which keeps only the
                    // low 32 bits, so a value above Int.MAX_VALUE wraps.
                    val _tmpHouseNumber = stmt.getLong(cidHouseNumber).toInt()
                    val _tmpRoadName = stmt.getText(cidRoadName)
                    val _tmpPostalCode = stmt.getText(cidPostalCode)
                    val _tmpCity = stmt.getText(cidCity)
                    val _tmpType = stmt.getText(cidType)
                    val _tmpAdditionalInformation = stmt.getText(cidAdditionalInformation)
                    val _tmpCoverage = stmt.getText(cidCoverage)
                    val item = AddressEntity(
                        _tmpUid,
                        _tmpLandadorAddressId,
                        _tmpLabel,
                        _tmpName,
                        _tmpHouseNumber,
                        _tmpRoadName,
                        _tmpPostalCode,
                        _tmpCity,
                        _tmpType,
                        _tmpAdditionalInformation,
                        _tmpCoverage
                    )
                    result.add(item)
                }
            } finally {
                // Closing in finally releases the prepared statement whether the loop ends
                // normally or throws.
                stmt.close()
            }
            // An empty list, not null, when no row matches.
            result
        }
        1 -> {
            val conn = v as SQLiteConnection
            // Same steps as case 0, for points of interest, ordered by poi_uid.
            val stmt = conn.prepare("SELECT * FROM poi_bookmark WHERE coverage LIKE ? ORDER BY poi_uid")
            val result = mutableListOf<PoiEntity>()
            try {
                stmt.bindText(1, value)
                val cidUid = getColumnIndexOrThrow(stmt, "poi_uid")
                val cidLandadorPoiId = getColumnIndexOrThrow(stmt, "landador_poi_id")
                val cidLat = getColumnIndexOrThrow(stmt, "lat")
                val cidLon = getColumnIndexOrThrow(stmt, "lon")
                val cidName = getColumnIndexOrThrow(stmt, "name")
                val cidAddressId = getColumnIndexOrThrow(stmt, "address_id")
                val cidAddressLabel = getColumnIndexOrThrow(stmt, "address_label")
                val cidAddress = getColumnIndexOrThrow(stmt, "address")
                val cidHouseNumber = getColumnIndexOrThrow(stmt, "house_number")
                val cidPostalCode = getColumnIndexOrThrow(stmt, "postal_code")
                val cidCity = getColumnIndexOrThrow(stmt, "city")
                val cidType = getColumnIndexOrThrow(stmt, "type")
                val cidTypeId = getColumnIndexOrThrow(stmt, "type_id")
                val cidProviderId = getColumnIndexOrThrow(stmt, "provider_id")
                val cidAdditionalInformation = getColumnIndexOrThrow(stmt, "additional_information")
                val cidCoverage = getColumnIndexOrThrow(stmt, "coverage")
                while (stmt.step()) {
                    val _tmpUid = if (stmt.isNull(cidUid)) null else stmt.getLong(cidUid)
                    val _tmpLandadorPoiId = stmt.getText(cidLandadorPoiId)
                    // lat and lon are taken as doubles straight from the row, with no range check.
                    val _tmpLat = stmt.getDouble(cidLat)
                    val _tmpLon = stmt.getDouble(cidLon)
                    val _tmpName = stmt.getText(cidName)
                    val _tmpAddressId = stmt.getText(cidAddressId)
                    val _tmpAddressLabel = stmt.getText(cidAddressLabel)
                    val _tmpAddress = stmt.getText(cidAddress)
                    val _tmpHouseNumber = stmt.getLong(cidHouseNumber).toInt()
                    val _tmpPostalCode = stmt.getText(cidPostalCode)
                    val _tmpCity = stmt.getText(cidCity)
                    val _tmpType = stmt.getText(cidType)
                    val _tmpTypeId = stmt.getText(cidTypeId)
                    val _tmpProviderId = stmt.getText(cidProviderId)
                    val _tmpAdditionalInformation = stmt.getText(cidAdditionalInformation)
                    val _tmpCoverage = stmt.getText(cidCoverage)
                    result.add(
                        PoiEntity(
                            _tmpUid,
                            _tmpLandadorPoiId,
                            _tmpLat,
                            _tmpLon,
                            _tmpName,
                            _tmpAddressId,
                            _tmpAddressLabel,
                            _tmpAddress,
                            _tmpHouseNumber,
                            _tmpPostalCode,
                            _tmpCity,
                            _tmpType,
                            _tmpTypeId,
                            _tmpProviderId,
                            _tmpAdditionalInformation,
                            _tmpCoverage
                        )
                    )
                }
            } finally {
                stmt.close()
            }
            result
        }
        // Cases 2, 3 and 5 share one test: true only for an AutoCompletionItemModel whose id
        // equals value; any other ListItem gives a null id, which never equals the non-null value,
        // so the result is false.
        2 -> {
            val item = v as ListItem
            val id = (item as? AutoCompletionItemModel)?.id
            id == value
        }
        3 -> {
            val item = v as ListItem
            val id = (item as? AutoCompletionItemModel)?.id
            id == value
        }
        // Case 4 matches a FavoriteJourneyModel by travelId; any other ListItem gives false in the
        // same way.
        4 -> {
            val item = v as ListItem
            val travelId = (item as? FavoriteJourneyModel)?.travelId
            travelId == value
        }
        5 -> {
            val item = v as ListItem
            val id = (item as? AutoCompletionItemModel)?.id
            id == value
        }
        // Case 6 matches a HistoryJourneyModel by historyId.
        6 -> {
            val item = v as ListItem
            val historyId = (item as? HistoryJourneyModel)?.historyId
            historyId == value
        }
        // Cases 7 to 10 apply the same test to a FavoriteItem, each accepting one model type:
        // FavoriteAddressModel, FavoritePlaceModel, FavoriteParkingModel or
        // FavoriteBssStationModel.
        7 -> {
            val item = v as FavoriteItem
            val id = (item as? FavoriteAddressModel)?.id
            id == value
        }
        8 -> {
            val item = v as FavoriteItem
            val id = (item as? FavoritePlaceModel)?.id
            id == value
        }
        9 -> {
            val item = v as FavoriteItem
            val id = (item as? FavoriteParkingModel)?.id
            id == value
        }
        10 -> {
            val item = v as FavoriteItem
            val id = (item as? FavoriteBssStationModel)?.id
            id == value
        }
        // Case 11 steps once, so only the first matching row becomes the result; the query has no
        // ORDER BY, so which of several matches that is is not fixed by the SQL, and no match
        // leaves result null.
        11 -> {
            val conn = v as SQLiteConnection
            val stmt = conn.prepare("SELECT * FROM autocomplete_line_history WHERE line_entity_id LIKE ?")
            var result: AutoCompletionLinesCrossRefEntity? = null
            try {
                stmt.bindText(1, value)
                val cidAutoCompletionEntityId = getColumnIndexOrThrow(stmt, "auto_completion_entity_id")
                val cidLineEntityId = getColumnIndexOrThrow(stmt, "line_entity_id")
                if (stmt.step()) {
                    // auto_completion_entity_id is narrowed from Long to Int with toInt.
                    result = AutoCompletionLinesCrossRefEntity(
                        stmt.getLong(cidAutoCompletionEntityId).toInt(),
                        stmt.getText(cidLineEntityId)
                    )
                }
            } finally {
                stmt.close()
            }
            result
        }
        12 -> {
            // Case 12 reads journey_history rows for the coverage pattern; with no ORDER BY, list
            // order is whatever SQLite returns.
            val conn = v as SQLiteConnection
            val stmt = conn.prepare("SELECT * FROM journey_history WHERE coverage LIKE ?")
            val result = mutableListOf<JourneyEntity>()
            try {
                stmt.bindText(1, value)
                val cidUid = getColumnIndexOrThrow(stmt, "journey_uid")
                val cidHistoryId = getColumnIndexOrThrow(stmt, "history_id")
                val cidFromLabel = getColumnIndexOrThrow(stmt, "from_label")
                val cidFromId = getColumnIndexOrThrow(stmt, "from_id")
                val cidToLabel = getColumnIndexOrThrow(stmt, "to_label")
                val cidToId = getColumnIndexOrThrow(stmt, "to_id")
                val cidCoverage = getColumnIndexOrThrow(stmt, "coverage")
                while (stmt.step()) {
                    val _tmpUid = if (stmt.isNull(cidUid)) null else stmt.getLong(cidUid)
                    val _tmpHistoryId = stmt.getText(cidHistoryId)
                    val _tmpFromLabel = stmt.getText(cidFromLabel)
                    val _tmpFromId = stmt.getText(cidFromId)
                    val _tmpToLabel = stmt.getText(cidToLabel)
                    val _tmpToId = stmt.getText(cidToId)
                    val _tmpCoverage = stmt.getText(cidCoverage)
                    val item = JourneyEntity(
                        _tmpUid,
                        _tmpHistoryId,
                        _tmpFromLabel,
                        _tmpFromId,
                        _tmpToLabel,
                        _tmpToId,
                        _tmpCoverage
                    )
                    result.add(item)
                }
            } finally {
                stmt.close()
            }
            result
        }
        else -> {
            // Any caseId outside 0 to 12 lands here and needs a String argument.
            val str = v as String
            val other = value
            // Blank input keeps the longer of the two strings; otherwise both are combined
            if (str.isBlank()) {
                // Example: str of three spaces with value "abc" returns str, because it is not
                // shorter; with value "abcd" it returns "abcd".
                if (str.length < other.length) other else str
            } else {
                // value comes first: value "ab" with str "cd" gives "abcd".
                other + str
            }
        }
    }
}
