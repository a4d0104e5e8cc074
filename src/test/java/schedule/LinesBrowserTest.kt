package schedule

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.aroundme.ui.TimetableDirectionsBottomSheet
import app.aroundme.ui.TimetableFragment
import app.bookmark.LineBookmark
import app.bookmark.StationBookmark
import app.network.remote.LineMarkerMapper
import app.stations.StationsFragment
import com.garlato.landador.sdk.engine.design.component.ClearableEditText
import com.google.android.gms.maps.model.LatLng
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
import expert.ModeType
import mappers.disruptionLevel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.util.concurrent.Executors

/** The lines browser from the app's start: the schedule tab's category pages, a line's stations and departures, the search and the favourite stations. */
@RunWith(RobolectricTestRunner::class)
class LinesBrowserTest {
    companion object {
        @ClassRule @JvmField val transit = TransitStandIn()
    }

    private fun until(done: () -> Boolean) {
        for (i in 0 until 100) if (!done()) Thread.sleep(50).also { ShadowLooper.idleMainLooper() }
    }

    /** The app from its start on the schedule tab, online, with the bookmarked [stations] alone (none by default). */
    private fun scheduleTab(vararg stations: StationBookmark): QualanixMainActivity {
        val connectivity = ApplicationProvider.getApplicationContext<Context>().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        })
        // Favourites that other test classes of this JVM saved stay in the module's database: only [stations] here.
        Executors.newSingleThreadExecutor().submit { AppDependencies.getInstance().database?.clearAllTables() }.get()
        val activity = Robolectric.buildActivity(QualanixMainActivity::class.java).setup().get()
        for (station in stations) Executors.newSingleThreadExecutor().submit { LineMarkerMapper().database.saveStation("3m2Kvc6fW7NJjFJB6HbO9bCrczmbfBdA", station) }.get()
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation_view_qualanix_activity_main).selectedItemId = R.id.navigation_schedule
        until { (activity.findViewById<TabLayout>(R.id.tab_layout_lines)?.tabCount ?: 0) > 0 }
        return activity
    }

    /** The rows of the page at [position] of the lines pager, once some are laid out. */
    private fun pageRows(activity: QualanixMainActivity, position: Int, list: Int): RecyclerView {
        val pager = activity.findViewById<ViewPager2>(R.id.view_pager2_lines)
        pager.currentItem = position
        val rows = { (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(position)?.itemView?.findViewById<RecyclerView>(list) }
        until { (rows()?.childCount ?: 0) > 0 }
        return rows()!!
    }

    private fun texts(list: ViewGroup, id: Int): List<String> {
        until { list.childCount > 0 }
        // With View.NO_ID the rows are the texts themselves.
        return (0 until list.childCount).mapNotNull { i -> list.getChildAt(i).let { if (id == View.NO_ID) it else it.findViewById<TextView>(id) }?.let { (it as TextView).text.toString() } }
    }

    private inline fun <reified F : Fragment> shown(activity: QualanixMainActivity): F {
        until { activity.supportFragmentManager.fragments.any { it is F && it.view != null } }
        return activity.supportFragmentManager.fragments.filterIsInstance<F>().single()
    }

    @Test
    fun theScheduleTabShowsAPagePerCategoryWithTheLinesOfItsModes() {
        val activity = scheduleTab()
        val tabs = activity.findViewById<TabLayout>(R.id.tab_layout_lines)
        // No station is bookmarked: one page per schedule category of the configuration.
        assertEquals(listOf("Metro and tram", "Bus"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        val lines = pageRows(activity, 1, R.id.recycler_view_pager_lines)
        // The bus page: the network's bus lines, all on the first page (no row that loads a next one).
        assertEquals(listOf("12"), texts(lines, R.id.text_view_holder_line))
        assertEquals(1, lines.adapter!!.itemCount)
    }

    @Test
    fun aChipOfACategoryPageShowsTheLinesOfItsMode() {
        val activity = scheduleTab()
        val lines = pageRows(activity, 0, R.id.recycler_view_pager_lines)
        // The metro and tram page opens on its first mode's chip, the metro.
        assertEquals(listOf("M1"), texts(lines, R.id.text_view_holder_line))
        val page = lines.parent as View
        page.findViewById<RecyclerView>(R.id.recycler_view_pager_lines_physical_modes).getChildAt(1).performClick()
        val shown = { (0 until lines.childCount).map { lines.getChildAt(it).findViewById<TextView>(R.id.text_view_holder_line)?.text.toString() } }
        until { shown() == listOf("T1") }
        assertEquals(listOf("T1"), shown())
    }

    /** The bus page's line 12 tapped, then its station Market Square: the departures screen. */
    private fun marketSquareDepartures(activity: QualanixMainActivity): TimetableFragment {
        pageRows(activity, 1, R.id.recycler_view_pager_lines).getChildAt(0).performClick()
        val stations = shown<StationsFragment>(activity).requireView().findViewById<RecyclerView>(R.id.recycler_view_stations)
        until { (stations.adapter?.itemCount ?: 0) > 0 }
        // Bus 12's four stop areas.
        assertEquals(4, stations.adapter!!.itemCount)
        val market = (0 until stations.childCount).map { stations.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.text_view_holder_station_name)?.text == "Market Square" }
        market.performClick()
        return shown(activity)
    }

    @Test
    fun aLineOpensItsStationsAndAStationTheNextDeparturesOfEachDirectionAndTheLineDisruption() {
        val activity = scheduleTab()
        // The departures screen: a row a direction of the line at the station, each with its next departures.
        val departures = marketSquareDepartures(activity).binding
        val rows = texts(departures.departuresContainer, View.NO_ID)
        assertEquals(listOf("To Parkside (Ostvale)", "To University (Ostvale)"), rows.map { it.substringBefore("   ") }.sorted())
        // Below the header, the level of the line's report there (the stand-in's detour on bus 12, under way today).
        val disruption = { departures.root.findViewWithTag<TextView>(TimetableFragment.DISRUPTION_TAG) }
        until { disruption() != null }
        assertEquals("Disruption", disruption().text.toString())
    }

    @Test
    fun theDirectionButtonOfTheDeparturesOpensTheDirectionsAndTheOnePickedShowsItsDayTimetable() {
        val timetable = marketSquareDepartures(scheduleTab())
        val button = timetable.binding.materialButtonTimetableDirection
        until { button.text.startsWith("To ") }
        val first = button.text.toString()
        val firstTimes = timetable.binding.textViewSchedule.text.toString()
        button.performClick()
        ShadowLooper.idleMainLooper()
        // The chooser: all directions, then each direction of the day's timetable.
        val sheet = timetable.childFragmentManager.findFragmentByTag(TimetableFragment.DIRECTIONS_TAG) as TimetableDirectionsBottomSheet
        val rows = sheet.requireView().findViewById<RecyclerView>(R.id.recycler_view_bottom_sheet_dialog_timetable_directions)
        val directions = texts(rows, R.id.text_view_holder_timetable_direction)
        assertEquals(listOf("All directions", "Parkside (Ostvale)", "University (Ostvale)"), listOf(directions[0]) + directions.drop(1).sorted())
        // The other direction picked: the sheet closes, the button names it and the day's times are its own.
        val other = directions.drop(1).first { "To $it" != first }
        rows.getChildAt(directions.indexOf(other)).performClick()
        until { timetable.binding.textViewSchedule.text.toString() != firstTimes }
        assertEquals("To $other", button.text.toString())
        assertTrue(sheet.isRemoving || !sheet.isAdded)
    }

    @Test
    fun aLinesStationsReloadedAfterAFailureNoLongerShowTheErrorMessage() {
        val activity = scheduleTab()
        val lines = pageRows(activity, 1, R.id.recycler_view_pager_lines)
        // Offline, bus 12's stations give the connection message with its reload button.
        val connectivity = ApplicationProvider.getApplicationContext<Context>().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance())
        lines.getChildAt(0).performClick()
        val stations = shown<StationsFragment>(activity).binding
        assertEquals(View.VISIBLE, stations.titleText.visibility)
        // Back online, the reload lists the stations and the message goes.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        })
        stations.marginEnd.performClick()
        until { (stations.paddingTop.adapter?.itemCount ?: 0) > 0 }
        assertEquals(4, stations.paddingTop.adapter!!.itemCount)
        assertEquals(View.GONE, stations.titleText.visibility)
    }

    /** A search result row's text: a header's title, a line's or a station's name. */
    private fun results(activity: QualanixMainActivity): List<String> {
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view_lines_search)
        return (0 until list.childCount).map { list.getChildAt(it) }.map { row ->
            ((row as? TextView) ?: row.findViewById(R.id.text_view_holder_auto_completion_line_name) ?: row.findViewById<TextView>(R.id.text_view_holder_auto_completion_station_name)).text.toString()
        }
    }

    @Test
    fun aNameSearchedListsItsLinesAndStationsAndTheOneChosenComesBackInTheHistory() {
        val activity = scheduleTab()
        activity.findViewById<View>(R.id.card_view_lines_search).performClick()
        // Opening the search clears the field, whose empty search goes out from its own timer thread:
        // it is let go first, as a user's first key comes later, so it can't land after the typed one.
        Thread.sleep(300).also { ShadowLooper.idleMainLooper() }
        activity.findViewById<ClearableEditText>(R.id.clearable_edit_text_lines_search).fill("Park")
        until { results(activity).size == 5 }
        assertEquals(listOf("Lines", "Parkside - University", "University - Parkside", "Stations", "Parkside"), results(activity))
        // Below the station's name, its city and postal code.
        val station = activity.findViewById<RecyclerView>(R.id.recycler_view_lines_search).getChildAt(4)
        assertEquals("Ostvale - 00100", station.findViewById<TextView>(R.id.text_view_holder_auto_completion_station_city).text.toString())
        // The metro line chosen opens its stations and goes to the schedule database's history.
        activity.findViewById<RecyclerView>(R.id.recycler_view_lines_search).getChildAt(1).performClick()
        shown<StationsFragment>(activity).requireView().findViewById<View>(R.id.image_button_stations_back).performClick()
        until { activity.findViewById<ClearableEditText>(R.id.clearable_edit_text_lines_search) != null }
        // Back in the search, an empty field lists the history.
        activity.findViewById<ClearableEditText>(R.id.clearable_edit_text_lines_search).fill("")
        until { results(activity).firstOrNull() == "History" }
        assertEquals(listOf("History", "Parkside - University"), results(activity))
    }

    @Test
    fun theFavouritesPageShowsTheBookmarkedStationsWithTheirNextDepartures() {
        val tram = LineBookmark("line:OST:T1", "T1", "E2001A", "commercial_mode:Tramway", "Tramway", "physical_mode:Tramway", "network:OST", "Ostvale", "FFFFFF")
        val activity = scheduleTab(StationBookmark("stop_area:OST:MKT", LatLng(47.004, 3.006), "Market Square", listOf(tram)))
        try {
            val tabs = activity.findViewById<TabLayout>(R.id.tab_layout_lines)
            assertEquals(listOf("Favourites", "Metro and tram", "Bus"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
            val favourites = pageRows(activity, 0, R.id.recycler_view_pager_favorites)
            assertEquals(listOf("Market Square"), texts(favourites, R.id.text_view_holder_favorite_name))
            // The polling's first refresh: the tram's next departures there, one row a direction.
            val departures = { favourites.getChildAt(0).findViewById<RecyclerView>(R.id.recycler_view_holder_favorite_next_departures) }
            until { (departures().adapter?.itemCount ?: 0) > 0 }
            assertEquals(2, departures().adapter!!.itemCount)
        } finally {
            Executors.newSingleThreadExecutor().submit { AppDependencies.getInstance().database?.clearAllTables() }.get()
        }
    }

    @Test
    fun aDisruptionsLevelFollowsItsEffect() {
        // No service blocks, the other service changes disrupt, an unknown effect or a moved stop informs; an accessibility alert is none.
        assertEquals(listOf(103, 102, 101, 100), listOf(ModeType.NO_SERVICE, ModeType.DETOUR, ModeType.STOP_MOVED, ModeType.ACCESSIBILITY_ALERT).map(::disruptionLevel))
    }

    @Test
    fun aPageOfLinesThatIsNotTheLastEndsWithTheRowThatLoadsTheNext() {
        val lines = mapOf(NetworkModel("network:OST", "Ostvale") to listOf(LineModel(1, id = "line:OST:12", code = "12")))
        // Rows by view type: 1 a line, 2 the progress row that the end of the list turns into a load.
        assertEquals(listOf(1, 2), LineNetworkAdapter.buildItems(lines, "physical_mode:Bus", false, true).map { it.viewId })
        assertEquals(listOf(1), LineNetworkAdapter.buildItems(lines, "physical_mode:Bus", true, true).map { it.viewId })
    }
}
