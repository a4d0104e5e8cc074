package app.dispatch

import app.mapview.MapHelper
import app.schedule.PagerLinesAdapter
import app.schedule.PagerState
import views.ViewUtils
import com.garlato.landador.sdk.ui.schedule.presentation.ui.lines.LinesFragment
import com.valratix.mobi.R
import app.util.JourneyUtils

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
