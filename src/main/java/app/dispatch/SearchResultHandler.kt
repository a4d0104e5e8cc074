/*
 * Handles a tapped search suggestion on the lines screen as a bound function reference with four
 * arguments: the suggestion, a line, an optional station and a history flag. It hides the
 * keyboard, converts the suggestion into domain lines and an optional place, and saves them
 * through the view model's history use case. It then reports the tap and opens line details or
 * station departures, depending on the suggestion type.
 */
package app.dispatch

import com.google.android.gms.internal.measurement.DisplayHelpers
import com.garlato.landador.sdk.ui.schedule.presentation.ui.lines.LinesFragment
import app.departures.SearchResultType
import kotlin.jvm.functions.Function4
import kotlin.jvm.internal.FunctionReferenceImpl
import app.transit.LineModel
import app.transit.AutoCompletionModel
import app.transit.StationModel
import app.domain3.CoordDomain
import app.domain3.StationDomain
import schedule.model.ScheduleType
import schedule.model.AnalyticsCategory
import app.params.SearchResult
import landador.io.ElementType
import landador.io.AnalyticsAction
import views.ViewUtils

class SearchResultHandler(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), Function4<Any?, Any?, Any?, Any?, Any?> {

    override fun invoke(o: Any?, o1: Any?, o2: Any?, o3: Any?): Any? {
        val selection = o as AutoCompletionModel
        val line = o1 as LineModel
        val stationModel = o2 as StationModel?
        val fromHistory = o3 as Boolean
        // The bound receiver must be a LinesFragment, because its binding, view model and listener
        // are used below.
        val fragment = this.receiver as LinesFragment
        ViewUtils.hideKeyboard(fragment.binding.recyclerViewLinesSearch)
        val viewModel = fragment.viewModel
        val completionType = selection.type
        val selectedLine = selection.line
        val lines: List<Any?>
        var place: StationDomain? = null
        // A suggestion carrying a single line is saved as a one-element list with no place.
        // Otherwise the place comes from the suggestion's station, if any, and the lines from all
        // mode groups flattened in order, so groups of 2 and 3 lines give 5 entries.
        if (selectedLine != null) {
            lines = listOf(DisplayHelpers.lineDomain(selectedLine))
            place = null
        } else {
            val selectedStation = selection.station
            if (selectedStation != null) {
                val id = selectedStation.id
                val name = selectedStation.name
                val description = selectedStation.label
                val category = selectedStation.city
                val address = selectedStation.region
                val position = selectedStation.coords
                val latitude = position.latitude
                val longitude = position.longitude
                val coordinates = CoordDomain(latitude, longitude)
                // The constructor takes the coordinates first, then city, id, name, label and
                // region, which differs from the order they are read above.
                place = StationDomain(coordinates, category, id, name, description, address)
            } else {
                place = null
            }
            val networks = selection.modeLines
            val allLines = ArrayList<LineModel>()
            for (network in networks) {
                allLines.addAll(network.lines)
            }
            val capacity = allLines.size
            val converted = ArrayList<Any?>(capacity)
            lines = converted
            for (item in allLines) {
                converted.add(DisplayHelpers.lineDomain(item))
            }
        }
        val events = viewModel.saveToHistoryUseCase
        val index = selection.databaseId
        // The selection event goes out (to the history) before any navigation below.
        events("", {}, SearchResult(index, completionType as SearchResultType, lines as List<app.domain3.LineDomain>, place))
        // The fromHistory flag picks the HISTORY or RESULT analytics category.
        fragment.scheduleListener?.update(
            ScheduleType.SEARCH,
            AnalyticsAction.TAP,
            if (fromHistory) AnalyticsCategory.HISTORY else AnalyticsCategory.RESULT,
            ElementType.ITEM
        )
        // Only LINE and STOP_AREA suggestions navigate; other types stop after saving and
        // tracking. The stop-area path casts the station model to a non-null StationModel.
        when (completionType) {
            SearchResultType.LINE -> fragment.openLineDetails(line)
            SearchResultType.STOP_AREA -> fragment.openDeparturesFromStation(line, stationModel as StationModel, false)
            else -> {}
        }
        return Unit
    }
}
