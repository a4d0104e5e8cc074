package app.dispatch

import androidx.recyclerview.widget.RecyclerView
import collectionutils.IterableUtils
import collectionutils.MutableCollectionUtils
import com.google.android.gms.internal.measurement.d5_2
import com.garlato.landador.sdk.ui.schedule.presentation.ui.lines.LinesFragment
import completion.AutoCompletionType
import functions.QuaternaryFunction
import helpers.Helpers
import kotlin.jvm.internal.FunctionReferenceImpl
import app.transit.LineModel
import model.SearchSelection
import model.StationModel
import placemodel.Coordinates
import placemodel.PlaceModel
import schedule.model.ScheduleType as ScheduleScreen
import schedule.model.AnalyticsCategory as SearchAction
import searchevents.SearchSelectionEvent
import shared.VoidResult
import landador.io.ElementType
import landador.io.AnalyticsAction as EventType
import utils.UiUtils

/**
 * A function reference bound to a LinesFragment and called with four arguments: selection, line,
 * optional station and a history flag.
 */
class SearchResultHandler(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), QuaternaryFunction {

    override fun invoke(o: Any?, o1: Any?, o2: Any?, o3: Any?): Any? {
        val selection = o as SearchSelection
        val line = o1 as LineModel
        val stationModel = o2 as StationModel?
        val fromHistory = o3 as Boolean
        val fragment = this.receiver as LinesFragment
        UiUtils.hideKeyboard(fragment.binding.searchResults as RecyclerView)
        val viewModel = fragment.viewModel
        val completionType = selection.type
        val selectedLine = selection.line
        val lines: List<Any?>
        var place: PlaceModel? = null
        // A selected line wins: the event then carries only that line and no place, and the
        // networks are ignored.
        if (selectedLine != null) {
            lines = UiUtils.singleItemList(d5_2.p0(selectedLine))
            place = null
        } else {
            val selectedStation = selection.station
            if (selectedStation != null) {
                val id = selectedStation.id
                val name = selectedStation.name
                val description = selectedStation.description
                val category = selectedStation.category
                val address = selectedStation.address
                val position = selectedStation.position
                val latitude = position.latitude
                val longitude = position.longitude
                val coordinates = Coordinates(latitude, longitude)
                place = PlaceModel(coordinates, category, id, name, description, address)
            } else {
                place = null
            }
            val networks = selection.networks
            val allLines = ArrayList<LineModel>()
            // Lines from all networks are kept in network order, duplicates included.
            for (network in networks) {
                MutableCollectionUtils.appendAll(network.lines, allLines)
            }
            // The value only sets the starting capacity; the list still grows to hold every line.
            val capacity = IterableUtils.sizeOrDefault(allLines, 10)
            val converted = ArrayList<Any?>(capacity)
            lines = converted
            for (item in allLines) {
                converted.add(d5_2.p0(item))
            }
        }
        val events = viewModel.searchEvents
        val index = selection.index
        // The selection event goes out before any navigation below.
        Helpers.send(events, SearchSelectionEvent(index, completionType as AutoCompletionType, lines, place))
        fragment.tracker?.track(
            ScheduleScreen.SEARCH,
            EventType.TAP,
            if (fromHistory) SearchAction.HISTORY else SearchAction.RESULT,
            ElementType.ITEM
        )
        when (completionType) {
            AutoCompletionType.LINE -> fragment.showLine(line)
            // A station completion requires stationModel; a null value fails on this cast. Other
            // completion types do not navigate.
            AutoCompletionType.STATION -> fragment.openTimetable(line, stationModel as StationModel, false)
            else -> {}
        }
        return VoidResult.VALUE
    }
}
