/*
 * One autocompletion result, tagged by its type, with an optional database id, line and station.
 */
package app.domain3

import app.departures.SearchResultType

data class AutoCompletionDomain(
    val databaseId: Int?,
    val line: LineDomain?,
    val lines: ArrayList<LineDomain>,
    val station: StationDomain?,
    val type: SearchResultType
)
