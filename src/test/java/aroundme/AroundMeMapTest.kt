/*
 * Starts QualanixMainActivity, whose start destination is the around-me MapFragment. It then
 * drives the map through MapRendererStandIn.last(), the latest renderer, using camera moves,
 * marker clicks and marker lists. Tests go from the map to the stop sheet, the filters screen, the
 * quick-filter chips and the place search, and check the UI, the around-me cache and the bookmark
 * store. idleUntil advances the looper's clock as well as draining it, because marker work is
 * posted with delays. After each test the activity is torn down so late answers do not reach the
 * next test. Two tests check plain functions: zoom levels and availability shares.
 */
package aroundme

import android.os.Looper
import android.view.View
import android.widget.Button
import bookmark.config.AppDependencies
import java.util.concurrent.Executors
import java.time.Duration
import app.aroundme.map.NearbyViewModel
import app.aroundme2.RemoteDataSource
import app.aroundme2.ScheduleRepository
import aroundme.config.FilterType
import app.bookmark3.BookmarkedStopsLoader
import app.bookmark3.MapUseCase
import app.bookmark3.PreferenceActions
import app.bookmark3.PreferencesLoader
import app.bookmark3.PreferenceSubcategoryParams
import app.domain2.PoiAvailabilityDomain
import app.domain3.VehiclePositionDomain
import app.domain2.PreferencePoiCategoryDomain
import app.executor.TransitUtils
import app.list.model.FilterItemModel
import app.list.model.PoiFilterModel
import app.nearby.ui.QuickFilterViewHolder
import app.nearby.adapter.AutocompleteAdapter
import app.nearby.autocomplete.AutoCompletionFragment
import app.nearby.autocomplete.AutoCompletionBottomSheetDialogFragment
import app.bookmark3.SearchParams
import app.domain2.AutoCompletionDomain
import app.list.model.StationAutoCompletionModel
import app.list.model.PoiAutoCompletionModel
import app.travel.PlacesLoader
import com.garlato.landador.sdk.engine.design.component.ClearableEditText
import androidx.recyclerview.widget.RecyclerView
import filter.FilterFragment
import app.poi.BikeStationStatus
import app.poi.FreeFloatingLevel
import app.poi.StopAreaLevel
import app.poi.StopPointLevel
import app.poi.ZoomLevel
import app.poi.getZoomToBusLevel
import app.poi.getZoomToLineLevel
import app.poi.getZoomToMapLevel
import app.poi.getZoomToStationLevel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import landador.io.Outcome
import stubs.maps.MapRendererStandIn
import aroundme.config.AroundMeSession
import com.google.android.gms.maps.model.LatLng
import com.garlato.landador.sdk.ui.aroundme.presentation.ui.map.MapFragment
import com.valratix.mobi.R
import com.valratix.mobi.presentation.ui.main.QualanixMainActivity
import expert.ExpertEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.android.controller.ActivityController
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import common.TransitStandIn
import org.junit.ClassRule

/** The around-me map from the app's start, against the stand-in transit server. */
@RunWith(RobolectricTestRunner::class)
class AroundMeMapTest {
    companion object {
        /**
         * Applied once around the whole class.
         */
        @ClassRule @JvmField val transit = TransitStandIn()
        /**
         * The stop area the tests look for, both as a marker title and as a search result.
         */
        const val CENTRAL = "stop_area:OST:CEN"
    }

    /**
     * lateinit, because two tests never start the app; closeTheScreen checks whether it was set.
     */
    private lateinit var controller: ActivityController<QualanixMainActivity>
    /**
     * A getter, so each read takes the controller's current activity.
     */
    private val activity get() = controller.get()

    private fun startApp() {
        // setup() runs the activity up to resumed, which creates the map screen and its renderer.
        controller = Robolectric.buildActivity(QualanixMainActivity::class.java).setup()
        // The expert SDK is initialised after the activity's setup, on the session the activity
        // uses.
        AroundMeSession.getInstance().expertSdk.initialize("test-token", ExpertEnvironment.SBX)
    }

    // The start destination of the app's navigation.
    private fun mapScreen() = activity.supportFragmentManager
        .findFragmentById(R.id.fragment_container_view_qualanix_activity_main)!!
        .childFragmentManager.primaryNavigationFragment as MapFragment

