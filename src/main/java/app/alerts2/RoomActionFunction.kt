/*
 * Dispatches an integer-selected Room operation, or one bottom-sheet UI callback, using two values
 * captured at construction and an argument passed at call time, usually the open SQLiteConnection.
 * The four query kinds (0, 6, 22, 28) share one shape. A first pass over the cursor puts each
 * distinct parent key into a map of empty lists, and the statement is reset. A DAO helper is then
 * given the map, and a second pass builds the row objects and attaches each row's list by key. The
 * other kinds forward a held entity and the connection to an insert helper on a DAO, run a single
 * DELETE, or compare stored preferences with a subcategory. Which held value is the DAO, the
 * entity or the coverage pattern differs per kind, so each instance must be built with the pairing
 * its branch casts.
 */
package app.alerts2

import androidx.room.util.performBlocking
import androidx.room.util.getColumnIndexOrThrow
import app.aroundme.AutoCompletionEntity
import app.aroundme.AutoCompletionLinesCrossRefEntity
import app.aroundme.AutoCompletionWithLines
import app.aroundme.LineHistoryDao
import app.aroundme.AroundMeCoordinator
import app.aroundme.PoiSubcategoryQuery
import app.aroundme.PreferencesPoiCategoryEntity
import app.aroundme.PreferencesPoiSubcategoryEntity
import app.aroundme.PreferencesPoiSubcategoryTypeEntity
import app.autocompletion.LineHistoryDaoImpl
import app.favorites2.BookmarkModalBottomSheetFragment
import com.valratix.mobi.R
import views.ViewUtils
import aroundme.config.AroundMePoiSubcategory
import autocomplete.cache.AutoCompletionDao
import autocomplete.cache.AutoCompletionWithLinesAndStation
import autocomplete.cache.LineEntity
import autocomplete.cache.StationEntity
import androidx.collection.LongSparseArray
import androidx.collection.ArrayMap
import functions.Callback
import androidx.sqlite.SQLiteConnection

/**
 * Runs one of several database or UI callbacks, selected by [kind], on the two values it holds.
 */
