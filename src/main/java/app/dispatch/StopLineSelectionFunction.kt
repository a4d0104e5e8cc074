package app.dispatch

import app.bookmark3.LineRef
import app.list.model.StopAreaModel
import app.mapview.MapHelper
import app.model2.LineModel
import app.schedule.PagerLinesAdapter
import app.schedule.PagerState
import views.ViewUtils
import aroundme.config.AnalyticsElement
import aroundme.config.AnalyticsScreen
import app.aroundme.map.FavoriteStopAreaToggle
import app.aroundme.map.MapFragmentFunction
import aroundme.map.MapViewModel
import callbacks.ResultCallback
import com.garlato.landador.sdk.ui.aroundme.presentation.ui.map.MapFragment
import com.garlato.landador.sdk.ui.schedule.presentation.ui.lines.LinesFragment
import com.valratix.mobi.R
import landador.io.AnalyticsAction
import landador.io.ElementType
import app.util.JourneyUtils
import usecase.runUseCaseWithParams

/**
 * Selecting a page loads its departures, or shows a connection error on that page; deselecting
 * only records currentLineName and changes no page.
 */
fun LinesFragment.onLineSelected(position: Int, lineName: String, isSelected: Boolean) {
    currentLineName = lineName

    if (isSelected) {
        if (JourneyUtils.hasActiveInternetConnection(requireContext())) {
            // Pager positions are shifted by pagerOffset from lineData.lines, so position 3 with
            // offset 1 reads lines[2]; a position below the offset is out of range.
            val line = lineData.lines[position - pagerOffset]
            loadDepartures(0, MapHelper.joinWithPipe(line), ViewUtils.formatLineId(lineName), line.code)
            (binding.linesPager.adapter as? PagerLinesAdapter)?.updatePager(position,
                pager = PagerState.LOADING)
        } else {
            (binding.linesPager.adapter as? PagerLinesAdapter)?.updatePager(position,
                pager = PagerState.ERROR,
                message = R.string.no_result_check_connection)
        }
    }
}

fun MapFragment.onBookmarkedStopSelected(stopArea: StopAreaModel, line: LineModel, callback: (Boolean) -> Unit) {
    analytics?.handleMapScreenEvent(AnalyticsScreen.MAP, AnalyticsAction.TAP, AnalyticsElement.BOOKMARK_STATION, ElementType.BUTTON)
    val holder = viewModelHolder
    // Without a view model holder no use case runs and callback is never called, though the
    // analytics event has already been sent.
    if (holder != null) {
        val onItemHasChildren = MapFragmentFunction(this, 1)
        val onError = MapFragmentFunction(this, 2)
        val viewModel = holder.viewModel as MapViewModel
        val stopAreaId = stopArea.id
        val lineId = line.id
        val onFavoriteResult = FavoriteStopAreaToggle(viewModel, stopArea, line, callback, onItemHasChildren, onError)
        runUseCaseWithParams(viewModel.favoriteLineUseCase, LineRef(stopAreaId, lineId), ResultCallback(onFavoriteResult, 22))
    }
}