    // Built as the map screen builds it, on the around-me component.
    private fun nearbyViewModel(): NearbyViewModel {
        // Every loader and action is built on the same around-me component, as the screen's own
        // view model would be.
        val component = AroundMeSession.getInstance().aroundMeComponent
        return NearbyViewModel(
            PreferenceActions(component.aroundMeCache.get(), 0),
            PreferenceActions(component.aroundMeCache.get(), 1),
            MapUseCase(component.aroundMeRepository.get(), 1),
            MapUseCase(component.aroundMeRepository.get(), 2),
            BookmarkedStopsLoader(ScheduleRepository(), component.aroundMeRepository.get(), 0),
            BookmarkedStopsLoader(ScheduleRepository(), component.aroundMeRepository.get(), 1),
            PreferencesLoader(component.aroundMeCache.get()),
            PreferenceActions(component.aroundMeCache.get(), 2),
        )
    }

    /** The screen is closed: an answer that lands after a case ends lays out no window in the next case's start. */
    @After
    fun closeTheScreen() {
        // Pause, stop and destroy in lifecycle order. Tests that never started the app skip it.
        if (::controller.isInitialized) controller.pause().stop().destroy()
    }

    private fun idleUntil(done: () -> Boolean) {
        // Waits up to 45 s. Unlike the other helpers it does not assert at the end; callers assert
        // afterwards.
        val deadline = System.currentTimeMillis() + 45_000
        while (!done() && System.currentTimeMillis() < deadline) {
            // The cluster renderer's marker work is posted with delays: the looper's clock moves on.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            // Lets other threads run between looper advances.
            Thread.sleep(20)
        }
    }

    @Test
    fun theMapScreenShowsWhatIsNearTheCameraAsMarkers() {
        startApp()
        // The renderer made for the map screen just created.
        val renderer = MapRendererStandIn.last()

        // Zoom 18 is high enough for stop areas and free-floating vehicles to be shown as markers.
        renderer.moveCamera(LatLng(47.0, 3.0), 18f)
        // Waits for both the stop area and the free-floating vehicle marker.
        idleUntil { renderer.visibleMarkers().map { it.title }.containsAll(listOf(CENTRAL, "ff:OST:1")) }

        assertTrue(renderer.visibleMarkers().map { it.title }.containsAll(listOf(CENTRAL, "ff:OST:1")))
    }

    @Test
    fun aTappedStopShowsItsNextDeparturesAndItsLinesWithTheirVehicles() {
        // Each test starts its own activity.
        startApp()
        val renderer = MapRendererStandIn.last()
        renderer.moveCamera(LatLng(47.0, 3.0), 18f)
        // The stop area's marker must be shown before it can be clicked.
        idleUntil { renderer.visibleMarkers().any { it.title == CENTRAL } }

        val screen = mapScreen()
        // The vehicles of the lines there now, as the stand-in answers (none at night).
        fun running() = runBlocking(Dispatchers.IO) { RemoteDataSource().fetchVehiclePositions(CENTRAL, FilterType.MAP) }
            .success.let { (it as List<*>).sumOf { line -> (line as VehiclePositionDomain).vehicleJourneyPositionDomain.size } }
        // Visible markers with zIndex 2 are counted as the vehicles drawn for the lines.
        fun shown() = renderer.markers.count { it["zIndex"] == 2f && it["visible"] == true }
        // Taken before the click, so the expected vehicle count is known before the sheet loads.
        val before = running()
        // Clicking the marker opens the stop's sheet.
        renderer.click(renderer.visibleMarkers().first { it.title == CENTRAL })
        // Waits for the M1 departures and at least two line paths, and for vehicles unless none
        // were running. This keeps the wait from hanging when none run.
        idleUntil { screen.binding.sheetDepartures.text.contains("M1") && renderer.polylines.size >= 2 && (shown() > 0 || before == 0) }
        // Stops the periodic refresh so the sheet does not change during the asserts.
        screen.nearbyViewModel.cancelRefresh()

        assertEquals("Central Station", screen.binding.sheetTitle.text.toString())
        assertTrue(screen.binding.sheetDetails.text.contains("M1"))
        // A row a direction of each line: its code, where it goes, its next times.
        assertTrue(Regex("M1 \\S.* \\d\\d:\\d\\d").containsMatchIn(screen.binding.sheetDepartures.text))
        // The paths of the lines that stop there, and their vehicles while any run.
        assertTrue(renderer.polylines.size >= 2)
        // Vehicles are drawn exactly when some were running.
        assertEquals(before > 0, shown() > 0)
    }

