/*
 * Reacts to a network chosen in the lines screen's spinner. It clears the cached category pages,
 * refreshes each line row the pager shows, and stores the chosen network id as the view model's
 * current query. It then reloads the page when the pager position allows it and reports the tap.
 */
package app.dispatch

import app.schedule.LineNetworkAdapter
import app.schedule.PagerLinesAdapter
import app.schedule.NetworkFilterAdapter
import android.view.View
import android.widget.AdapterView
import androidx.appcompat.widget.AppCompatSpinner
import com.garlato.landador.sdk.ui.schedule.presentation.ui.lines.LinesFragment
import schedule.model.AnalyticsCategory
import schedule.model.ScheduleType
import landador.io.ElementType
import landador.io.AnalyticsAction

internal class NetworkSpinnerListener(val fragment: LinesFragment, val spinner: AppCompatSpinner) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The lines loaded for each category are dropped before the rows are redrawn, so no line
        // of the previous network shows afterward.
        fragment.viewModel.categoryPagers.value?.clear()
        val adapter = fragment.binding.viewPager2Lines.adapter
        // With any other adapter type, the row refresh and notifyDataSetChanged are skipped.
        val pagerAdapter = if (adapter is PagerLinesAdapter) adapter else null
        if (pagerAdapter != null) {
            // Each line id is passed with its page's position in the pager. Pages whose adapter is
            // not a LineNetworkAdapter contribute no lines.
            for ((pageIndex, page) in pagerAdapter.items.withIndex()) {
                for (line in (page.adapter as? LineNetworkAdapter)?.items.orEmpty()) {
                    val lineAdapter = page.adapter
                    (lineAdapter as LineNetworkAdapter).refreshLine(line.id, pageIndex)
                }
            }
            pagerAdapter.notifyDataSetChanged()
        }
        val viewModel = fragment.viewModel
        val networkAdapter = spinner.adapter as NetworkFilterAdapter
        val networkId = networkAdapter.getItem(position).id
        viewModel.currentQuery = networkId
        // With a positive pagerOffset, the page reloads only when the pager is past its first
        // page. For example, offset 1 with currentItem 0 reloads nothing. With an offset of 0 or
        // less, it always reloads.
        if (fragment.pagerOffset > 0) {
            if (fragment.binding.viewPager2Lines.currentItem > 0) {
                fragment.reloadCurrentPage()
            }
        } else {
            fragment.reloadCurrentPage()
        }
        fragment.scheduleListener?.update(ScheduleType.LINES, AnalyticsAction.TAP, AnalyticsCategory.NETWORK, ElementType.BUTTON)
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }
}
