package app.dispatch

import app.mapview.MapHelper
import app.schedule.PagerLinesAdapter
import app.schedule.PagerState
import views.ViewUtils
import com.garlato.landador.sdk.ui.schedule.presentation.ui.lines.LinesFragment
import com.valratix.mobi.R
import app.util.JourneyUtils
import helpers.categoryId

/**
 * Selecting a page loads its departures, or shows a connection error on that page; deselecting
 * only records currentLineName and changes no page.
 */
internal fun LinesFragment.onLineSelected(position: Int, lineName: String, isSelected: Boolean) {
    currentLineName = lineName

    if (isSelected) {
        if (JourneyUtils.hasActiveInternetConnection(requireContext())) {
            // Pager positions are shifted by pagerOffset from the transport categories, so position 3
            // with offset 1 reads the third category; a position below the offset is out of range.
            val line = configuration.transportCategories[position - pagerOffset]
            loadDepartures(0, line.categoryId(), listOf(lineName), line.networks as List<String>)
            (binding.viewPager2Lines.adapter as? PagerLinesAdapter)?.updatePager(position,
                state = PagerState.LOADING)
        } else {
            (binding.viewPager2Lines.adapter as? PagerLinesAdapter)?.updatePager(position,
                state = PagerState.ERROR,
                errorRes = R.string.no_result_check_connection)
        }
    }
}