    @Test
    fun aStopSheetsStarMakesTheLineAFavouriteOfTheStopAndATapAgainRemovesIt() {
        // Clears every table off the main thread so no favourite from before is stored. The
        // database may be null, hence the safe call.
        Executors.newSingleThreadExecutor().submit { AppDependencies.getInstance().database?.clearAllTables() }.get()
        startApp()
        val renderer = MapRendererStandIn.last()
        renderer.moveCamera(LatLng(47.0, 3.0), 18f)
        idleUntil { renderer.visibleMarkers().any { it.title == CENTRAL } }
        val screen = mapScreen()
        renderer.click(renderer.visibleMarkers().first { it.title == CENTRAL })
        val stars = screen.binding.sheetFavorites
        // The star's content description is set only once its state is known, so the wait needs
        // both a child and that description.
        idleUntil { stars.childCount > 0 && stars.getChildAt(0).contentDescription != null }
        // Stops the periodic refresh so later refreshes do not rebuild the stars under the test.
        screen.nearbyViewModel.cancelRefresh()
        // The first line's star.
        val star = stars.getChildAt(0) as Button
        // What the bookmark API holds, as the favourites screen reads it.
        fun favourites() = Executors.newSingleThreadExecutor().submit<List<String>> {
            // Each stored favourite flattened to "stop area id" plus line code, read on a worker
            // thread.
            ScheduleRepository().client.fetchStations().flatMap { s -> s.lines.map { "${s.stopAreaId} ${it.code}" } }
        }.get()
        // Not a favourite before the first tap.
        assertEquals(false, star.isSelected)

        // First tap: the line becomes a favourite of the stop.
        star.performClick()
        idleUntil { favourites().isNotEmpty() }
        // The star's text is the line code, so exactly this stop and line are stored.
        assertEquals(listOf("$CENTRAL ${star.text}"), favourites())
        assertTrue(star.isSelected)

        // Second tap: the favourite is removed.
        star.performClick()
        idleUntil { favourites().isEmpty() }
        assertEquals(emptyList<String>(), favourites())
        // The star's selected state follows the store.
        assertEquals(false, star.isSelected)
    }

    @Test
    fun anUnselectedPoiSubcategoryIsKeptAndLeavesTheMapsPoiFilters() {
        startApp()
        // The around-me cache shared with the map screen.
        val cache = AroundMeSession.getInstance().aroundMeComponent.aroundMeCache.get()
        @Suppress("UNCHECKED_CAST")
        val stored = runBlocking(Dispatchers.IO) { PreferencesLoader(cache).handleRequest(null) } as Outcome<List<PreferencePoiCategoryDomain>>
        // The car parks subcategory among all stored ones.
        val carParks = stored.success!!.flatMap { it.poiSubcategories }.first { it!!.nameResName == "around_me_poi_car_parks" }!!
        // Stored again with selected set to false, through the SELECT_SUBCATEGORY action.
        runBlocking(Dispatchers.IO) { PreferenceActions(cache, PreferenceActions.SELECT_SUBCATEGORY).handleRequest(PreferenceSubcategoryParams(carParks.copy(selected = false))) }

        // A new view model reads the stored choice, as the map screen's would.
        val nearby = nearbyViewModel()
        var loaded = false
        // The callback marks the preferences as loaded.
        nearby.loadPoiPreferences { loaded = true }
        idleUntil { loaded }

        // Only the bike rental type is left in the POI filters.
        assertEquals(listOf(PoiFilterModel("poi_type:amenity:bicycle_rental")), nearby.selectedPoiList)
        // The car parks id is gone from the selected ids, while bike stations and free-floating
        // vehicles remain.
        assertEquals(listOf("around_me_poi_bike_stations", "around_me_free_floating_vehicles"), nearby.selectedPoiIds)
    }