class RoomActionFunction(
    val kind: Int,
    val target: Any?,
    val payload: Any?,
) : Callback {
    /** Takes the two held values in reverse order. */
    constructor(kind: Int, payload: Any?, target: Any?, swapped: Boolean) : this(kind, target, payload)

    /**
     * The kind picks the branch, and each branch casts target, payload and arg to the types it
     * needs, so a mismatched pairing throws ClassCastException. Branches that only have side
     * effects return Unit. Every kind outside 0 to 28 falls through to the final branch; kinds 13, 14 and 16 to
     * 20, the screen callbacks, stand in ViewActionFunction.
     */
    override fun invoke(arg: Any?): Any? {
        // No branch breaks out: each one returns its own value or throws, so nothing runs after
        // the when.
        when (kind) {
            // Kind 0: target is the LIKE pattern for coverage, payload the
            // PeriodAlertSubscriptionDao and arg the open connection; the result is a list of
            // AlertSubscriptionWithPeriods in cursor order.
            0 -> {
                val coverage = target as String
                val dao = payload as PeriodAlertSubscriptionDao
                val connection = arg as SQLiteConnection
                // Coverage is bound as a LIKE pattern, so any % or _ in it act as wildcards; a
                // value with neither matches only equal coverage, ignoring ASCII case under
                // SQLite's default LIKE.
                val sql = "SELECT * FROM alert_subscription WHERE coverage LIKE ?"
                val statement = connection.prepare(sql)
                // The finally closes the statement on every exit, including the return and the
                // IllegalStateException below.
                try {
                    statement.bindText(1, coverage)
                    // Each column index is looked up once by name before stepping, so a missing
                    // column throws here, before any row is read.
                    val uid = getColumnIndexOrThrow(statement, "uid")
                    val line_uid = getColumnIndexOrThrow(statement, "landador_line_id")
                    val code = getColumnIndexOrThrow(statement, "code")
                    val color = getColumnIndexOrThrow(statement, "color")
                    val text_color = getColumnIndexOrThrow(statement, "text_color")
                    val line_name = getColumnIndexOrThrow(statement, "name")
                    val cmtuid = getColumnIndexOrThrow(statement, "commercial_mode_id")
                    val cmt_label = getColumnIndexOrThrow(statement, "commercial_mode_name")
                    val pm_uid = getColumnIndexOrThrow(statement, "physical_mode_id")
                    val nt_uid = getColumnIndexOrThrow(statement, "network_id")
                    val nt_name = getColumnIndexOrThrow(statement, "network_name")
                    val subscription_id = getColumnIndexOrThrow(statement, "subscription_id")
                    val coverage_col = getColumnIndexOrThrow(statement, "coverage")
                    // Keyed by the row uid; each value is the list that will hold that
                    // subscription's periods.
                    val _collectionPeriod =
                        LongSparseArray<ArrayList<PeriodAlertSubscriptionEntity>>()
                    // The first pass only registers keys. Example: uids 5, 5, 7 and NULL give two
                    // entries, 5 and 7, each with one empty list, and the NULL row adds nothing.
                    while (statement.step()) {
                        val _tmpKey = if (statement.isNull(uid)) null else statement.getLong(uid)
                        if (_tmpKey != null) {
                            if (_collectionPeriod.indexOfKey(_tmpKey) < 0) {
                                _collectionPeriod.put(_tmpKey, ArrayList())
                            }
                        }
                    }
                    // Rewinds the cursor so the same rows can be read again once the periods are
                    // loaded; the bound coverage value stays bound across the reset.
                    statement.reset()
                    // The map must be complete before this call, because the second pass looks up
                    // every non-null uid in it.
                    dao.populateSubscriptions(connection, _collectionPeriod)
                    val _result = ArrayList<AlertSubscriptionWithPeriods>()
                    // The second pass reads every column of the row and builds one entity per row.
                    while (statement.step()) {
                        val _item_uid: Long?
                        _item_uid = if (statement.isNull(uid)) null else statement.getLong(uid)
                        val _tmp_line_uid: String
                        _tmp_line_uid = statement.getText(line_uid)
                        val _tmp_code: String
                        _tmp_code = statement.getText(code)
                        val _tmp_color: String
                        _tmp_color = statement.getText(color)
                        val _tmp_text_color: String
                        _tmp_text_color = statement.getText(text_color)
                        val _tmp_line_name: String
                        _tmp_line_name = statement.getText(line_name)
                        val _tmp_cmtuid: String
                        _tmp_cmtuid = statement.getText(cmtuid)
                        val _tmp_cmt_label: String
                        _tmp_cmt_label = statement.getText(cmt_label)
                        val _tmp_pm_uid: String
                        _tmp_pm_uid = statement.getText(pm_uid)
                        val _tmp_nt_uid: String
                        _tmp_nt_uid = statement.getText(nt_uid)
                        val _tmp_nt_name: String
                        _tmp_nt_name = statement.getText(nt_name)
                        val _tmp_subscription_id: String
                        _tmp_subscription_id = statement.getText(subscription_id)
                        val _tmp_coverage: String
                        _tmp_coverage = statement.getText(coverage_col)
                        val _item_alertSubscription =
                            AlertSubscriptionEntity(
                                _item_uid,
                                _tmp_line_uid,
                                _tmp_code,
                                _tmp_color,
                                _tmp_text_color,
                                _tmp_line_name,
                                _tmp_cmtuid,
                                _tmp_cmt_label,
                                _tmp_pm_uid,
                                _tmp_nt_uid,
                                _tmp_nt_name,
                                _tmp_subscription_id,
                                _tmp_coverage,
                            )
                        // The uid is read again as the lookup key, so in the example above both
                        // rows with uid 5 receive the same list instance.
                        val _tmpKey_1: Long?
                        _tmpKey_1 = if (statement.isNull(uid)) null else statement.getLong(uid)
                        val _tmp_1: List<PeriodAlertSubscriptionEntity>?
                        if (_tmpKey_1 != null) {
                            val _tmp_2 = _collectionPeriod.get(_tmpKey_1)
                            // Reached only if a key is missing after populateSubscriptions, since
                            // the first pass put every non-null uid into the map.
                            if (_tmp_2 == null) {
                                throw IllegalStateException("Required value was null.")
                            } else {
                                _tmp_1 = _tmp_2
                            }
                        } else {
                            // A row with a NULL uid gets its own fresh empty list, shared with no
                            // other row.
                            _tmp_1 = ArrayList()
                        }
                        _result.add(AlertSubscriptionWithPeriods(_item_alertSubscription, _tmp_1))
                    }
                    // The result keeps the cursor order, with one entry per row, duplicates
                    // included.
                    return _result
                } finally {
                    statement.close()
                }
            }

            // Kind 1 forwards straight to populateSubscriptions; unlike most kinds, the connection
            // comes from target and the map to fill comes from arg.
            1 -> {
                val dao = payload as PeriodAlertSubscriptionDao
                dao.populateSubscriptions(target as SQLiteConnection, arg as LongSparseArray<ArrayList<PeriodAlertSubscriptionEntity>>)
                return Unit
            }

            // Kind 2: payload is the DAO and target the subscription to insert; the value from
            // insertAndGetId is returned unchanged.
            2 ->
                return (payload as PeriodAlertSubscriptionDao).insertExecutor.insertAndGetId(
                    arg as SQLiteConnection,
                    target as AlertSubscriptionEntity,
                )

            // Kind 3 inserts a period entity through the DAO's updateExecutor, with the held
            // values in the same places as in kind 2.
            3 -> {
                (payload as PeriodAlertSubscriptionDao).updateExecutor.insert(
                    arg as SQLiteConnection,
                    target as PeriodAlertSubscriptionEntity,
                )
                return Unit
            }

            // Kinds 4, 5 and 7 hold the LineHistoryDao in target and the row or rows in payload;
            // kind 4 writes one cross-ref entity.
            4 -> {
                (target as LineHistoryDao).autoCompletionTracker.insert(
                    arg as SQLiteConnection,
                    payload as AutoCompletionLinesCrossRefEntity,
                )
                return Unit
            }

            // Kind 5 writes the whole list in one insertAll call; the cast checks only for
            // ArrayList, so a list of another class throws.
            5 -> {
                (target as LineHistoryDao).lineTracker.insertAll(
                    arg as SQLiteConnection,
                    payload as ArrayList<AutoCompletionLinesCrossRefEntity>,
                )
                return Unit
            }

            // Kind 6: history entries for a coverage pattern, newest last_update first, each
            // paired with its lines loaded by text id.
            6 -> {
                val coverage = target as String
                val dao = payload as LineHistoryDao
                val connection = arg as SQLiteConnection
                val sql = "SELECT * FROM autocomplete_history WHERE coverage LIKE ? ORDER BY last_update DESC"
                val statement = connection.prepare(sql)
                try {
                    statement.bindText(1, coverage)
                    val auto_completion_entity_id = getColumnIndexOrThrow(statement, "auto_completion_entity_id")
                    val coverage_1 = getColumnIndexOrThrow(statement, "coverage")
                    val lat = getColumnIndexOrThrow(statement, "lat")
                    val lon = getColumnIndexOrThrow(statement, "lon")
                    val type = getColumnIndexOrThrow(statement, "type")
                    val address_name = getColumnIndexOrThrow(statement, "address_name")
                    val address_city = getColumnIndexOrThrow(statement, "address_city")
                    val address_house_number = getColumnIndexOrThrow(statement, "address_house_number")
                    val address_label = getColumnIndexOrThrow(statement, "address_label")
                    val address_postal_code = getColumnIndexOrThrow(statement, "address_postal_code")
                    val poi_name = getColumnIndexOrThrow(statement, "poi_name")
                    val poi_provider_id = getColumnIndexOrThrow(statement, "poi_provider_id")
                    val poi_type = getColumnIndexOrThrow(statement, "poi_type")
                    val poi_type_id = getColumnIndexOrThrow(statement, "poi_type_id")
                    val station_stop_area_id = getColumnIndexOrThrow(statement, "station_stop_area_id")
                    val station_label = getColumnIndexOrThrow(statement, "station_label")
                    val station_name = getColumnIndexOrThrow(statement, "station_name")
                    val last_update = getColumnIndexOrThrow(statement, "last_update")
                    // Keyed by auto_completion_entity_id as text; it starts at capacity 0 and
                    // grows as keys are added.
                    val `_collectionLines` =
                        ArrayMap<String, ArrayList<app.aroundme.LineEntity>>(0)
                    // Registers each distinct id once, so rows with a duplicate id end up sharing
                    // one list in the result.
                    while (statement.step()) {
                        val _tmpKey = statement.getText(auto_completion_entity_id)
                        if (`_collectionLines`.containsKey(_tmpKey) == false) {
                            `_collectionLines`.put(_tmpKey, ArrayList())
                        }
                    }
                    // Rewinds for the second pass and keeps the coverage binding.
                    statement.reset()
                    // Gets all ids at once, so lines are fetched for the whole result set rather
                    // than row by row.
                    dao.fillLinesByIds(
                        connection,
                        `_collectionLines`,
                    )
                    // The result has one entry per row, in the last_update DESC order of the
                    // query.
                    val _result = ArrayList<AutoCompletionWithLines>()
                    while (statement.step()) {
                        val _tmpAutoCompletionEntityId: String
                        _tmpAutoCompletionEntityId = statement.getText(auto_completion_entity_id)
                        val _tmpCoverage: String
                        _tmpCoverage = statement.getText(coverage_1)
                        val _tmpLat: Double
                        _tmpLat = statement.getDouble(lat)
                        val _tmpLon: Double
                        _tmpLon = statement.getDouble(lon)
                        val _tmpType: String
                        _tmpType = statement.getText(type)
                        val _tmpAddressName: String
                        _tmpAddressName = statement.getText(address_name)
                        val _tmpAddressCity: String
                        _tmpAddressCity = statement.getText(address_city)
                        val _tmpAddressHouseNumber: Int
                        // Kotlin's toInt keeps only the low 32 bits, so a stored house number
                        // beyond Int range wraps; for example, 4294967297 becomes 1.
                        _tmpAddressHouseNumber = statement.getLong(address_house_number).toInt()
                        val _tmpAddressLabel: String
                        _tmpAddressLabel = statement.getText(address_label)
                        val _tmpAddressPostalCode: String
                        _tmpAddressPostalCode = statement.getText(address_postal_code)
                        val _tmpPoiName: String
                        _tmpPoiName = statement.getText(poi_name)
                        val _tmpPoiProviderId: String
                        _tmpPoiProviderId = statement.getText(poi_provider_id)
                        val _tmpPoiType: String
                        _tmpPoiType = statement.getText(poi_type)
                        val _tmpPoiTypeId: String
                        _tmpPoiTypeId = statement.getText(poi_type_id)
                        val _tmpStationStopAreaId: String
                        _tmpStationStopAreaId = statement.getText(station_stop_area_id)
                        val _tmpStationLabel: String
                        _tmpStationLabel = statement.getText(station_label)
                        val _tmpStationName: String
                        _tmpStationName = statement.getText(station_name)
                        val _tmpLastUpdate: Long
                        _tmpLastUpdate = statement.getLong(last_update)
                        val _item_autoCompletion =
                            AutoCompletionEntity(
                                _tmpAutoCompletionEntityId,
                                _tmpCoverage,
                                _tmpLat,
                                _tmpLon,
                                _tmpType,
                                _tmpAddressName,
                                _tmpAddressCity,
                                _tmpAddressHouseNumber,
                                _tmpAddressLabel,
                                _tmpAddressPostalCode,
                                _tmpPoiName,
                                _tmpPoiProviderId,
                                _tmpPoiType,
                                _tmpPoiTypeId,
                                _tmpStationStopAreaId,
                                _tmpStationLabel,
                                _tmpStationName,
                                _tmpLastUpdate,
                            )
                        val _tmpKey_1: String
                        _tmpKey_1 = statement.getText(auto_completion_entity_id)
                        val _tmp_1: List<app.aroundme.LineEntity>
                        // getValue throws NoSuchElementException for a missing key; every id read
                        // here was also put into the map in the first pass.
                        _tmp_1 = `_collectionLines`.getValue(_tmpKey_1)
                        _result.add(
                            AutoCompletionWithLines(
                                _item_autoCompletion,
                                _tmp_1,
                            ),
                        )
                    }
                    return _result
                } finally {
                    statement.close()
                }
            }

            // Kind 7 inserts one history entry through lineHistoryTracker.
            7 -> {
                (target as LineHistoryDao).lineHistoryTracker.insert(
                    arg as SQLiteConnection,
                    payload as AutoCompletionEntity,
                )
                return Unit
            }

            // Kind 8 fills a caller's id-to-lines map; here the connection is the payload and the
            // map is arg.
            8 -> {
                (target as LineHistoryDao).fillLinesByIds(
                    payload as SQLiteConnection,
                    arg as ArrayMap<String, ArrayList<app.aroundme.LineEntity>>,
                )
                return Unit
            }

            // Kinds 9 to 11 hold the AroundMeCoordinator in target and one preference row in
            // payload, each written through a different insert helper.
            9 -> {
                (target as AroundMeCoordinator).filterState.insert(
                    arg as SQLiteConnection,
                    payload as PreferencesPoiSubcategoryTypeEntity,
                )
                return Unit
            }

            10 -> {
                (target as AroundMeCoordinator).listState.insert(
                    arg as SQLiteConnection,
                    payload as PreferencesPoiCategoryEntity,
                )
                return Unit
            }

            11 -> {
                (target as AroundMeCoordinator).mapState.insert(
                    arg as SQLiteConnection,
                    payload as PreferencesPoiSubcategoryEntity,
                )
                return Unit
            }

            // Kind 12 returns a Boolean telling whether a stored subcategory preference still
            // matches the configured subcategory.
            12 -> {
                val dao = target as AroundMeCoordinator
                val poi = payload as AroundMePoiSubcategory
                val pref = arg as PreferencesPoiSubcategoryEntity
                return run {
                    // performBlocking runs the type query to completion on the calling thread,
                    // with flags asking for read-only access outside a transaction; subcategoryId
                    // must be non-null or the !! throws NullPointerException.
                    val types =
                        performBlocking(dao.roomDatabase, true, false, PoiSubcategoryQuery(pref.subcategoryId!!)) as List<PreferencesPoiSubcategoryTypeEntity>
                    // All four fields must match. List equality is ordered, so types [a, b]
                    // against loaded ids [b, a] gives false, as does any difference in length.
                    poi.nameResName == pref.nameResName && poi.iconResName == pref.iconResName && poi.group == pref.group && poi.types == types.map {
                        it.id
                    }
                }
            }

            // Kind 15 finishes the bookmark bottom sheet's pending search: target is the name,
            // payload the fragment and arg the Boolean outcome.
            15 -> {
                val fragment = payload as BookmarkModalBottomSheetFragment
                val name = target as String
                val success = arg as Boolean
                // The sheet is made cancelable again, and the overlay and progress bar are hidden,
                // on both outcomes before the branch.
                fragment.isCancelable = true
                ViewUtils.hide(
                    fragment
                        .requireBinding()
                        .viewBottomSheetDialogModalOpenJourneyOverlay,
                )
                ViewUtils.hide(
                    fragment
                        .requireBinding()
                        .progressBarBottomSheetDialogModalOpenJourney,
                )
                if (success) {
                    // On success the name goes to onSearchCallback before the sheet closes.
                    fragment.onSearchCallback.invoke(name)
                    fragment.dismiss()
                } else {
                    // On failure the root slides out first, and the sheet is dismissed only when
                    // the animation completes.
                    ViewUtils.animateOut(
                        fragment
                            .requireBinding()
                            .rootView,
                        R.anim.landador_slide_out_bottom_short,
                    ) {
                        // dismissAllowingStateLoss lets the dismissal proceed even if the
                        // fragment's state was already saved by the time the animation ends.
                        fragment.dismissAllowingStateLoss()
                    }
                }
                return Unit
            }

            // Kind 21 deletes history rows: target is the coverage pattern, payload the nullable
            // Int id and arg the connection.
            21 -> {
                val connection = arg as SQLiteConnection
                val sql = "DELETE FROM autocomplete_history WHERE coverage LIKE ? AND auto_completion_entity_id LIKE ?"
                val statement = connection.prepare(sql)
                try {
                    statement.bindText(1, target as String)
                    // The id is bound as an integer but compared with LIKE, which works on text
                    // forms, so 42 matches only a stored value reading 42.
                    val _bindArg: Int? = payload as Int?
                    if (_bindArg == null) {
                        // Binding NULL makes the LIKE test NULL for every row, so no row is
                        // deleted.
                        statement.bindNull(2)
                    } else {
                        statement.bindLong(2, _bindArg.toLong())
                    }
                    // A single step runs the DELETE, and its result is not read.
                    statement.step()
                    return Unit
                } finally {
                    statement.close()
                }
            }

            // Kind 22: entries for a coverage pattern in descending id order, each with its lines
            // and optional station, loaded through AutoCompletionDao.
            22 -> {
                val coverage = target as String
                val dao = payload as AutoCompletionDao
                val connection = arg as SQLiteConnection
                val sql = "SELECT * FROM autocomplete_history WHERE coverage LIKE ? ORDER BY auto_completion_entity_id DESC"
                val statement = connection.prepare(sql)
                try {
                    statement.bindText(1, coverage)
                    val auto_completion_entity_id = getColumnIndexOrThrow(statement, "auto_completion_entity_id")
                    val coverage_col = getColumnIndexOrThrow(statement, "coverage")
                    val type = getColumnIndexOrThrow(statement, "type")
                    // Both maps are keyed by the id as a Long: the lines map defaults to an empty
                    // list, the station map to a null placeholder.
                    val `_collectionLines` =
                        LongSparseArray<ArrayList<LineEntity>>()
                    val `_collectionStation` = LongSparseArray<StationEntity?>()
                    // Both maps gain the same keys; a repeated key on the station map is simply
                    // overwritten with null again.
                    while (statement.step()) {
                        val _tmpKey = if (statement.isNull(auto_completion_entity_id)) null else statement.getLong(auto_completion_entity_id)
                        if (_tmpKey != null) {
                            if (`_collectionLines`.indexOfKey(_tmpKey) < 0) {
                                `_collectionLines`.put(_tmpKey, ArrayList())
                            }
                        }
                        val _tmpKey_1 = if (statement.isNull(auto_completion_entity_id)) null else statement.getLong(auto_completion_entity_id)
                        if (_tmpKey_1 != null) {
                            `_collectionStation`.put(_tmpKey_1, null)
                        }
                    }
                    statement.reset()
                    // Lines and stations are loaded by two separate calls, both finishing before
                    // the second pass.
                    dao.loadLines(
                        connection,
                        `_collectionLines`,
                    )
                    dao.loadStations(
                        connection,
                        `_collectionStation`,
                    )
                    // The result has one entry per row, in the id DESC order of the query.
                    val _result = ArrayList<AutoCompletionWithLinesAndStation>()
                    while (statement.step()) {
                        val _item_autoCompletion: autocomplete.cache.AutoCompletionEntity
                        // The id is narrowed with toInt, so the entity keeps only its low 32 bits,
                        // while the map lookups below use the full Long.
                        val _tmpIndex: Int? = if (statement.isNull(auto_completion_entity_id)) null else statement.getLong(auto_completion_entity_id).toInt()
                        val _tmpCoverage: String
                        _tmpCoverage = statement.getText(coverage_col)
                        val _tmpType: String
                        _tmpType = statement.getText(type)
                        _item_autoCompletion = autocomplete.cache.AutoCompletionEntity(_tmpIndex, _tmpCoverage, _tmpType)
                        val _tmpKey_2: Long?
                        _tmpKey_2 = if (statement.isNull(auto_completion_entity_id)) null else statement.getLong(auto_completion_entity_id)
                        val _tmp_1: List<LineEntity>?
                        if (_tmpKey_2 != null) {
                            val _tmp_2 = `_collectionLines`.get(_tmpKey_2)
                            if (_tmp_2 != null) {
                                _tmp_1 = _tmp_2
                            } else {
                                // Thrown only when a non-null id has no lines entry after
                                // loadLines.
                                throw IllegalStateException("Required value was null.")
                            }
                        } else {
                            _tmp_1 = ArrayList()
                        }
                        val _tmpKey_3: Long?
                        _tmpKey_3 = if (statement.isNull(auto_completion_entity_id)) null else statement.getLong(auto_completion_entity_id)
                        val _tmp_3: StationEntity?
                        if (_tmpKey_3 != null) {
                            // Stays null when no station is stored for the id, so a missing
                            // station is not an error, unlike missing lines.
                            _tmp_3 = `_collectionStation`.get(_tmpKey_3)
                        } else {
                            _tmp_3 = null
                        }
                        _result.add(
                            AutoCompletionWithLinesAndStation(
                                _item_autoCompletion,
                                _tmp_1,
                                _tmp_3,
                            ),
                        )
                    }
                    return _result
                } finally {
                    statement.close()
                }
            }

            // Kinds 23 to 26 hold the AutoCompletionDao in target and the entity in payload; kind
            // 23 writes a cross-ref through stationEntityCache.
            23 -> {
                (target as AutoCompletionDao).stationEntityCache.insert(
                    arg as SQLiteConnection,
                    payload as autocomplete.cache.AutoCompletionLinesCrossRefEntity,
                )
                return Unit
            }

            // Kind 24 writes one line entity.
            24 -> {
                (target as AutoCompletionDao).lineRelationObserver.insert(arg as SQLiteConnection, payload as LineEntity)
                return Unit
            }

            // Kind 25 writes an entry and returns the value from insertAndGetId, like kind 2.
            25 ->
                return (target as AutoCompletionDao).lineEntityCache.insertAndGetId(
                    arg as SQLiteConnection,
                    payload as autocomplete.cache.AutoCompletionEntity,
                )

            // Kind 26 writes one station entity.
            26 -> {
                (target as AutoCompletionDao).stationRelationObserver.insert(arg as SQLiteConnection, payload as StationEntity)
                return Unit
            }

            // Kind 27 and the final branch hold a LineHistoryDaoImpl in target; kind 27 writes a
            // single cross-ref.
            27 -> {
                (target as LineHistoryDaoImpl).lineCache.insert(
                    arg as SQLiteConnection,
                    payload as app.autocompletion.AutoCompletionLinesCrossRefEntity,
                )
                return Unit
            }

            // Kind 28: entries for a coverage pattern with their lines, loaded through
            // LineHistoryDaoImpl.fillLines.
            28 -> {
                val coverage = target as String
                val dao = payload as LineHistoryDaoImpl
                val connection = arg as SQLiteConnection
                // Rows are in ascending landador_auto_completion_id order, and lines are grouped by
                // that text id.
                val sql = "SELECT * FROM auto_completion_history WHERE coverage LIKE ? ORDER BY landador_auto_completion_id"
                val statement = connection.prepare(sql)
                try {
                    statement.bindText(1, coverage)
                    val uid = getColumnIndexOrThrow(statement, "uid")
                    val landador_auto_completion_id = getColumnIndexOrThrow(statement, "landador_auto_completion_id")
                    val address = getColumnIndexOrThrow(statement, "address")
                    val coverage_col = getColumnIndexOrThrow(statement, "coverage")
                    val lat = getColumnIndexOrThrow(statement, "lat")
                    val lon = getColumnIndexOrThrow(statement, "lon")
                    val osmRegionId = getColumnIndexOrThrow(statement, "osmRegionId")
                    val name = getColumnIndexOrThrow(statement, "name")
                    val type = getColumnIndexOrThrow(statement, "type")
                    val `_collectionLines` =
                        ArrayMap<String, ArrayList<app.autocompletion.LineEntity>>(0)
                    // Uses the same two-pass grouping as kind 6, keyed by the text id, so rows
                    // with the same id share one list.
                    while (statement.step()) {
                        val _tmpKey = statement.getText(landador_auto_completion_id)
                        if (`_collectionLines`.containsKey(_tmpKey) == false) {
                            `_collectionLines`.put(_tmpKey, ArrayList())
                        }
                    }
                    statement.reset()
                    dao.fillLines(
                        connection,
                        `_collectionLines`,
                    )
                    val _result = ArrayList<app.autocompletion.AutoCompletionWithLines>()
                    while (statement.step()) {
                        val _item_autoCompletion: app.autocompletion.AutoCompletionEntity
                        val _tmpUid: Long?
                        _tmpUid = if (statement.isNull(uid)) null else statement.getLong(uid)
                        val _tmpLandadorAutoCompletionId: String
                        _tmpLandadorAutoCompletionId = statement.getText(landador_auto_completion_id)
                        val _tmpAddress: String
                        _tmpAddress = statement.getText(address)
                        val _tmpCoverage: String
                        _tmpCoverage = statement.getText(coverage_col)
                        val _tmpLat: Double?
                        _tmpLat = if (statement.isNull(lat)) null else statement.getDouble(lat)
                        val _tmpLon: Double?
                        _tmpLon = if (statement.isNull(lon)) null else statement.getDouble(lon)
                        val _tmpOsmRegionId: String
                        _tmpOsmRegionId = statement.getText(osmRegionId)
                        val _tmpName: String
                        _tmpName = statement.getText(name)
                        val _tmpType: String
                        _tmpType = statement.getText(type)
                        _item_autoCompletion =
                            app.autocompletion.AutoCompletionEntity(
                                _tmpUid,
                                _tmpLandadorAutoCompletionId,
                                _tmpAddress,
                                _tmpCoverage,
                                _tmpLat,
                                _tmpLon,
                                _tmpOsmRegionId,
                                _tmpName,
                                _tmpType,
                            )
                        val _tmpKey_1: String
                        _tmpKey_1 = statement.getText(landador_auto_completion_id)
                        val _tmp_1: List<app.autocompletion.LineEntity>
                        // getValue returns the list registered for this id in the first pass.
                        _tmp_1 = `_collectionLines`.getValue(_tmpKey_1)
                        _result.add(
                            app.autocompletion.AutoCompletionWithLines(
                                _item_autoCompletion,
                                _tmp_1,
                            ),
                        )
                    }
                    return _result
                } finally {
                    statement.close()
                }
            }

            else -> {
                (target as LineHistoryDaoImpl).areaCache.insertAll(
                    arg as SQLiteConnection,
                    payload as List<app.autocompletion.AutoCompletionLinesCrossRefEntity>,
                )
                return Unit
            }
        }
    }
}
