/*
 * Drives the journeys tab of the started app under Robolectric. The TransitStandIn server answers
 * the searches, and MapRendererStandIn is installed once for the class. Helpers do the screen
 * work: idleUntil polls the main looper until a condition holds or 45 seconds pass, rows reads the
 * result adapter's items, pick types and taps a suggestion, journeysTab marks the network online
 * and selects the tab, and recentSearchesTab saves a searched journey before opening it. History,
 * bookmarks and preferences persist in the process between tests. Tests that save bookmarks delete
 * them in a finally block, so later tests don't see them.
 */
package journey

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import alertdialog.RoadmapFragment
import android.view.View
import app.coroutine2.JourneyConfig
import app.domain.FavoriteSectionDomain
import app.journey.model.HistoryJourneyModel
import app.journey.model.FavoriteJourneyModel
import app.journey.model.HeaderItem
import app.coroutine2.TileConfig
import app.travel.BookmarkJourneyUseCase
import app.travel.JourneySearchParams
import bookmark.repository.BookmarkRepository
import app.travel.RouteEndpointsParams
import app.travel.SaveHistoryUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import app.journey.config.ConfigStyle
import app.journey.config.DepartureMode
import app.journey.model.AutoCompletionItemModel
import app.journey.model.Journey
import app.journey.model.TransportCategoryModel
import app.journey2.PreferencesFragment
import app.preferences2.JourneysAdapter
import app.coroutine2.JourneyStore
import expert.SectionType
import org.junit.After
import com.garlato.landador.sdk.ui.journey.presentation.ui.journeys.JourneysFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.valratix.mobi.R
import com.valratix.mobi.presentation.ui.main.QualanixMainActivity
import common.TransitStandIn
import journey.request.JourneyType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.maps.MapRendererStandIn

/** The journeys tab from the app's start: both ends by auto-completion, the results, a result's roadmap, the preferences. */
@RunWith(RobolectricTestRunner::class)
class JourneysScreenTest {
    companion object {
        /**
         * One server for the whole class, started before the first test.
         */
        @ClassRule @JvmField val transit = TransitStandIn()

        @BeforeClass @JvmStatic
        fun start() = MapRendererStandIn.install()
    }

    /** The saved preferences outlive the test in the process's data store: the next classes search without them. */
    @After
    fun clearPreferences() = runBlocking { JourneyStore().clearSelection(); Unit }