    @Test
    fun theFiltersOpenedFromTheMapKeepTheChoiceAndTheMapDropsTheUncheckedCategory() {
        startApp()
        fun markersNearCentral(): List<String?> {
            val renderer = MapRendererStandIn.last()
            renderer.moveCamera(LatLng(47.0, 3.0), 18f)
            idleUntil { renderer.visibleMarkers().any { it.title == CENTRAL } }
            return renderer.visibleMarkers().map { it.title }
        }
        // The camera moves once: each move asks the points of interest again.
        markersNearCentral()
        // The titles of the current renderer's visible markers.
        fun shownNow() = MapRendererStandIn.last().visibleMarkers().map { it.title }
        // The car park marker must be on the map before the filter is changed.
        idleUntil { "poi:OST:PARK1" in shownNow() }
        assertTrue("poi:OST:PARK1" in shownNow())

        // The filters screen takes the place of the map in the same container.
        mapScreen().binding.filterButton.performClick()
        fun shown() = activity.supportFragmentManager.findFragmentById(R.id.fragment_container_view_qualanix_activity_main)
        // Waits until the filters screen is shown and its rows are loaded.
        idleUntil { (shown() as? FilterFragment)?.filterAdapter?.items?.isNotEmpty() == true }
        val filters = shown() as FilterFragment
        // The car parks row's position in the filter list.
        val carParks = filters.filterAdapter.items.indexOfFirst { (it as? FilterItemModel)?.titleResName == "around_me_poi_car_parks" }
        // Tapping the row unchecks the car parks.
        filters.binding.recyclerViewFilter.findViewHolderForAdapterPosition(carParks)!!.itemView.performClick()
        // Apply saves the choice and closes the filters screen.
        filters.binding.materialButtonFilterApply.performClick()
        // Waits until the map is back.
        idleUntil { shown() !is FilterFragment }

        // Kept in the around-me database, and the map shows the bike stations alone.
        val cache = AroundMeSession.getInstance().aroundMeComponent.aroundMeCache.get()
        @Suppress("UNCHECKED_CAST")
        val stored = runBlocking(Dispatchers.IO) { PreferencesLoader(cache).handleRequest(null) } as Outcome<List<PreferencePoiCategoryDomain>>
        // Four stored subcategories. Only car parks changed, from true to false.
        assertEquals(listOf(true, false, true, false), stored.success!!.flatMap { it.poiSubcategories }.map { it!!.selected })
        // The map's view model keeps the bike rental filter alone.
        assertEquals(listOf(PoiFilterModel("poi_type:amenity:bicycle_rental")), mapScreen().mapViewModel.selectedPoiList)
        // Each markersNearCentral call moves the camera again, which asks for the points of
        // interest once more.
        assertTrue(CENTRAL in markersNearCentral() && "poi:OST:PARK1" !in markersNearCentral())
    }

