/*
 * Turns a search Outcome into the rows of the autocompletion list and posts them to the owner's
 * LiveData. A kind-0 instance ignores outcomes from an old session, sends failures to
 * reportFailure and hands success to a kind-1 instance carrying the same query. Kind 1 maps each
 * domain result to an AutoCompletionModel, dropping stop areas without a station, groups each
 * row's lines by mode pair in the configured mode order, then inserts section headers and posts
 * the list with a blank-query flag.
 */
package app.dispatch

import app.departures.SearchResultType
import app.domain3.AutoCompletionDomain
import app.transit.AutoCompletionModel
import app.transit.LineModel
import app.transit.ModeLinesModel
import app.transit.StationModel
import app.transit.StationOrderFunction
import com.google.android.gms.internal.measurement.DisplayHelpers
import com.google.android.gms.maps.model.LatLng
import com.valratix.mobi.R
import landador.io.Outcome
import schedule.model.SessionHolder

/**
 * kind 0 selects the Outcome branch; any other value treats the input as the success list.
 */
internal class SearchResultCallback(
    val owner: SearchViewModel,
    val query: String,
    val kind: Int
) : (Any?) -> Any {

    override fun invoke(o: Any?): Any {
        when (kind) {
            0 -> {
                // A value that is not an Outcome throws ClassCastException here.
                val result = o as Outcome<*>
                // Only results of the current search session are handled
                if (result.message == owner.sessionId) {
                    // Success goes to a kind-1 callback that carries the same query, so the
                    // headers and isHistoryItem match the query that produced these results.
                    result.fold(owner::reportFailure, SearchResultCallback(owner, query, 1))
                }
            }
            else -> {
                val networks = o as List<AutoCompletionDomain>
                val liveData = owner.autoCompletionLiveData
                val autoCompletions = networks.mapNotNull { autocompletion ->
                    val line: LineModel?
                    val station: StationModel?
                    val viewType: Int
                    // LINE rows get viewType 1 and STOP_AREA rows viewType 2; the field that does
                    // not apply to the type stays null.
                    when (autocompletion.type) {
                        SearchResultType.LINE -> {
                            // A LINE result without a line is kept with line set to null; only
                            // stop areas are dropped for missing data.
                            line = autocompletion.line?.let { DisplayHelpers.lineModel(it, -1) }
                            station = null
                            viewType = 1
                        }
                        SearchResultType.STOP_AREA -> {
                            line = null
                            station = autocompletion.station?.let {
                                StationModel(
                                    it.id,
                                    it.name,
                                    it.label,
                                    it.city,
                                    it.region,
                                    LatLng(it.coord.lat, it.coord.lon)
                                )
                            }
                            viewType = 2
                        }
                    }
                    // Returning null makes mapNotNull leave out a stop area whose station is
                    // missing.
                    if (station == null && autocompletion.type == SearchResultType.STOP_AREA) {
                        null
                    } else {
                        val db = autocompletion.databaseId
                        // Lines sharing both commercial and physical mode ids share a group; two
                        // buses and one metro give two groups.
                        val linesByMode = DisplayHelpers.lineModels(autocompletion.lines).groupBy { lineModel ->
                            Pair(lineModel.commercialModeId, lineModel.physicalModeId)
                        }
                        // Mode ids from all transport categories are flattened in config order;
                        // distinct keeps first occurrences, so categories [a, b] and [b, c] give
                        // [a, b, c].
                        val modeIds = ArrayList<String>()
                        for (modeGroup in SessionHolder.instance.config.transportCategories) {
                            modeIds.addAll(modeGroup.modes as List<String>)
                        }
                        val modeOrder = modeIds.distinct()
                        val lineGroups = linesByMode.toList()
                        val modeOrderSelector = StationOrderFunction(0, modeOrder)
                        // toMap and LinkedHashMap both keep insertion order, so the order from the
                        // sort is preserved.
                        val sortedLinesByMode = LinkedHashMap(
                            lineGroups.sortedWith { a, b -> (modeOrderSelector(a, b) as Number).toInt() }.toMap()
                        )
                        val modeLines = sortedLinesByMode.map { entry ->
                            ModeLinesModel(
                                entry.key.first,
                                entry.key.second,
                                ArrayList(entry.value.sortedBy { it.code })
                            )
                        }
                        AutoCompletionModel(
                            databaseId = db,
                            type = autocompletion.type,
                            line = line,
                            station = station,
                            modeLines = modeLines,
                            isHistoryItem = query.length == 0,
                            viewType = viewType
                        )
                    }
                }
                val results = autoCompletions.toMutableList()
                // Headers are added only when there is at least one row.
                if (!results.isEmpty()) {
                    if (query.length != 0) {
                        // Section headers go in front of the first line and the first station
                        val firstLine = results.firstOrNull { it.type == SearchResultType.LINE }
                        if (firstLine != null) {
                            // The station header's index is found after this insert, so the shift
                            // is counted: [S1, L1, S2] becomes [S1, Lines, L1, S2], then
                            // [Stations, S1, Lines, L1, S2].
                            results.add(results.indexOf(firstLine), AutoCompletionModel(nameRes = R.string.lines, viewType = 0))
                        }
                        val firstStation = results.firstOrNull { it.type == SearchResultType.STOP_AREA }
                        if (firstStation != null) {
                            results.add(results.indexOf(firstStation), AutoCompletionModel(nameRes = R.string.stations, viewType = 0))
                        }
                    } else {
                        // An empty query gets a single history header at the top instead of
                        // section headers.
                        results.add(0, AutoCompletionModel(nameRes = R.string.history, viewType = 0))
                    }
                }
                // The flag uses isBlank while the branches above use length, so a query of one
                // space gets section headers, isHistoryItem false and a flag of true.
                liveData.value = Pair(results, query.isBlank())
            }
        }
        return Unit
    }
}
