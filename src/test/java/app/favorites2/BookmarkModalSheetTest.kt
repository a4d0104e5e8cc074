/*
 * Runs the favorites screen under Robolectric. A main activity launches the bookmark activity for
 * a result, and a station is saved beforehand through BookmarkApi on a worker thread. Tapping the
 * station's row then opens a bottom sheet found by its tag. The helpers chain:
 * favoritesWithSavedStation builds both activities, transports finds page 0's holder in the pager,
 * and sheetOfStation taps that page's first row and returns the sheet's view. Tests check delete
 * against the store and the list, and the 2222 answer fed back into the main activity. The store
 * outlives each test, so setup clears it and several tests delete their station at the end.
 */
package app.favorites2

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import app.aroundme.ui.TimetableFragment
import app.bookmark.LineBookmark
import app.bookmark.StationBookmark
import app.aroundme2.ScheduleRepository
import app.bookmark2.FavoriteHolder
import app.bookmark2.FavoritePagerAdapter
import app.bookmark3.BookmarkRepositoryAdapter
import app.bookmark3.PlaceDetails
import app.bookmark4.BookmarkApi
import app.bookmark4.LandadorModuleRegistry
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.valratix.mobi.QualanixApp
import com.valratix.mobi.R
import com.valratix.mobi.presentation.ui.bookmark.QualanixBookmarkActivity
import com.valratix.mobi.presentation.ui.main.QualanixMainActivity
import com.valratix.mobi.presentation.ui.menu.QualanixMenuFragment
import common.TransitStandIn
import java.util.concurrent.Executors
import kotlinx.coroutines.runBlocking
import model.FavoritePlaceModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The favorite item sheet, opened from a saved station's row of the favorites screen: delete and the station's schedules. */
@RunWith(RobolectricTestRunner::class)
class BookmarkModalSheetTest {
    companion object {
        /**
         * As a JUnit class rule it wraps the whole class once, before the first test and after the
         * last, rather than each test.
         */
        @ClassRule @JvmField val transit = TransitStandIn()
    }

    // The schedule module's key, under which stations are saved.
    private val scheduleKey = "3m2Kvc6fW7NJjFJB6HbO9bCrczmbfBdA"

    /**
     * Each call builds a new BookmarkApi over the navigation hook held by the registry's flag
     * provider. Callers run it through offMain.
     */
    private fun api() = BookmarkApi(LandadorModuleRegistry.flagProvider.getInstance().navigationHook)

    // Room refuses the main thread.
    private fun <T> offMain(block: () -> T): T = Executors.newSingleThreadExecutor().submit<T> { block() }.get()