    @Test
    fun aQuickFilterShowsItsCategoryAloneAndAllBringsTheRestBack() {
        startApp()
        val renderer = MapRendererStandIn.last()
        renderer.moveCamera(LatLng(47.0, 3.0), 18f)
        fun titles() = MapRendererStandIn.last().visibleMarkers().map { it.title }
        idleUntil { CENTRAL in titles() }
        // Page 0 of the quick-filter pager holds the chips.
        fun page() = (mapScreen().binding.viewPagerQuickFilters.getChildAt(0) as RecyclerView)
            .findViewHolderForAdapterPosition(0) as QuickFilterViewHolder
        // A chip found by its label's text.
        fun chip(label: Int) = page().filterViews.first { it.labelView.text == activity.getString(label) }.rootLayout
        // A chip counts as chosen when its content description ends with the "enabled"
        // accessibility text.
        fun chosen() = page().filterViews.filter { it.rootLayout.contentDescription?.endsWith(activity.getString(R.string.accessibility_nearby_enabled)) == true }
            .map { it.labelView.text.toString() }

        // Choosing the car parks chip shows only that category.
        chip(R.string.around_me_poi_car_parks).performClick()
        idleUntil { CENTRAL !in titles() && "poi:OST:PARK1" in titles() }
        // The car park is shown, and the stop and the bike stations are hidden.
        assertTrue("poi:OST:PARK1" in titles() && CENTRAL !in titles() && titles().none { it!!.startsWith("poi:OST:BSS") })

        // The filters screen saved over the map: the map comes back with the car parks alone and their chip still chosen.
        mapScreen().binding.filterButton.performClick()
        fun shown() = activity.supportFragmentManager.findFragmentById(R.id.fragment_container_view_qualanix_activity_main)
        idleUntil { (shown() as? FilterFragment)?.filterAdapter?.items?.isNotEmpty() == true }
        (shown() as FilterFragment).binding.materialButtonFilterApply.performClick()
        // The map comes back with a new renderer, so the wait also waits for that renderer.
        idleUntil { shown() !is FilterFragment && MapRendererStandIn.last() !== renderer }
        // The new renderer's camera is moved so markers are asked for again.
        MapRendererStandIn.last().moveCamera(LatLng(47.0, 3.0), 18f)
        idleUntil { "poi:OST:PARK1" in titles() }
        assertTrue("poi:OST:PARK1" in titles() && CENTRAL !in titles())
        // The car parks chip alone is still chosen.
        assertEquals(listOf(activity.getString(R.string.around_me_poi_car_parks)), chosen())

        // The "all" chip brings the other categories back.
        chip(R.string.filter_all).performClick()
        idleUntil { CENTRAL in titles() }
        assertTrue(CENTRAL in titles())
    }

    @Test
    fun resetGivesBackTheRowsAsTheyWereLoaded() {
        startApp()
        mapScreen().binding.filterButton.performClick()
        val manager = activity.supportFragmentManager
        idleUntil { (manager.findFragmentById(R.id.fragment_container_view_qualanix_activity_main) as? FilterFragment)?.filterAdapter?.items?.isNotEmpty() == true }
        val filters = manager.findFragmentById(R.id.fragment_container_view_qualanix_activity_main) as FilterFragment
        fun checked() = filters.filterAdapter.items.filterIsInstance<FilterItemModel>().map { it.isChecked }
        // Deselects every row.
        filters.binding.materialButtonMoreSelectDeselect.performClick()
        // All four rows are now unchecked.
        assertEquals(listOf(false, false, false, false), checked())

        // Reset restores the rows as they were loaded, with the fourth row unchecked.
        filters.binding.materialButtonFilterReset.performClick()
        assertEquals(listOf(true, true, true, false), checked())
    }