    /** Runs the main looper until [done] holds: the searches answer from background threads. */
    internal fun idleUntil(done: () -> Boolean) {
        // 45 seconds in all, for searches answered over the server.
        val deadline = System.currentTimeMillis() + 45_000
        // done() is checked before each idle, so a condition that already holds costs no wait.
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            // A short sleep gives background threads time to post their results to the looper.
            Thread.sleep(20)
        }
        // Fails the test when the deadline passed first, instead of going on with missing rows.
        assertTrue(done())
    }

    /**
     * The one adapter holds every kind of row: suggestions, journeys, recent searches, favourites
     * and headers.
     */
    internal fun rows(fragment: JourneysFragment) = (fragment.requireBinding().recyclerViewJourneysResult.adapter as JourneysAdapter).items

    /** Types [text] in [field]'s box and taps the suggestion named [name]. */
    internal fun pick(fragment: JourneysFragment, field: android.view.View, box: android.widget.EditText, text: String, name: String) {
        // Tapping the field shows its edit box, where typing starts the suggestions.
        field.performClick()
        box.setText(text)
        idleUntil { rows(fragment).any { it is AutoCompletionItemModel && it.name == name } }
        val recycler = fragment.requireBinding().recyclerViewJourneysResult
        // The index is looked up only once the suggestion is there; before the wait it would be
        // -1.
        val index = rows(fragment).indexOfFirst { it is AutoCompletionItemModel && it.name == name }
        // RecyclerView binds only rows near the screen, so the row is scrolled to before its
        // holder is sought.
        recycler.scrollToPosition(index)
        idleUntil { recycler.findViewHolderForAdapterPosition(index) != null }
        // Non-null here because the wait above held.
        recycler.findViewHolderForAdapterPosition(index)!!.itemView.performClick()
    }

    /**
     * Only the journey results, without headers or other rows.
     */
    private fun journeys(fragment: JourneysFragment) = rows(fragment).filterIsInstance<Journey>()

    /** The seconds walked in [journey]. */
    private fun walked(journey: Journey) = journey.sections.filter { it.type == SectionType.STREET_NETWORK }.sumOf { it.duration }

    /** The journeys tab of the started app, online: the search asks the network first. */
    internal fun journeysTab(activity: QualanixMainActivity): JourneysFragment {
        // The next four lines mark the active network as having internet. A test below replaces
        // these capabilities with empty ones to go offline.
        val connectivity = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        // Selecting the bottom item navigates the host to the journeys screen.
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation_view_qualanix_activity_main).selectedItemId = R.id.navigation_journey
        val host = activity.supportFragmentManager.findFragmentById(R.id.fragment_container_view_qualanix_activity_main) as NavHostFragment
        var fragment: Fragment? = null
        // The also captures each fragment seen, so when the wait ends, fragment holds the journeys
        // screen.
        idleUntil { host.childFragmentManager.primaryNavigationFragment.also { fragment = it } is JourneysFragment }
        return fragment as JourneysFragment
    }

    /** Taps the journeys screen's preferences button and waits for the preferences to show. */
    private fun openPreferences(activity: QualanixMainActivity, journeys: JourneysFragment): PreferencesFragment {
        // The button adds the preferences to the activity's fragment manager, not to the
        // navigation host's.
        journeys.requireBinding().imageButtonJourneysPreferences.performClick()
        var preferences: PreferencesFragment? = null
        // Waits until the preferences fragment exists and has created its view.
        idleUntil { activity.supportFragmentManager.fragments.firstOrNull { it is PreferencesFragment }.also { preferences = it as PreferencesFragment? }?.view != null }
        // The category lines load after the view; tests read and tap them, so they must be there
        // first.
        idleUntil { preferences!!.preferencesViewModel.lines.isNotEmpty() }
        return preferences!!
    }

    @Test
    fun placesPickedByAutoCompletionGiveJourneysWhoseTapOpensTheRoadmap() {
        val activity = Robolectric.buildActivity(QualanixMainActivity::class.java).setup().get()
        val journeys = journeysTab(activity)
        val binding = journeys.requireBinding()

        // A partial text, "Parks", must still offer "Parkside" among the suggestions.
        pick(journeys, binding.textViewJourneysOrigin, binding.clearableEditTextJourneysOrigin.editText!!, "Parks", "Parkside")
        pick(journeys, binding.textViewJourneysDestination, binding.clearableEditTextJourneysDestination.editText!!, "Univ", "University")

        // Both ends filled: the search runs and the transports tab lists its journeys.
        assertEquals("stop_area:OST:PRK", journeys.getViewModel().request.departureId)
        assertEquals("stop_area:OST:UNI", journeys.getViewModel().request.arrivalId)
        idleUntil { rows(journeys).any { it is Journey } }
        val first = rows(journeys).first { it is Journey } as Journey
        // The first result is in the transports tab.
        assertEquals(JourneyType.TRANSPORTS, first.journeyType)
        assertTrue(first.sections.isNotEmpty())

        // Both places picked are kept in the place history, which an emptied field offers; back shows the results again.
        binding.textViewJourneysOrigin.performClick()
        // Waits until both places picked show as suggestion rows with viewType 1.
        idleUntil { rows(journeys).filterIsInstance<AutoCompletionItemModel>().filter { it.viewType == 1 }.map { it.name }.containsAll(listOf("Parkside", "University")) }
        // Back leaves the emptied field and brings the results back.
        activity.onBackPressedDispatcher.onBackPressed()
        idleUntil { rows(journeys).any { it is Journey } }

        // A tap on a result opens its roadmap.
        val recycler = binding.recyclerViewJourneysResult
        // The index is taken from the current rows, since the list changed with the back step.
        idleUntil { recycler.findViewHolderForAdapterPosition(rows(journeys).indexOf(first)) != null }
        recycler.findViewHolderForAdapterPosition(rows(journeys).indexOf(first))!!.itemView.performClick()
        idleUntil { activity.supportFragmentManager.fragments.any { it is RoadmapFragment } }
        val roadmap = activity.supportFragmentManager.fragments.first { it is RoadmapFragment }
        // The roadmap gets the tapped journey's id as its argument.
        assertEquals(first.id, roadmap.requireArguments().getString("journey:arg:journeyId"))
    }

    @Test
    fun aRecentSearchHeldDownOpensTheFavouriteModal() {
        val activity = Robolectric.buildActivity(QualanixMainActivity::class.java).setup().get()
        // A journey searched earlier, saved as the search screen saves it.
        runBlocking(Dispatchers.IO) {
            // Saved before the tab opens, so the recent searches read it when the screen loads.
            SaveHistoryUseCase(JourneyConfig(), 1).execute(RouteEndpointsParams("stop_area:OST:PRK", "Parkside", "stop_area:OST:UNI", "University"))
        }
        // Opens the tab as journeysTab does, but without setting the network capabilities.
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation_view_qualanix_activity_main).selectedItemId = R.id.navigation_journey
        val host = activity.supportFragmentManager.findFragmentById(R.id.fragment_container_view_qualanix_activity_main) as NavHostFragment
        var fragment: Fragment? = null
        idleUntil { host.childFragmentManager.primaryNavigationFragment.also { fragment = it } is JourneysFragment }
        val journeys = fragment as JourneysFragment
        val recycler = journeys.requireBinding().recyclerViewJourneysResult
        idleUntil { rows(journeys).any { it is HistoryJourneyModel && it.fromLabel == "Parkside" } }
        val index = rows(journeys).indexOfFirst { it is HistoryJourneyModel && it.fromLabel == "Parkside" }
        recycler.scrollToPosition(index)
        idleUntil { recycler.findViewHolderForAdapterPosition(index) != null }
        // A long press, not a tap, opens the favourite modal.
        recycler.findViewHolderForAdapterPosition(index)!!.itemView.performLongClick()

        // The favourite modal opens on its menu, and its cancel closes it.
        var modal: Fragment? = null
        // The modal is added to the journeys screen's parent fragment manager under this tag; the
        // wait ends once its view exists.
        idleUntil { journeys.parentFragmentManager.findFragmentByTag("journey:tag:FavoriteModalBottomSheetDialogFragment").also { modal = it }?.view != null }
        val root = modal!!.requireView()
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.constraint_layout_bottom_sheet_dialog_favorite_modal_menu).visibility)
        root.findViewById<View>(R.id.material_button_bottom_sheet_dialog_favorite_modal_cancel).performClick()
        // Cancel removes the modal.
        idleUntil { !modal!!.isAdded }
    }

    @Test
    fun theRecentSearchesListTheFavouriteJourneysAfterThemOrSayWhereTheyWillAppear() {
        // No recent search nor favourite journey: the empty state says where they will appear.
        runBlocking(Dispatchers.IO) {
            // Clears every recent search of the coverage and every journey bookmark, so the empty
            // state has nothing to hide behind.
            val history = JourneyConfig()
            history.database.journeyDao.getHistory(history.coverage).forEach { history.database.journeyDao.deleteHistory(history.coverage, it.historyId) }
            BookmarkRepository.getJourneyBookmarks().forEach { BookmarkRepository.deleteTravelBookmarks(it.journey.travelId) }
        }
        // An activity built after the clearing, so its tab reads the emptied stores.
        val empty = journeysTab(Robolectric.buildActivity(QualanixMainActivity::class.java).setup().get()).requireBinding().includeJourneysFavoriteHistoryEmptyState
        idleUntil { empty.rootView.visibility == View.VISIBLE }
        assertEquals(empty.rootView.context.getString(R.string.empty_favorites_journeys_or_history), empty.routeText.text.toString())

        // A second activity; the favourite is saved before its tab opens in recentSearchesTab.
        val activity = Robolectric.buildActivity(QualanixMainActivity::class.java).setup().get()
        // A journey saved as a favourite through the bookmark module, as the roadmap's star saves it.
        runBlocking(Dispatchers.IO) {
            // A favourite with id "travel:fav", the same two ends as the recent search, and no
            // sections.
            BookmarkJourneyUseCase(TileConfig(), 1).handleRequest(JourneySearchParams("travel:fav", "stop_area:OST:PRK", "Parkside", "stop_area:OST:UNI", "University", arrayListOf(), false))
        }
        // The finally block deletes the favourite even when a check fails, since bookmarks outlive
        // the test.
        try {
            val journeys = recentSearchesTab(activity, "stop_area:OST:PRK", "Parkside")
            idleUntil { rows(journeys).any { it is FavoriteJourneyModel } }
            val favourites = rows(journeys).indexOfFirst { it is HeaderItem && it.titleRes == R.string.favorite_journeys }
            // The favourites header comes after the first recent search.
            assertTrue(favourites > rows(journeys).indexOfFirst { it is HistoryJourneyModel })
            // The favourite is the row right after its header.
            val favourite = rows(journeys)[favourites + 1] as FavoriteJourneyModel
            assertEquals("travel:fav", favourite.travelId)

            // A tap searches its journey.
            val recycler = journeys.requireBinding().recyclerViewJourneysResult
            recycler.scrollToPosition(favourites + 1)
            idleUntil { recycler.findViewHolderForAdapterPosition(favourites + 1) != null }
            recycler.findViewHolderForAdapterPosition(favourites + 1)!!.itemView.performClick()
            idleUntil { journeys(journeys).isNotEmpty() }
            // Tapping the favourite put its destination in the request and ran the search.
            assertEquals("stop_area:OST:UNI", journeys.getViewModel().request.arrivalId)
        } finally {
            runBlocking(Dispatchers.IO) { BookmarkRepository.deleteTravelBookmarks("travel:fav") }
        }
    }

    @Test
    fun aFavouriteJourneyWhoseWalkHasNoColourIsListed() {
        val activity = Robolectric.buildActivity(QualanixMainActivity::class.java).setup().get()
        // A walk has no line: its section is saved with empty colours.
        val walk = FavoriteSectionDomain("", "", "", 300, "", "walking", "", "street_network")
        runBlocking(Dispatchers.IO) {
            BookmarkJourneyUseCase(TileConfig(), 1).handleRequest(JourneySearchParams("travel:walk", "stop_area:OST:PRK", "Parkside", "stop_area:OST:UNI", "University", arrayListOf(walk), false))
        }
        try {
            val journeys = recentSearchesTab(activity, "stop_area:OST:PRK", "Parkside")
            // The favourite must still be listed despite its empty colours.
            idleUntil { rows(journeys).any { it is FavoriteJourneyModel && it.travelId == "travel:walk" } }
        } finally {
            runBlocking(Dispatchers.IO) { BookmarkRepository.deleteTravelBookmarks("travel:walk") }
        }
    }

    /** A searched journey saved as the search screen saves it, then the journeys tab showing the recent searches. */
    private fun recentSearchesTab(activity: QualanixMainActivity, fromId: String, fromLabel: String): JourneysFragment {
        // Saves one recent search to the University with the given start; the tab is opened after,
        // so it lists it.
        runBlocking(Dispatchers.IO) {
            SaveHistoryUseCase(JourneyConfig(), 1).execute(RouteEndpointsParams(fromId, fromLabel, "stop_area:OST:UNI", "University"))
        }
        // Opened online, so a tapped recent search goes to the network.
        val journeys = journeysTab(activity)
        idleUntil { rows(journeys).any { it is HistoryJourneyModel && it.fromLabel == fromLabel } }
        return journeys
    }

    private fun tapRecentSearch(journeys: JourneysFragment, fromLabel: String) {
        val recycler = journeys.requireBinding().recyclerViewJourneysResult
        // -1 when no such row exists; the holder for -1 is then never found and the wait below
        // fails.
        val index = rows(journeys).indexOfFirst { it is HistoryJourneyModel && it.fromLabel == fromLabel }
        recycler.scrollToPosition(index)
        idleUntil { recycler.findViewHolderForAdapterPosition(index) != null }
        recycler.findViewHolderForAdapterPosition(index)!!.itemView.performClick()
    }

    @Test
    fun anArrivalTimeChosenOverTheRecentSearchesIsTheTimeOfTheNextSearch() {
        val activity = Robolectric.buildActivity(QualanixMainActivity::class.java).setup().get()
        val journeys = recentSearchesTab(activity, "stop_area:OST:PRK", "Parkside")
        val binding = journeys.requireBinding()
        // The date and time button opens the dialog under its tag in the journeys screen's parent
        // fragment manager.
        binding.materialButtonJourneysDatetime.performClick()
        var dialog: Fragment? = null
        idleUntil { journeys.parentFragmentManager.findFragmentByTag("journey:tag:DateTimeDialogFragment").also { dialog = it }?.view != null }
        val root = dialog!!.requireView()
        root.findViewById<View>(R.id.text_view_date_time_dialog_arrival).performClick()
        // Half an hour off the clock's minute, so the time chosen is never taken as now.
        root.findViewById<android.widget.TimePicker>(R.id.time_picker_date_time_dialog).apply { hour = 9; minute = (org.joda.time.DateTime.now().minuteOfHour + 30) % 60 }
        root.findViewById<View>(R.id.button_date_time_dialog_ok).performClick()
        // Lets the dialog's result and dismissal reach the journeys screen.
        shadowOf(Looper.getMainLooper()).idle()

        // The recent searches stay on screen, with no search started for want of both ends.
        val request = journeys.getViewModel().request
        assertEquals(DepartureMode.ARRIVAL, request.dateTimeRepresents)
        // The chosen hour 9 reached the request, with arrival as its mode.
        assertEquals(9, request.dateTime!!.hourOfDay)
        assertEquals(View.VISIBLE, binding.recyclerViewJourneysResult.visibility)
        // No search runs while only the time is set.
        assertNotEquals(View.VISIBLE, binding.contentLoadingProgressBarJourneys.visibility)

        // A recent search tapped then arrives by the time chosen.
        tapRecentSearch(journeys, "Parkside")
        idleUntil { journeys(journeys).isNotEmpty() }
        // Every journey of the search must end no later than the chosen arrival time.
        assertTrue(journeys(journeys).all { !it.endTime!!.isAfter(request.dateTime) })
    }

    @Test
    fun aSearchWithoutAnAnswerShowsAnError() {
        val activity = Robolectric.buildActivity(QualanixMainActivity::class.java).setup().get()
        // A stop that the network no longer has: the API answers with an unknown object error.
        val journeys = recentSearchesTab(activity, "stop_area:OST:GONE", "Old depot")
        val binding = journeys.requireBinding()
        // The error text shows in the empty state and the loading bar is gone, for either cause of
        // failure.
        fun errorShown() {
            idleUntil { binding.textViewJourneysEmptyState.visibility == View.VISIBLE }
            assertEquals(activity.getString(R.string.an_error_occurred), binding.textViewJourneysEmptyState.text.toString())
            assertNotEquals(View.VISIBLE, binding.contentLoadingProgressBarJourneys.visibility)
        }
        tapRecentSearch(journeys, "Old depot")
        errorShown()

        // Offline, the search is not sent and says so the same way.
        activity.onBackPressedDispatcher.onBackPressed()
        val connectivity = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Empty capabilities have no internet, so the app sees the network as offline from here
        // on.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance())
        // Waits until the recent search can be tapped again.
        idleUntil { rows(journeys).any { it is HistoryJourneyModel && it.fromLabel == "Old depot" } }
        tapRecentSearch(journeys, "Old depot")
        errorShown()
    }

    @Test
    fun aSlowerWalkingSpeedAppliedInThePreferencesGivesTheNextSearchLongerWalks() {
        val activity = Robolectric.buildActivity(QualanixMainActivity::class.java).setup().get()
        val journeys = journeysTab(activity)
        val binding = journeys.requireBinding()
        // A start far enough from the destination for the journeys to include a walk.
        pick(journeys, binding.textViewJourneysOrigin, binding.clearableEditTextJourneysOrigin.editText!!, "Town lib", "Town library")
        pick(journeys, binding.textViewJourneysDestination, binding.clearableEditTextJourneysDestination.editText!!, "Univ", "University")
        idleUntil { journeys(journeys).isNotEmpty() }
        val before = journeys(journeys)
        val walkedBefore = walked(before.first())
        // A first journey with no walk would leave nothing to compare below.
        assertTrue(walkedBefore > 0)

        // The preferences button opens the preferences over the tabs.
        val preferences = openPreferences(activity, journeys)
        preferences.binding.materialButtonPreferencesWalkingSpeedSlow.performClick()
        // Apply is enabled once a setting differs from the applied one.
        assertTrue(preferences.binding.materialButtonPreferencesApply.isEnabled)
        preferences.binding.materialButtonPreferencesApply.performClick()

        // Back on the journeys screen, the search runs again with the slow walker's profile.
        idleUntil { activity.supportFragmentManager.fragments.none { it is PreferencesFragment } && journeys.view != null }
        assertEquals(ConfigStyle.SLOW, journeys.getViewModel().request.travelerType)
        // Waits for new results, whose first journey is not among the earlier ones.
        idleUntil { journeys(journeys).isNotEmpty() && journeys(journeys).first() !in before }
        // The slower walker's first journey walks longer than before.
        assertTrue(walked(journeys(journeys).first()) > walkedBefore)
    }

    @Test
    fun reducedMobilityReplacesTheWalkingSpeedUntilTurnedOff() {
        val activity = Robolectric.buildActivity(QualanixMainActivity::class.java).setup().get()
        val preferences = openPreferences(activity, journeysTab(activity))
        val binding = preferences.binding
        val viewModel = preferences.preferencesViewModel
        binding.materialButtonPreferencesWalkingSpeedFast.performClick()
        // The fast speed button sets the FAST traveler type.
        assertEquals(ConfigStyle.FAST, viewModel.travelerType)

        // Reduced mobility is a traveler type of its own: no walking speed is chosen with it.
        binding.materialButtonPreferencesTravelerTypeReducedMobility.performClick()
        // Reduced mobility replaces the chosen speed with the wheelchair type and leaves endHour
        // unset.
        assertEquals(ConfigStyle.WHEELCHAIR, viewModel.travelerType)
        assertNull(viewModel.endHour)
        assertEquals(View.VISIBLE, binding.imageViewPreferencesTravelerTypeReducedMobilityChecked.visibility)

        // Turned off, it gives back the walking speed chosen before it.
        binding.materialButtonPreferencesTravelerTypeReducedMobility.performClick()
        // FAST comes back because the speed chosen before was kept while reduced mobility was on.
        assertEquals(ConfigStyle.FAST, viewModel.travelerType)
        assertEquals(2, viewModel.endHour)
        assertEquals(View.GONE, binding.imageViewPreferencesTravelerTypeReducedMobilityChecked.visibility)
    }
    @Test
    fun theLaterButtonIsReadAsLeavingLater() {
        val activity = Robolectric.buildActivity(QualanixMainActivity::class.java).setup().get()
        val later = journeysTab(activity).requireBinding().materialButtonJourneysLater
        // The button shows "+ <shift>"; a screen reader hears the same shift, later.
        assertEquals("Leave ${later.text.removePrefix("+ ")} later", later.contentDescription.toString())
    }

    @Test
    fun resetGivesBackTheDefaultCategoriesOnceOneIsChanged() {
        val activity = Robolectric.buildActivity(QualanixMainActivity::class.java).setup().get()
        val preferences = openPreferences(activity, journeysTab(activity))
        val binding = preferences.binding
        // A snapshot of the default selection, compared after the change and after the reset.
        val defaults = preferences.preferencesViewModel.lines.map { it.isSelected }
        // Reset is disabled while nothing differs from the defaults.
        assertFalse(binding.materialButtonPreferencesReset.isEnabled)

        // Tapping the first category's card changes it, so there is something to reset.
        val categories = binding.recyclerViewPreferencesTransportCategories
        // The first category's holder must be bound before its card can be tapped.
        idleUntil { categories.findViewHolderForAdapterPosition(0) != null }
        // The tap goes to the card inside the row, the view that toggles the category.
        categories.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.material_card_view_holder_preferences_transport_mode).performClick()
        assertNotEquals(defaults, preferences.preferencesViewModel.lines.map { it.isSelected })
        assertTrue(binding.materialButtonPreferencesReset.isEnabled)

        binding.materialButtonPreferencesReset.performClick()
        // Reset brings every category back to its default selection and disables itself again.
        assertEquals(defaults, preferences.preferencesViewModel.lines.map { it.isSelected })
        assertFalse(binding.materialButtonPreferencesReset.isEnabled)
    }

    @Test
    fun aModeTabShowsOnlyWhenACategoryHasItsModes() {
        // The fragment is never attached: hasJourneyType works only on the categories it is given.
        val fragment = JourneysFragment()
        // Only the physical and direct-path modes vary; every other field is empty or fixed.
        fun category(physicalModes: Set<String?>, directPathModes: Set<String>) =
            TransportCategoryModel(0, 0, true, physicalModes, emptySet(), emptySet(), directPathModes, emptySet(), null)
        val bus = category(setOf("physical_mode:Bus"), setOf("walking"))
        val bike = category(setOf("physical_mode:Bike"), setOf("bike"))
        // Public transport counts public modes only: a bike category gives none.
        assertTrue(fragment.hasJourneyType(listOf(bus), JourneyType.TRANSPORTS))
        assertFalse(fragment.hasJourneyType(listOf(bike), JourneyType.TRANSPORTS))
        assertTrue(fragment.hasJourneyType(listOf(bike), JourneyType.BIKE))
        // No category here has car modes, so the car tab is not shown.
        assertFalse(fragment.hasJourneyType(listOf(bus, bike), JourneyType.CAR))
        // The walk tab always shows, so the categories never count for it.
        assertFalse(fragment.hasJourneyType(listOf(bus, bike), JourneyType.WALK))
    }
}
