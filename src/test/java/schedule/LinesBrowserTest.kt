package schedule

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import app.schedule.LineNetworkAdapter
import bookmark.config.AppDependencies
import app.transit.LineModel
import app.transit.NetworkModel
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.valratix.mobi.R
import com.valratix.mobi.presentation.ui.main.QualanixMainActivity
import common.TransitStandIn
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.util.concurrent.Executors

/** The lines browser from the app's start: the schedule tab's category pages and their lines. */
@RunWith(RobolectricTestRunner::class)
class LinesBrowserTest {
    companion object {
        @ClassRule @JvmField val transit = TransitStandIn()
    }

    private fun until(done: () -> Boolean) {
        for (i in 0 until 100) if (!done()) Thread.sleep(50).also { ShadowLooper.idleMainLooper() }
    }

    @Test
    fun theScheduleTabShowsAPagePerCategoryWithTheLinesOfItsModes() {
        val connectivity = ApplicationProvider.getApplicationContext<Context>().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        })
        // Favourites that other test classes of this JVM saved stay in the module's database: none here.
        Executors.newSingleThreadExecutor().submit { AppDependencies.getInstance().database?.clearAllTables() }.get()
        val activity = Robolectric.buildActivity(QualanixMainActivity::class.java).setup().get()
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation_view_qualanix_activity_main).selectedItemId = R.id.navigation_schedule
        until { (activity.findViewById<TabLayout>(R.id.tab_layout_lines)?.tabCount ?: 0) > 0 }
        val tabs = activity.findViewById<TabLayout>(R.id.tab_layout_lines)
        // No station is bookmarked: one page per schedule category of the configuration.
        assertEquals(listOf("Metro and tram", "Bus"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })

        val pager = activity.findViewById<ViewPager2>(R.id.view_pager2_lines)
        pager.currentItem = 1
        val lines = { (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(1)?.itemView?.findViewById<RecyclerView>(R.id.recycler_view_pager_lines) }
        until { (lines()?.adapter?.itemCount ?: 0) > 0 }
        val codes = (0 until lines()!!.childCount).mapNotNull { lines()!!.getChildAt(it).findViewById<TextView>(R.id.text_view_holder_line)?.text?.toString() }
        // The bus page: the network's bus lines, all on the first page (no row that loads a next one).
        assertEquals(listOf("12"), codes)
        assertEquals(1, lines()!!.adapter!!.itemCount)
    }

    @Test
    fun aPageOfLinesThatIsNotTheLastEndsWithTheRowThatLoadsTheNext() {
        val lines = mapOf(NetworkModel("network:OST", "Ostvale") to listOf(LineModel(1, id = "line:OST:12", code = "12")))
        // Rows by view type: 1 a line, 2 the progress row that the end of the list turns into a load.
        assertEquals(listOf(1, 2), LineNetworkAdapter.buildItems(lines, "physical_mode:Bus", false, true).map { it.viewId })
        assertEquals(listOf(1), LineNetworkAdapter.buildItems(lines, "physical_mode:Bus", true, true).map { it.viewId })
    }
}