    @Test
    fun aPlaceSearchedFromTheMapIsKeptInTheHistoryAndTheMapMovesToItAndItsRowMenuDeletesIt() {
        startApp()
        val renderer = MapRendererStandIn.last()
        // Zoom 12 is the start zoom. The search must zoom the map in.
        renderer.moveCamera(LatLng(47.05, 3.05), 12f)
        mapScreen().binding.searchBar.performClick()
        val manager = activity.supportFragmentManager
        fun shown() = manager.findFragmentById(R.id.fragment_container_view_qualanix_activity_main)
        idleUntil { shown() is AutoCompletionFragment }
        val search = shown() as AutoCompletionFragment
        (search.binding.searchEditText as ClearableEditText).editText!!.setText("Central")
        val list = search.binding.recyclerView as RecyclerView
        fun rows() = (list.adapter as AutocompleteAdapter).items
        idleUntil { rows().any { it is StationAutoCompletionModel && it.stopArea.id == CENTRAL } }
        // Measured with zero specs (UNSPECIFIED), then laid out, so row holders exist for the
        // click.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        // The stop's row, among rows of other kinds.
        val central = rows().indexOfFirst { it is StationAutoCompletionModel && it.stopArea.id == CENTRAL }
        list.findViewHolderForAdapterPosition(central)!!.itemView.performClick()
        // Waits for the map to return with the stop's sheet filled.
        idleUntil { shown() !is AutoCompletionFragment && mapScreen().binding.sheetTitle.text.isNotEmpty() }

        // The map shows the stop's sheet and its camera moved to it.
        assertEquals("Central Station", mapScreen().binding.sheetTitle.text.toString())
        // The camera moved to the stop's position.
        assertEquals(LatLng(47.0, 3.0), renderer.camera.target)
        // The zoom increased from 12.
        assertTrue(renderer.camera.zoom > 12f)
        // An empty search gives the history, the stop first.
        val component = AroundMeSession.getInstance().aroundMeComponent
        // Reads the history as the search screen does, with an empty query.
        val loader = PlacesLoader(component.placesFetcher.get(), ScheduleRepository(), component.autocompleteTriggers.get())
        @Suppress("UNCHECKED_CAST")
        val history = runBlocking(Dispatchers.IO) { loader.handleRequest(SearchParams("", null)) } as Outcome<List<AutoCompletionDomain>>
        // The searched stop is kept in the history.
        assertTrue(history.success!!.any { it.stopArea?.id == CENTRAL })

        // The search opened again shows the history; the row's menu opens its sheet, whose delete
        // removes the row.
        mapScreen().binding.searchBar.performClick()
        // Waits for the reopened search to list the stop's history row.
        idleUntil { (shown() as? AutoCompletionFragment)?.historyRow() != null }
        val again = shown() as AutoCompletionFragment
        val againList = again.binding.recyclerView as RecyclerView
        // Laid out again so the history row's holder exists.
        againList.measure(0, 0); againList.layout(0, 0, 1080, 1920)
        // Tapping the row's menu button, not the row itself, opens the row's sheet.
        againList.findViewHolderForAdapterPosition(again.historyRow()!!)!!.itemView
            .findViewById<android.view.View>(R.id.image_button_holder_autocompletion_item_station_menu).performClick()
        fun sheet() = again.childFragmentManager.findFragmentByTag("nearby:tag:AutoCompletionModalBottomSheetDialogFragment")
            as AutoCompletionBottomSheetDialogFragment?
        idleUntil { sheet()?.view != null }
        // The sheet's action deletes the history entry.
        sheet()!!.binding.actionButton.performClick()
        // Gone: the list shows no row for it, or, the history now empty, is hidden.
        fun gone() = again.historyRow() == null || !againList.isShown
        // Waits until the row is gone and the sheet is closed.
        idleUntil { gone() && sheet() == null }
        assertTrue(gone())
        @Suppress("UNCHECKED_CAST")
        val after = runBlocking(Dispatchers.IO) { loader.handleRequest(SearchParams("", null)) } as Outcome<List<AutoCompletionDomain>>
        // The history no longer holds the stop.
        assertTrue(after.success!!.none { it.stopArea?.id == CENTRAL })
    }

    @Test
    fun aSearchedPlaceWhoseCategoryTheFiltersHideShowsAMessageWhoseButtonKeepsTheCategoryAndOpensItsSheet() {
        startApp()
        val screen = mapScreen()
        screen.binding.searchBar.performClick()
        fun shown() = activity.supportFragmentManager.findFragmentById(R.id.fragment_container_view_qualanix_activity_main)
        idleUntil { shown() is AutoCompletionFragment }
        val search = shown() as AutoCompletionFragment
        (search.binding.searchEditText as ClearableEditText).editText!!.setText("library")
        val list = search.binding.recyclerView as RecyclerView
        // The library's row index, or -1 while the answers are not in yet.
        fun library() = (list.adapter as AutocompleteAdapter).items.indexOfFirst { it is PoiAutoCompletionModel && it.poi.id == "poi:OST:LIB" }
        idleUntil { library() >= 0 }
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        // Picks the library.
        list.findViewHolderForAdapterPosition(library())!!.itemView.performClick()
        // Waits for the map to return with the message shown.
        idleUntil { shown() !is AutoCompletionFragment && screen.binding.poiTypeAndPicto.visibility == View.VISIBLE }

        // Libraries and museums, a category of the filters screen, are not selected at first.
        assertEquals("The filters hide Libraries and museums. Show them?", screen.binding.byPhoneMessage.text.toString())
        // The title stays empty while the message is shown.
        assertEquals("", screen.binding.sheetTitle.text.toString())

        // The message's button turns the category on and opens the place's sheet.
        screen.binding.closeButton.performClick()
        idleUntil { screen.binding.sheetTitle.text.isNotEmpty() }
        assertEquals("Town library", screen.binding.sheetTitle.text.toString())
        // The message is hidden again.
        assertTrue(screen.binding.poiTypeAndPicto.visibility != View.VISIBLE)
        // Its category now among the map's POI filters, the place shows on the map.
        assertTrue(PoiFilterModel("poi_type:amenity:library") in screen.mapViewModel.selectedPoiList)
        val renderer = MapRendererStandIn.last()
        // The library's marker appears once its category is among the filters.
        idleUntil { renderer.visibleMarkers().any { it.title == "poi:OST:LIB" } }
        assertTrue(renderer.visibleMarkers().any { it.title == "poi:OST:LIB" })
        val cache = AroundMeSession.getInstance().aroundMeComponent.aroundMeCache.get()
        @Suppress("UNCHECKED_CAST")
        val stored = runBlocking(Dispatchers.IO) { PreferencesLoader(cache).handleRequest(null) } as Outcome<List<PreferencePoiCategoryDomain>>
        // The culture subcategory is stored as selected.
        assertTrue(stored.success!!.flatMap { it.poiSubcategories }.single { it!!.nameResName == "around_me_poi_culture" }!!.selected)
    }