    /**
     * Polls for up to 600 rounds: drain the main looper, check, then sleep. That gives about 30 s
     * at 50 ms a round.
     */
    private fun idleUntil(done: () -> Boolean) {
        repeat(600) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            // idle() only runs tasks already queued on the main looper, so the sleep gives worker
            // threads (Room, network) time to post their results.
            Thread.sleep(50)
        }
        // Checked once more after the last round so that a timeout fails with "timed out" instead
        // of returning silently.
        assertTrue("timed out", done())
    }

    /** The main activity (tutorial seen) opens the favorites, which list the tram stop saved at Central Station. */
    private fun favoritesWithSavedStation(): Triple<QualanixMainActivity, Intent, QualanixBookmarkActivity> {
        // Written before the activity is built so the value is already stored when setup() runs
        // the activity's lifecycle.
        ApplicationProvider.getApplicationContext<QualanixApp>().appPreferences().putBoolean("qualanix:key:showTutorial", true)
        // setup() drives create, start, resume and visible, so the bookmarkLauncher registered by
        // the activity is usable right away.
        val main = Robolectric.buildActivity(QualanixMainActivity::class.java).setup().get()
        // Positional fields. The id "line:OST:T1" and the colour "E2001A" are read back from the
        // answer in the see-all test.
        val tram = LineBookmark("line:OST:T1", "T1", "E2001A", "commercial_mode:Tramway", "Tramway",
            "physical_mode:Tramway", "network:OST", "Ostvale", "FFFFFF")
        // The store outlives other tests: this one's station alone.
        offMain {
            // deleteStation takes a station and a line, so every saved station is removed line by
            // line. Without this, stations from earlier tests would be listed and row 0 might not
            // be Central Station.
            api().fetchStations().forEach { station -> station.lines.forEach { api().deleteStation(scheduleKey, station.stopAreaId, it.id) } }
            // Saved only after the clearing, so the transports page lists exactly this one
            // station.
            api().saveStation(scheduleKey, StationBookmark("stop_area:OST:CEN", LatLng(47.0, 3.0), "Central Station", listOf(tram)))
        }
        // Under Robolectric the launch only records the request; no activity is started by it.
        main.bookmarkLauncher.launch(Intent(main, QualanixBookmarkActivity::class.java))
        // Takes the recorded request. Its intent builds the bookmark activity here and is later
        // given to receiveResult so the answer reaches the launcher's callback.
        val request = shadowOf(main).nextStartedActivityForResult
        // visible() attaches the window, so the pager and its lists are measured and laid out and
        // their view holders exist.
        return Triple(main, request.intent, Robolectric.buildActivity(QualanixBookmarkActivity::class.java, request.intent).setup().visible().get())
    }

    /** The transports page: its list of favorites, its empty state. */
    private fun transports(favorites: QualanixBookmarkActivity): FavoriteHolder {
        // Child 0 of a ViewPager2 is its internal RecyclerView, whose items are the pages. The
        // transports page is position 0.
        val pager = favorites.findViewById<ViewPager2>(R.id.view_pager_2_favorite).getChildAt(0) as RecyclerView
        // The page holder exists only after a layout pass, which may take several looper rounds.
        idleUntil { pager.findViewHolderForAdapterPosition(0) != null }
        // Each page of the pager is cast to FavoriteHolder, whose binding holds the list
        // (trailingView) and the empty state (contentView).
        return pager.findViewHolderForAdapterPosition(0) as FavoriteHolder
    }

    /** A tap on the station's row opens its sheet. */
    private fun sheetOfStation(favorites: QualanixBookmarkActivity): View {
        // The page's holder is bound again when its favorites arrive: its list is looked up anew on each look.
        val list = { transports(favorites).binding.trailingView as RecyclerView }
        // The station list is filled from the store asynchronously, so row 0 can appear only after
        // some rounds.
        idleUntil { list().findViewHolderForAdapterPosition(0) != null }
        // The wait above guarantees row 0 exists before the click.
        list().findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Runs the fragment transaction that shows the sheet, so the tag lookup below finds it.
        shadowOf(Looper.getMainLooper()).idle()
        // requireView throws if the sheet has no view yet, which fails the test at this point.
        return favorites.supportFragmentManager.findFragmentByTag("bookmark:tag:ModalBottomSheetDialogFragment")!!.requireView()
    }

    /**
     * Delete from the sheet must close it, drop the station from the store, and switch the page to
     * its empty state.
     */
    @Test
    fun deleteRemovesTheStationFromTheStoreAndTheList() {
        // Only the bookmark activity is needed here. The main activity and the request serve the
        // see-all tests.
        val (_, _, favorites) = favoritesWithSavedStation()
        val sheet = sheetOfStation(favorites)
        // A station offers no edit and no saved-journey button.
        assertEquals(View.GONE, sheet.findViewById<View>(R.id.material_button_bottom_sheet_dialog_modal_edit).visibility)
        assertEquals(View.GONE, sheet.findViewById<View>(R.id.material_button_bottom_sheet_dialog_modal_open_journey).visibility)
        // Delete is expected to dismiss the sheet as well as remove the station.
        sheet.findViewById<View>(R.id.material_button_bottom_sheet_dialog_modal_delete).performClick()
        // Runs the dismissal so the tag lookup below reflects it.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(favorites.supportFragmentManager.findFragmentByTag("bookmark:tag:ModalBottomSheetDialogFragment"))

        // The page shows its empty state in place of the list.
        idleUntil { transports(favorites).binding.contentView.visibility == View.VISIBLE }
        // The list is hidden at the same time as the empty state shows.
        assertEquals(View.GONE, transports(favorites).binding.trailingView.visibility)
        // The store is read off the main thread. Null means no station is left for that stop area
        // and line.
        assertNull(offMain { api().fetchStation(scheduleKey, "stop_area:OST:CEN", "line:OST:T1") })
    }

    /** The station's sheet's "see all schedules" tapped: the favorites' answer. */
    private fun seeAllSchedules(favorites: QualanixBookmarkActivity): Intent {
        // Opens a new sheet for row 0 and taps its see-all button.
        sheetOfStation(favorites).findViewById<View>(R.id.material_button_bottom_sheet_dialog_modal_see_all_schedule).performClick()
        // Lets the click's work finish so setResult has run before the result is read.
        shadowOf(Looper.getMainLooper()).idle()
        // The intent the favorites set as their result. It is the answer the main activity
        // receives.
        return shadowOf(favorites).resultIntent
    }

    /**
     * The bookmark activity answers and finishes, and the main activity, given that answer,
     * selects its schedule tab.
     */
    @Test
    fun seeAllSchedulesOpensTheStationsDeparturesFromTheMainActivity() {
        // The main activity and the request intent are kept so the answer can be delivered back to
        // the launcher below.
        val (main, request, favorites) = favoritesWithSavedStation()
        // The return value is not used here; the result intent is read back from the shadow below.
        seeAllSchedules(favorites)

        // The favorites answer 2222 with the line and the station, which the main activity opens in its schedule tab.
        assertTrue(favorites.isFinishing)
        // 2222 is the result code the main activity is given back unchanged.
        assertEquals(2222, shadowOf(favorites).resultCode)
        val answer = shadowOf(favorites).resultIntent
        // The typed getParcelableExtra overload. The !! fails the test if the line is missing.
        val line = answer.getParcelableExtra("qualanix:key:openTimetableViaHost_lineBookmark", LineBookmark::class.java)!!
        // Id and colour are compared as one pair and must match the seeded tram line.
        assertEquals("line:OST:T1" to "E2001A", line.id to line.color)
        assertEquals("stop_area:OST:CEN", answer.getParcelableExtra("qualanix:key:openTimetableViaHost_stationBookmark", StationBookmark::class.java)!!.stopAreaId)
        // Delivers the answer as if the bookmark activity had returned to the main activity
        // through its launcher.
        shadowOf(main).receiveResult(request, 2222, answer)
        shadowOf(Looper.getMainLooper()).idle()
        // The selected bottom tab shows the main activity moved to its schedule screen.
        assertEquals(R.id.navigation_schedule, main.findViewById<BottomNavigationView>(R.id.bottom_navigation_view_qualanix_activity_main).selectedItemId)
        // Removes the station again, since the store outlives the test.
        offMain { api().deleteStation(scheduleKey, "stop_area:OST:CEN", "line:OST:T1") }
    }

    /**
     * After the schedule screen opens, tapping a tab must leave that screen and show the tapped
     * tab's fragment.
     */
    @Test
    fun aTabTappedOverTheStationsDeparturesShowsThatTab() {
        val (main, request, favorites) = favoritesWithSavedStation()
        // The answer from seeAllSchedules is delivered straight to the main activity with the same
        // 2222 code.
        shadowOf(main).receiveResult(request, 2222, seeAllSchedules(favorites))
        // Waits until the timetable fragment is actually resumed, so the tab change below happens
        // over it.
        idleUntil { main.supportFragmentManager.fragments.any { it is TimetableFragment && it.isResumed } }
        // Setting selectedItemId runs the view's item listener, as a user's tap would.
        main.findViewById<BottomNavigationView>(R.id.bottom_navigation_view_qualanix_activity_main).selectedItemId = R.id.navigation_menu
        // Runs the navigation posted by the tab change.
        shadowOf(Looper.getMainLooper()).idle()
        // The departures are closed and the tabs show the menu.
        val host = main.supportFragmentManager.fragments.single() as NavHostFragment
        // The nav host's primary navigation fragment is the current destination. It must be the
        // menu, not the timetable.
        assertTrue(host.childFragmentManager.primaryNavigationFragment is QualanixMenuFragment)
        // Removes the seeded station again, since the store outlives the test.
        offMain { api().deleteStation(scheduleKey, "stop_area:OST:CEN", "line:OST:T1") }
    }

    /**
     * The addresses tab also lists saved places. Their sheet's delete must remove the place from
     * both the tab's state and the store.
     */
    @Test
    fun aSavedPlaceOfTheAddressesTabOpensItsSheetWhoseDeleteRemovesIt() {
        // The library, saved as around me's place sheet saves a point of interest.
        offMain {
            // Clears every saved point of interest under this key, so the library is the only
            // place of its kind.
            api().fetchPois().forEach { api().deletePoi("NyJAROUlkg2vLzen0y6Ksqs6Sj9kKZro", it.id) }
            // runBlocking waits on this worker thread until the place is saved, before any
            // activity is built.
            runBlocking { BookmarkRepositoryAdapter(ScheduleRepository(), 6).execute(PlaceDetails("poi:OST:LIB", LatLng(47.0035, 2.996),
                "Town library", "Library Street", "2.996;47.0035", "2 Library Street", 2, "00100", "Ostvale", "OTHER", "poi_type:amenity:library", "")) }
        }
        // The station setup also runs here. Only the bookmark activity is used.
        val (_, _, favorites) = favoritesWithSavedStation()
        val pager = favorites.findViewById<ViewPager2>(R.id.view_pager_2_favorite)
        // Page 2 is the addresses tab. false skips the smooth scroll so the page changes at once.
        pager.setCurrentItem(2, false)
        // The adapter's state for the addresses page. It is polled below to see when the place
        // arrives and leaves.
        val places = (pager.adapter as FavoritePagerAdapter).addressesState
        // The tab may list other kinds of rows too, so the wait looks for a FavoritePlaceModel.
        idleUntil { places.favorites.any { it is FavoritePlaceModel } }
        // Page 2's holder in the pager's internal RecyclerView, and its list of favorites.
        val list = ((pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(2) as FavoriteHolder).binding.trailingView as RecyclerView
        // The place's position in the tab's list, since other rows may come before it.
        val row = places.favorites.indexOfFirst { it is FavoritePlaceModel }
        idleUntil { list.findViewHolderForAdapterPosition(row) != null }
        // Tapping the row opens the same tagged sheet as for a station.
        list.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        // Runs the transaction that shows the sheet.
        shadowOf(Looper.getMainLooper()).idle()

        // Its sheet, whose delete takes it out of the store and of the tab.
        val sheet = favorites.supportFragmentManager.findFragmentByTag("bookmark:tag:ModalBottomSheetDialogFragment")!!.requireView()
        // The sheet's delete button, as in the station test.
        sheet.findViewById<View>(R.id.material_button_bottom_sheet_dialog_modal_delete).performClick()
        // Waits until the page's state no longer holds the place.
        idleUntil { places.favorites.none { it is FavoritePlaceModel } }
        // The store is read on a worker thread. No saved point of interest may keep the library's
        // id.
        assertFalse(offMain { api().fetchPois() }.any { it.id == "poi:OST:LIB" })
    }
}
