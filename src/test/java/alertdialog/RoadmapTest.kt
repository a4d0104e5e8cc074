/*
 * Drives the roadmap screen and the features reached from it against the TransitStandIn class
 * rule, with MapRendererStandIn installed once for the class. search() runs the journey fetch use
 * case and returns its result. openRoadmap() builds the main activity for its side effects, adds a
 * RoadmapFragment for one journey to a plain AppCompatActivity and waits for its section views.
 * From there the tests go on to favourites, line alert subscriptions, the ride list, next
 * departures and guidance. idleUntil is the shared wait, and it never fails by itself, so a
 * timeout shows up in the assertion that follows it.
 */
package alertdialog

import android.content.Intent
import android.os.Looper
import android.view.View
import com.valratix.mobi.QualanixApp
import com.valratix.mobi.presentation.ui.main.QualanixMainActivity
import app.prefs.SecurePrefs
import com.valratix.mobi.notification.QualanixFirebaseMessagingService
import org.robolectric.shadows.ShadowDialog
import stubs.alerts.AlertSubscriptionServer
import traffic.config.AppConfig
import traffic.config.TrafficSdk
import app.network.SubscriptionRepository
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import app.coroutine2.JourneyRepository
import app.coroutine2.TileConfig
import app.domain.JourneyDomain
import app.domain.JourneysResultDomain
import app.favorites2.FavoriteFragment
import app.bookmark.JourneyPoint
import app.bookmark4.BookmarkApi
import app.bookmark4.LandadorModuleRegistry
import functions.Callback
import app.guidance.GuidanceFragment
import app.guidance.GuidanceViewModel
import app.travel.LineLiveDataUseCase
import com.valratix.mobi.presentation.ui.bookmark.QualanixBookmarkActivity
import com.valratix.mobi.presentation.ui.roadmap.QualanixRoadmapActivity
import model.FavoriteJourneyModel
import app.journey.card.GuidancePagerAdapter
import app.journey.model.PublicTransportGuidanceItemModel
import androidx.recyclerview.widget.RecyclerView
import mapper.toJourney
import app.travel.TransferPlacesUseCase
import app.travel.LiveJourneyUseCase
import app.travel.JourneyUseCase
import app.travel.Params
import app.domain.RoadmapDomain
import app.travel.DeleteJourneyUseCase
import app.journey.model.PublicTransportRoadmapItemModel
import app.coroutine2.StopPointLoader
import app.coroutine2.LandadorRemoteLoader
import app.journey.config.DepartureMode
import app.journey.config.JourneysRequest
import app.journey.config.ScheduleMode
import app.journey.model.SectionModel
import app.travel.BookmarkJourneyUseCase
import app.travel.JourneyFetchUseCase
import app.travel.JourneysRequestParams
import app.travel.TravelIdParams
import com.valratix.mobi.R
import expert.ExpertEnvironment
import expert.ServiceRegistry
import journey.request.JourneyType
import journey.request.JourneysRequestParams as JourneysRequestOptions
import kotlinx.coroutines.runBlocking
import landador.io.Outcome
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.maps.MapRendererStandIn
import common.TransitStandIn
import org.junit.ClassRule
import app.common.DateFormats
import app.journey.ui2.JourneyDetailHolder
import android.widget.TextView
import java.util.concurrent.Executors

/** The roadmap of a journey of the transit stand-in, opened from a journey result. */
@RunWith(RobolectricTestRunner::class)
class RoadmapTest {
    companion object {
        @ClassRule @JvmField val transit = TransitStandIn()

        @BeforeClass @JvmStatic
        fun start() {
            // Play services would deliver the map renderer on a device.
            MapRendererStandIn.install()
        }
    }