    /**
     * The index of the stop's history row, or null when no such row is listed.
     */
    private fun AutoCompletionFragment.historyRow(): Int? =
        ((binding.recyclerView as RecyclerView).adapter as AutocompleteAdapter).items
            .indexOfFirst { it is StationAutoCompletionModel && it.stopArea.id == CENTRAL }.takeIf { it >= 0 }

    @Test
    fun markerLevelsFollowTheZoom() {
        // A map built on a new renderer. at moves the latest renderer, which is expected to be
        // this one.
        val map = MapRendererStandIn.newMap()
        fun at(zoom: Float) = MapRendererStandIn.last().moveCamera(LatLng(47.0, 3.0), zoom)
        // For each zoom, the stop area, stop point, free-floating and line levels.
        val levels = listOf(12.9f, 13f, 14.5f, 16f, 17.5f, 18.6f).map { zoom ->
            at(zoom)
            listOf(map.getZoomToStationLevel(), map.getZoomToBusLevel(), map.getZoomToMapLevel(), map.getZoomToLineLevel())
        }
        // At 12.9 all levels are null. At 13 the first stop area level starts, and lines start at
        // 14.5. Stop points start at 16 and free-floating vehicles at 17.5, with their second
        // level at 18.6.
        assertEquals(listOf(
            listOf(null, null, null, null),
            listOf(StopAreaLevel.LEVEL_1, null, null, null),
            listOf(StopAreaLevel.LEVEL_2, null, null, ZoomLevel.LEVEL_1),
            listOf(StopAreaLevel.LEVEL_3, StopPointLevel.LEVEL_2, null, ZoomLevel.LEVEL_2),
            listOf(StopAreaLevel.LEVEL_3, StopPointLevel.LEVEL_3, FreeFloatingLevel.LEVEL_1, ZoomLevel.LEVEL_2),
            listOf(StopAreaLevel.LEVEL_3, StopPointLevel.LEVEL_3, FreeFloatingLevel.LEVEL_2, ZoomLevel.LEVEL_2),
        ), levels)
    }

    /**
     * The share is the count left divided by the total, times 100 and truncated.
     */
    @Test
    fun availabilityIsTheShareOfBikesLeftOrOfFreePlaces() {
        // 7 free stands, 13 bikes of 20 stands: the bikes count.
        val bikeStation = PoiAvailabilityDomain(7, -1, 13, BikeStationStatus.OPEN, 20, -1)
        // 2 free places out of a total of 3.
        val carPark = PoiAvailabilityDomain(2, 1, -1, BikeStationStatus.UNKNOWN, -1, 3)
        // 13 bikes out of 20 stands gives 65.
        assertEquals(65, TransitUtils.toProgress(bikeStation, true).availablePercent)
        // 2 out of 3 is 66.67, so the share is truncated to 66.
        assertEquals(66, TransitUtils.toProgress(carPark, false).availablePercent)
        // No total known: no share.
        assertEquals(0, TransitUtils.toProgress(carPark, true).availablePercent)
    }
}
