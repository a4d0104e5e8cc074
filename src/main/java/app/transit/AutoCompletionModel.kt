/*
 * Holds one autocomplete entry, with only viewType required and showModeLines left mutable after
 * it is built.
 */
package app.transit

import app.departures.SearchResultType

data class AutoCompletionModel(

    val databaseId: Int? = null,
    val type: SearchResultType? = null,
    val line: LineModel? = null,
    val station: StationModel? = null,
    var showModeLines: Boolean = false,
    val modeLines: List<ModeLinesModel> = emptyList(),
    val nameRes: Int = -1,
    val isHistoryItem: Boolean = false,
    val viewType: Int,

)