    /** Runs the main looper until [done] holds: the use cases answer from background threads. */
    private fun idleUntil(done: () -> Boolean) {
        // The deadline is 45 seconds; the condition is checked before each pass, so a wait whose
        // condition already holds returns at once.
        val deadline = System.currentTimeMillis() + 45_000
        while (!done() && System.currentTimeMillis() < deadline) {
            // idle() runs every main-looper task that is due; the sleep gives background threads
            // time to post their answers.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * This is a departure from PRK to UNI at 09:00:00.000 on the day the test runs, in the default
     * time zone.
     */
    private val request = JourneysRequest().apply {
        departureId = "stop_area:OST:PRK"
        arrivalId = "stop_area:OST:UNI"
        dateTime = DateTime.now().withTime(9, 0, 0, 0)
        dateTimeRepresents = DepartureMode.DEPARTURE
    }

    /** The journeys screen's search: it keeps the journeys of its answer for the roadmap. */
    /** From the metro to the tramway: a change of line at the centre. */
    private val toHospital = JourneysRequest().apply {
        // It shares the departure stop and time with request; only the arrival differs.
        departureId = request.departureId
        arrivalId = "stop_area:OST:HOS"
        dateTime = request.dateTime
        dateTimeRepresents = DepartureMode.DEPARTURE
    }

    private fun search(request: JourneysRequest = this.request): JourneysResultDomain {
        // The registry is initialised on every search, so each test that searches needs no setup
        // of its own.
        ServiceRegistry.getInstance().initialize("test-token", ExpertEnvironment.SBX)
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        // The use case's answer is cast to Outcome and its value to JourneysResultDomain; any
        // other answer fails here with a ClassCastException.
        return runBlocking {
            (JourneyFetchUseCase(JourneyRepository().apply { context = app }, 1)
                .execute(JourneysRequestParams(request, JourneysRequestOptions(), false)) as Outcome<*>).value as JourneysResultDomain
        }
    }

    /** The roadmap of [journey], shown once its sections are. */
    private fun openRoadmap(journey: JourneyDomain, request: JourneysRequest = this.request): Pair<AppCompatActivity, RoadmapFragment> {
        // From the app's start: its main activity registers the modules' listeners.
        ApplicationProvider.getApplicationContext<QualanixApp>().appPreferences().putBoolean("qualanix:key:showTutorial", true)
        // The main activity is built and then dropped; only its side effects are kept.
        Robolectric.buildActivity(QualanixMainActivity::class.java).setup()
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is set before setup(), that is before onCreate, so the fragment's views
        // inflate with the app theme.
        controller.get().setTheme(R.style.Theme_Qualanix)
        val activity = controller.setup().get()
        // The stop names passed here are the ones the roadmap shows; the journey id and travel id
        // identify the journey to load.
        val roadmap = RoadmapFragment.createJourneyRequest(request.dateTime!!, false, ScheduleMode.BASE_SCHEDULE, request,
            JourneysRequestOptions(), JourneyType.TRANSPORTS, journey.id, journey.travelId, request.departureId, "Parkside",
            request.arrivalId, "University")
        // commitNow attaches the fragment synchronously, so binding can be read by the wait on the
        // next line.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, roadmap).commitNow()
        idleUntil { roadmap.binding.sections.childCount > 0 }
        return activity to roadmap
    }

    @Test
    fun aJourneyResultOpensItsRoadmapWhoseFavouriteOpensAgainByItsTravelIdFromTheFavourites() {
        // The first journey of the answer is the one opened and saved.
        val journey = search().journeys.first()
        val (_, roadmap) = openRoadmap(journey)

        // A view a section of the journey, and its path on the map.
        val sections = roadmap.viewModel.roadmapLiveData.value!!.sections.filterIsInstance<SectionModel>()
        // The roadmap holds one SectionModel for each section of the journey, and one view is
        // drawn for each.
        assertEquals(journey.sections.size, sections.size)
        assertEquals(sections.size, roadmap.binding.sections.childCount)
        // The map renderer last created has at least one polyline, the journey's path.
        assertTrue(MapRendererStandIn.last().polylines.isNotEmpty())

        // The favourite button, shown as the journey configuration enables favourites, saves the journey through the bookmark API.
        assertEquals(View.VISIBLE, roadmap.binding.fabFavorite.visibility)
        roadmap.binding.fabFavorite.performClick()
        // The bookmark API reads Room blocking, so it is asked off the main thread.
        val saved = { Executors.newSingleThreadExecutor().submit<Any?> {
            runBlocking { (BookmarkJourneyUseCase(TileConfig(), 0).handleRequest(TravelIdParams(journey.travelId)) as Outcome<*>).value }
        }.get() }
        // The save is finished once the bookmark use case answers true for the journey's travel
        // id.
        idleUntil { saved() == true }
        assertEquals(true, saved())

        // The favourites list it, and its sheet's button searches its journey, then the host opens the roadmap by travel id.
        val favoritesActivity = Robolectric.buildActivity(QualanixBookmarkActivity::class.java).setup().get()
        val favorites = favoritesActivity.supportFragmentManager.fragments.first { it is FavoriteFragment } as FavoriteFragment
        // This lambda reads the LiveData again on each call and picks the favourite whose travel
        // id matches the saved journey.
        val favourite = { (favorites.viewModel.journeysLiveData.value as List<*>?)?.filterIsInstance<FavoriteJourneyModel>()?.firstOrNull { it.travelId == journey.travelId } }
        idleUntil { favourite() != null }
        favorites.onFavoriteClick(favourite()!!, 1)
        // Running the looper shows the bottom sheet that the click requested.
        shadowOf(Looper.getMainLooper()).idle()
        // The !! fails here if no sheet was added under that tag.
        val sheet = favorites.parentFragmentManager.findFragmentByTag("bookmark:tag:ModalBottomSheetDialogFragment")!!
        sheet.requireView().findViewById<android.view.View>(R.id.material_button_bottom_sheet_dialog_modal_open_journey).performClick()
        var started: Intent? = null
        // The elvis keeps the first intent found, because each nextStartedActivity call takes the
        // intent off the shadow's queue.
        idleUntil { started = started ?: shadowOf(favoritesActivity).nextStartedActivity; started != null }
        // The roadmap activity is started with that intent, so its fragment loads the journey by
        // travel id rather than from a search.
        val host = Robolectric.buildActivity(QualanixRoadmapActivity::class.java, started).setup().get()
        val byTravelId = host.supportFragmentManager.fragments.first { it is RoadmapFragment } as RoadmapFragment
        idleUntil { byTravelId.binding.sections.childCount > 0 }
        // The reopened roadmap draws as many sections as the journey has.
        assertEquals(journey.sections.size, byTravelId.binding.sections.childCount)
    }

    @Test
    fun aFavouriteJourneyIsSearchedWithItsConnectionModes() {
        ServiceRegistry.getInstance().initialize("test-token", ExpertEnvironment.SBX)
        Robolectric.buildActivity(QualanixMainActivity::class.java).setup()
        // From Parkside to a town far beyond the network and out of walking reach: only the ridesharing direct path goes there.
        var found: Any? = null
        // The destination is given as coordinates and the only connection mode is ridesharing; the
        // callback stores whatever the search answers.
        BookmarkApi(LandadorModuleRegistry.flagProvider.getInstance().navigationHook).searchJourneys("OhojOoerBVUCE6XSu5YzsCEEzOH95Q2x", "travel:far",
            JourneyPoint(request.departureId, "Parkside"), JourneyPoint("4.2;47.9", "Far town"), emptyList<String>(), setOf("ridesharing"), false,
            ApplicationProvider.getApplicationContext(), object : Callback { override fun invoke(p1: Any?): Any? { found = p1; return Unit } })
        idleUntil { found != null }
        // The search is expected to answer true.
        assertEquals(true, found)
    }

    @Test
    fun theRoadmapListsEachPublicTransportStepWithItsTimesStopsLineAndDirection() {
        val journey = search(toHospital).journeys.first()
        val (_, roadmap) = openRoadmap(journey, toHospital)
        val list = roadmap.binding.schedules
        // Only children that are laid out are visited, and holders of other types are skipped by
        // the safe cast, so the row count matches once every ride row is on screen.
        val rows = { (0 until list.childCount).mapNotNull { list.getChildViewHolder(list.getChildAt(it)) as? JourneyDetailHolder }.map { it.binding } }
        // Rides are the public transport sections, in journey order.
        val rides = journey.sections.filter { it.type == "public_transport" }
        idleUntil { rows().size == rides.size }
        assertEquals(rides.size, rows().size)

        // Each ride's row: its line, direction, stops and times.
        val time = DateFormats.getTimePattern(list.resources)
        // zip pairs the i-th ride with the i-th row, so the rows must follow section order; times
        // are formatted with the app's time pattern.
        rides.zip(rows()).forEach { (ride, row) ->
            assertEquals(ride.displayInformations.code, row.favorite.lineCodeText.text.toString())
            assertEquals(ride.displayInformations.direction, row.directionText.text.toString())
            assertEquals(ride.from.name, row.departureText.text.toString())
            assertEquals(ride.to.name, row.arrivalText.text.toString())
            // The scheduled time is expected when there is one, otherwise the real-time one: with
            // a base departure at 09:04 and a real-time one at 09:06, the row must show 09:04.
            assertEquals((ride.baseDepartureTime ?: ride.departureTime).toString(time), row.departureTimeText.text.toString())
            assertEquals((ride.baseArrivalTime ?: ride.arrivalTime).toString(time), row.arrivalTimeText.text.toString())
        }

        // The stops button of a ride with stops between shows them.
        val (ride, row) = rides.zip(rows()).first { it.first.stopDateTimes.size > 2 }
        // stopDateTimes includes both ends; the label counts size - 1, so 5 stop times read "4
        // stops".
        assertEquals("${ride.stopDateTimes.size - 1} stops", row.stopsButton.text.toString())
        row.stopsButton.performClick()
        idleUntil { row.stopsList.visibility == View.VISIBLE && row.stopsList.childCount > 0 }
        val stops = (0 until row.stopsList.childCount).map { row.stopsList.getChildAt(it).findViewById<TextView>(R.id.text_view_holder_roadmap_public_transport_stop).text.toString() }
        // The list shows only the stops in between: with 5 stop times, the 3 middle names.
        assertEquals(ride.stopDateTimes.drop(1).dropLast(1).map { it.name }, stops)
    }

    @Test
    fun aFavouriteJourneysLinesAreSubscribedToDisruptionAlertsFromTheRoadmapAndStoppedWithIt() {
        val alerts = AlertSubscriptionServer()
        // The alert server listens on a free port; its address is published before the journey is
        // searched or opened, and it is cleared in finally together with the server stop.
        System.setProperty("alerts.base_url", alerts.start(0))
        try {
            // The push token the subscriptions are sent for, and the notifications the alerts need.
            Robolectric.setupService(QualanixFirebaseMessagingService::class.java).onNewToken("device-token")
            shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).grantPermissions("android.permission.POST_NOTIFICATIONS")
            val journey = search(toHospital).journeys.first()
            val (_, roadmap) = openRoadmap(journey, toHospital)

            // Saved as a favourite, the journey offers the alerts of its lines; accepted, they are subscribed.
            roadmap.binding.fabFavorite.performClick()
            // The favourite click has to open the subscription dialog first; validate then sends
            // the subscription.
            idleUntil { ShadowDialog.getLatestDialog() is LineAlertSubscriptionDialog }
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.material_button_dialog_line_alert_subscription_validate).performClick()
            // The result dialog shows that the subscription call has answered.
            idleUntil { ShadowDialog.getLatestDialog() is LineAlertResultDialog }
            assertTrue(ShadowDialog.getLatestDialog() is LineAlertResultDialog)
            // The !! fails here if no subscriber id was stored.
            val subscriber = SecurePrefs.getString(TrafficSdk.getInstance().prefs, "journey:key:subscriberId")!!
            // The alert server is asked directly through the repository's API, and the !! fails on
            // an empty body.
            val held = runBlocking { SubscriptionRepository(AppConfig.TEST).api.getSubscriber(subscriber) }.body()!!.subscriptions
            val lines = journey.sections.filter { it.type == "public_transport" }.map { it.lineId }
            // The comparison is made as sets: each ride's line must be subscribed, and a line used
            // twice counts once; each subscription is read by its first object id.
            assertEquals(lines.toSet(), held.map { it.ptObjects.first().id }.toSet())

            // No longer a favourite, the journey offers to stop them; accepted, they are cancelled.
            val result = ShadowDialog.getLatestDialog()
            roadmap.binding.fabFavorite.performClick()
            idleUntil { ShadowDialog.getLatestDialog() is LineAlertSubscriptionDialog }
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.material_button_dialog_line_alert_subscription_validate).performClick()
            idleUntil { ShadowDialog.getLatestDialog().let { it is LineAlertResultDialog && it !== result } }
            // After validation no subscription is left; List equality compares the elements, so an
            // empty list of any type matches.
            assertEquals(emptyList<Any>(), runBlocking { SubscriptionRepository(AppConfig.TEST).api.getSubscriber(subscriber) }.body()!!.subscriptions)
        } finally {
            alerts.stop()
            System.clearProperty("alerts.base_url")
        }
    }

    @Test
    fun theSameJourneysNextDeparturesComeEarliestFirstWithTheEarliestSelected() {
        val journeys = search()
        val bookmarks = TileConfig()
        val repository = JourneyRepository()
        // The view model is built by hand with one shared TileConfig and one shared repository.
        val viewModel = JourneyViewModel(DeleteJourneyUseCase(bookmarks), BookmarkJourneyUseCase(bookmarks, 0), TransferPlacesUseCase(StopPointLoader()),
            LiveJourneyUseCase(LandadorRemoteLoader()), JourneyUseCase(repository), JourneyFetchUseCase(repository, 1), BookmarkJourneyUseCase(bookmarks, 1))
        // The first public transport item of the first journey is the section whose next
        // departures are refreshed.
        val section = toJourney(journeys.journeys.first()).items.filterIsInstance<PublicTransportRoadmapItemModel>().first()
        // The same-journey refresh hands each answer to the handler; with no search time the earliest passage is selected.
        JourneyResultHandler2(viewModel, section, 1).invoke(Outcome(null, journeys))
        // The status LiveData is read right after invoke with no idling, so the handler is
        // expected to set it synchronously.
        val departures = viewModel.statusLiveData.value!!.map { it.nextDeparture }
        assertTrue(departures.size > 1)
        // sortedBy is stable, so this equality holds only if the departures already come earliest
        // passage first.
        assertEquals(departures.sortedBy { it.passage }, departures)
        // Only the first departure is selected: three departures give [true, false, false].
        assertEquals(listOf(true) + List(departures.size - 1) { false }, departures.map { it.isSelected })
    }

    @Test
    fun theRoadmapsGuidanceShowsOnePageAStep() {
        val journey = search(toHospital).journeys.first()
        val (activity, roadmap) = openRoadmap(journey, toHospital)

        // The guidance button replaces the content view, so the cast below fails if something
        // other than a GuidanceFragment is shown there.
        roadmap.binding.buttonGuidance.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val guidance = activity.supportFragmentManager.findFragmentById(android.R.id.content) as GuidanceFragment
        // The count is 0 while the adapter is not yet set.
        val pages = { guidance.binding.viewPager.adapter?.itemCount ?: 0 }
        idleUntil { pages() > 0 }

        // A page a walking, transfer or public transport section (waiting adds none), then the arrival.
        val steps = journey.sections.count { it.type == "public_transport" || it.type == "transfer" || it.mode == "walking" && it.type == "street_network" }
        // && binds tighter than ||, so only walking street network sections count along with rides
        // and transfers; walk, metro, transfer, tram, walk gives 5 pages plus the arrival, 6.
        assertEquals(steps + 1, pages())
        // The first child of a ViewPager2 is its internal RecyclerView; children there mean a page
        // has been laid out.
        assertTrue((guidance.binding.viewPager.getChildAt(0) as RecyclerView).childCount > 0)

        // Each public transport page announces the line taken next, looking past the transfer between them.
        val rides = (guidance.binding.viewPager.adapter as GuidancePagerAdapter).items.filterIsInstance<PublicTransportGuidanceItemModel>()
        assertTrue(rides.size > 1)
        // Each ride names the next ride's line and the last names none: rides [M, T] expect [T,
        // null].
        assertEquals(rides.drop(1).map { it.line.code } + listOf(null), rides.map { it.publicTransportConnectionLine?.code })

        // A wait before the second ride adds no page: a page chosen still shows its own step on the map.
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        // The roadmap domain is loaded again by journey id so that a section can be inserted into
        // it.
        val domain = runBlocking { (JourneyUseCase(JourneyRepository().apply { context = app }).handleRequest(Params(journey.id)) as Outcome<*>).value as RoadmapDomain }
        // This relies on the journey having a transfer; indexOfFirst gives -1 otherwise, and the
        // next line would then throw.
        val transfer = domain.sections.indexOfFirst { it.type == "transfer" }
        // The wait is copied from the transfer with no coordinates, so it has no path of its own.
        val waiting = domain.sections[transfer].copy(type = "waiting", geoCoords = ArrayList())
        // The wait is inserted right after the transfer, before the second ride, and the guidance
        // steps are rebuilt from that.
        guidance.viewModel.buildGuidanceSteps(domain.copy(sections = ArrayList(domain.sections).apply { add(transfer + 1, waiting) }))
        shadowOf(Looper.getMainLooper()).idle()
        val model = guidance.viewModel.guidanceData.value!!
        val secondRide = model.items.indexOf(model.items.filterIsInstance<PublicTransportGuidanceItemModel>()[1])
        // With the extra wait, the second ride's polylineIndex must still point to its own path
        // for the camera to land on that path's first coordinate.
        guidance.binding.viewPager.currentItem = secondRide
        assertEquals(model.path.polylines[model.items[secondRide].polylineIndex].coords.first(), MapRendererStandIn.last().camera.target)
    }

    @Test
    fun aWaitThatEndsTheJourneyAfterATransferAddsNoGuidancePage() {
        val journey = search(toHospital).journeys.first()
        val repository = JourneyRepository().apply { context = ApplicationProvider.getApplicationContext() }
        val domain = runBlocking { (JourneyUseCase(repository).handleRequest(Params(journey.id)) as Outcome<*>).value as RoadmapDomain }
        val transfer = domain.sections.indexOfFirst { it.type == "transfer" }
        val waiting = domain.sections[transfer].copy(type = "waiting", geoCoords = ArrayList())
        // The view model is built directly, without a fragment; the last argument is null.
        val viewModel = GuidanceViewModel(LineLiveDataUseCase(LandadorRemoteLoader()), TransferPlacesUseCase(StopPointLoader()),
            LiveJourneyUseCase(LandadorRemoteLoader()), JourneyUseCase(repository), null)

        // The journey up to its transfer, then a wait: a page a step up to the transfer, then the arrival.
        viewModel.buildGuidanceSteps(domain.copy(sections = ArrayList(domain.sections.take(transfer + 1) + waiting)))
        // Sections 0 through the transfer give transfer + 1 pages, the wait adds none and the
        // arrival adds one: a transfer at index 2 gives 4 pages.
        assertEquals(transfer + 2, viewModel.guidanceData.value!!.items.size)
    }
}
