/*
 * Produces line and stop-area suggestions for a search string. An empty search reads stored
 * autocompletion entries from the schedule DAO for the repository's city code and turns each entry
 * into an AutoCompletionDomain. Any other search goes to the pt-objects loader with the LINES
 * schedule type. Both branches yield an Outcome: a failure is passed on alone, and a success list
 * is returned, sorted by type only for remote results.
 */
package app.params

import androidx.room.util.performBlocking
import app.alerts2.RoomActionFunction
import app.departures.SearchResultType
import app.domain3.AutoCompletionDomain
import app.domain3.LineDomain
import app.domain3.NetworkDomain
import app.domain3.StationDomain
import app.drag.DragCallback
import app.network.remote.PtObjectsLoader
import app.network.remote.TriggerCache
import autocomplete.cache.AutoCompletionWithLinesAndStation
import landador.io.Outcome
import schedule.model.ScheduleType

internal class LineSearch(
    private val autoCompletionRepository: PtObjectsLoader,
    private val historyRepository: TriggerCache
) : DragCallback() {

    /**
     * The untyped params must be a SearchParams; a null or any other value makes the cast throw.
     */
    override suspend fun handleRequest(params: Any?): Outcome<*> {
        return searchLines(params as SearchParams)
    }

    suspend fun searchLines(params: SearchParams): Outcome<*> {
        // An empty search shows the stored history instead of querying the repository.
        val result = if (params.search.isEmpty()) {
            val dao=historyRepository.database.getScheduleDao()
            val coverage=historyRepository.cityCode
            // The Room action runs read-only and outside a transaction, and its untyped result is
            // cast to the list of stored entries.
            val history=performBlocking(dao.database, true, false, RoomActionFunction(22, coverage, dao)) as List<AutoCompletionWithLinesAndStation>
            // mapNotNull drops each entry whose builder returns null, which happens only when the
            // entry's type is neither "line" nor "stop_area".
            val outcome=history.mapNotNull { autoCompletionWithLinesAndStation ->

                val autoCompletion = autoCompletionWithLinesAndStation.autoCompletion

                val type = autoCompletion.type
                // Every line of the entry is mapped whatever its type, and disruptionLevel is
                // fixed at 100 for stored entries.
                val networkDomain = autoCompletionWithLinesAndStation.lines.map { lineEntity ->
                    val uid = lineEntity.networkId
                    val name = lineEntity.networkName
                    val networkDomain = NetworkDomain(uid, name)
                    LineDomain(
                        code = lineEntity.code,
                        color = lineEntity.color,
                        commercialModeId = lineEntity.commercialModeId,
                        commercialModeName = lineEntity.commercialModeName,
                        disruptionLevel = 100,
                        id = lineEntity.id,
                        name = lineEntity.name,
                        network = networkDomain,
                        physicalModeId = lineEntity.physicalMode,
                        textColor = lineEntity.textColor
                    )
                }


                // searchType starts at LINE and is changed only by the stop_area and fallback
                // branches, so a "line" entry keeps it.
                var searchType: SearchResultType? = SearchResultType.LINE
                var lineDomain: LineDomain? = null
                var stationDomain: StationDomain? = null
                if (type == "line") {
                    // A "line" entry must carry at least one line, because first() throws on an
                    // empty list. Only that first line fills the single line field, while every
                    // line still goes into lines.
                    val lineEntity = autoCompletionWithLinesAndStation.lines.first()
                    lineDomain = LineDomain(
                        code = lineEntity.code,
                        color = lineEntity.color,
                        commercialModeId = lineEntity.commercialModeId,
                        commercialModeName = lineEntity.commercialModeName,
                        disruptionLevel = 100,
                        id = lineEntity.id,
                        name = lineEntity.name,
                        network = NetworkDomain(
                            id = lineEntity.networkId,
                            name = lineEntity.networkName
                        ),
                        physicalModeId = lineEntity.physicalMode,
                        textColor = lineEntity.textColor
                    )
                } else if (type == "stop_area") {
                    searchType = SearchResultType.STOP_AREA
                    // A stop area with no stored station still yields a result, with station null.
                    // label is always empty for stations built from history.
                    stationDomain = autoCompletionWithLinesAndStation.station?.run {
                        StationDomain(
                            coord = coord,
                            city = city,
                            id = id,
                            name = name,
                            label = "",
                            region = region
                        )
                    }
                } else {
                    searchType = null
                }

                var result: AutoCompletionDomain? = null
                // Example: an entry of any other type reaches here with searchType null, so result
                // stays null and mapNotNull drops the entry.
                if (searchType != null) {

                    result = AutoCompletionDomain(
                        databaseId = autoCompletion.uid as Int,
                        line = lineDomain,
                        lines = ArrayList(networkDomain),
                        station = stationDomain,
                        type =  searchType
                    )
                }
                result
            }
            // The history branch always builds an Outcome with no failure, so the failure check
            // below can only trip for remote results.
            Outcome(null,outcome)


        } else {
            autoCompletionRepository.loadPtObjects(params.search,ScheduleType.LINES)
        }

        // On failure, any success value is discarded and only the failure is returned.
        return if (result.hasFailure()) {
            Outcome(result.failure, null)
        } else {
            // History keeps its stored order; remote results are sorted by type, lines before stop areas.
            val ptObjects: List<AutoCompletionDomain> = if (params.search.isEmpty()) {
                result.success as List<AutoCompletionDomain>
            } else {
                (result.success as Iterable<AutoCompletionDomain>).sortedWith(compareBy { it.type })

            }
            Outcome(null, ptObjects)
        }
    }

}
