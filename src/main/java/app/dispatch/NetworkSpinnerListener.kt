package app.dispatch

import adapter.LineNetworkAdapter
import adapter.LinesPagerAdapter
import adapter.NetworkFilterAdapter
import android.view.View
import android.widget.AdapterView
import androidx.appcompat.widget.AppCompatSpinner
import androidx.viewpager2.widget.ViewPager2
import com.garlato.landador.sdk.ui.schedule.presentation.ui.lines.LinesFragment
import java.util.LinkedHashMap
import model.NetworkFilter
import schedule.model.AnalyticsCategory as LinesAction
import schedule.model.ScheduleType as ScheduleScreen
import landador.io.ElementType
import landador.io.AnalyticsAction as EventType

class NetworkSpinnerListener(val fragment: LinesFragment, val spinner: AppCompatSpinner) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Selections are replaced with an empty map before the rows are redrawn, so no line shows
        // as selected afterward.
        fragment.viewModel.lineSelections.update(LinkedHashMap())
        val adapter = (fragment.binding.linesViewPager as ViewPager2).adapter
        val pagerAdapter = if (adapter is LinesPagerAdapter) adapter else null
        if (pagerAdapter != null) {
            // Each line row in every page is refreshed with its page index before the pager
            // adapter itself is told.
            for (page in pagerAdapter.pages) {
                for (line in page.lines) {
                    val lineAdapter = page.adapter
                    (lineAdapter as LineNetworkAdapter).refreshLine(line.id, page.pageIndex)
                }
            }
            pagerAdapter.d()
        }
        val viewModel = fragment.viewModel
        val networkAdapter = spinner.adapter as NetworkFilterAdapter
        // position indexes the adapter's network list, so that list must keep the spinner's order.
        val networkId = (networkAdapter.networks[position] as NetworkFilter).id
        viewModel.selectedNetworkId = networkId
        // In favorites mode, lines reload only when the pager is past its first page. Otherwise
        // they always reload.
        if (fragment.viewModel.showsFavorites) {
            if ((fragment.binding.linesViewPager as ViewPager2).currentItem > 0) {
                LinesFragment.refreshLines(fragment)
            }
        } else {
            LinesFragment.refreshLines(fragment)
        }
        fragment.tracker?.track(ScheduleScreen.LINES, EventType.TAP, LinesAction.NETWORK, ElementType.BUTTON)
    }

    /**
     * Leaves the network id and the selections as they were.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {
    }
}
