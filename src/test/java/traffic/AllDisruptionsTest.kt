/*
 * Opens QualanixTrafficActivity under Robolectric and checks its features against the
 * TransitStandIn rule and a local AlertSubscriptionServer: the disruptions list by category, a
 * line's alert button, the network filters, the my-alerts list and the alert editor. Before each
 * test, ServiceRegistry is rebuilt and the active network is given internet capability. The
 * screens load off the main thread, so the tests poll with waitFor, which idles the main looper
 * between checks, and then read rows straight from the RecyclerView children on screen.
 * Subscription effects are checked on the server through the API module, using the subscriber id
 * stored in the SDK's secure prefs.
 */
package traffic

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import com.valratix.mobi.R
import com.valratix.mobi.presentation.ui.traffic.QualanixTrafficActivity
import expert.ExpertEnvironment
import expert.ServiceRegistry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import app.alerts3.SubscriptionUseCase
import app.alerts3.SubscriptionsParams
import app.auth.flow.SubscriptionRepository
import app.auth.flow.TrafficCoverageRepository
import app.domain.report.CommercialModeDomain
import app.domain.report.LineDomain
import app.domain.report.NetworkDomain
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import android.widget.TimePicker
import org.robolectric.shadows.ShadowNetworkCapabilities
import com.valratix.mobi.notification.QualanixFirebaseMessagingService
import stubs.alerts.AlertSubscriptionServer
import common.TransitStandIn
import org.junit.ClassRule
import traffic.config.AppConfig
import traffic.config.TrafficSdk
import app.network.SubscriptionRepository as SubscriberApiModule
import app.prefs.SecurePrefs
import app.filter.model.SubscribedLineModel
import app.subscriptions.AlertSubscriptionHandler
import app.subscriptions.LineSearchViewModel
import landador.io.Outcome
import app.ui2.TimeDialogFragment
import org.joda.time.DateTime

/** The traffic screen, as the menu opens it, over the stand-in transit API. */
@RunWith(RobolectricTestRunner::class)
class AllDisruptionsTest {
    companion object {
        @ClassRule @JvmField val transit = TransitStandIn()
        private val alerts = AlertSubscriptionServer()

        @BeforeClass @JvmStatic
        fun start() {
            // The alert server's URL is set once, before any activity in this class is built.
            System.setProperty("alerts.base_url", alerts.start(0))
        }

        @AfterClass @JvmStatic
        fun stop() {
            alerts.stop()
            // Later test classes start their own servers.
            System.clearProperty("alerts.base_url")
        }
    }

    @Before
    fun connect() {
        // Nulling the singleton makes getInstance build a fresh registry, so each test initializes
        // from scratch instead of reusing an earlier test's instance.
        ServiceRegistry.instance = null
        ServiceRegistry.getInstance().initialize("test-token", ExpertEnvironment.SBX)
        // Robolectric's connectivity shadow is given a network capabilities object with INTERNET
        // on the active network. Anything that queries the active network then sees internet
        // access.
        val connectivity = ApplicationProvider.getApplicationContext<Context>().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    /** The rows of the shown category's page: line code and severity. */
    private fun rows(activity: QualanixTrafficActivity): List<Pair<String, String>> {
        // ViewPager2's child at index 0 is its inner RecyclerView. The holder at currentItem is
        // the shown category's page, and that page's FrameLayout wraps the list of lines.
        val pager = activity.findViewById<ViewPager2>(R.id.view_pager_all_disruptions)
        val lines = (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(pager.currentItem)
            ?.let { (it.itemView as FrameLayout).getChildAt(0) as RecyclerView } ?: return emptyList()
        // Only visible children are kept. Each row becomes a pair of its line code text and its
        // severity image's content description.
        return (0 until lines.childCount).map { lines.getChildAt(it) }.filter { it.visibility == View.VISIBLE }.map {
            it.findViewById<TextView>(R.id.text_view_holder_disrupted_line_code).text.toString() to
                it.findViewById<ImageView>(R.id.image_view_holder_disrupted_line_severity).contentDescription.toString()
        }
    }

    /**
     * Checks up to 100 times, sleeping 50 ms and idling the main looper after each failed check so
     * posted UI work runs. After about 5 seconds it returns without error, and the next assert
     * fails instead.
     */
    private fun waitFor(condition: () -> Boolean) {
        for (i in 0 until 100) if (!condition()) Thread.sleep(50).also { ShadowLooper.idleMainLooper() }
    }

    private fun openTrafficScreen(): QualanixTrafficActivity {
        // setup() takes the activity through create, start and resume before its rows are polled.
        val activity = Robolectric.buildActivity(QualanixTrafficActivity::class.java).setup().get()
        waitFor { rows(activity).isNotEmpty() }
        return activity
    }

    @Test
    fun theScreenListsTheDisruptedLinesOfItsTransportCategory() {
        val activity = openTrafficScreen()
        // The configuration's one traffic category is metro, tramway and bus: the train line R is left out.
        assertEquals(
            listOf("M1" to "Service interrupted", "T1" to "Disruption", "12" to "Disruption"),
            rows(activity).sortedBy { listOf("M1", "T1", "12").indexOf(it.first) },
        )
    }

    @Test
    fun aTurnedScreenHoldsASingleDisruptionsList() {
        val screen = Robolectric.buildActivity(QualanixTrafficActivity::class.java).setup()
        // recreate() rebuilds the activity as a configuration change would. A restored fragment
        // plus a newly added one would give a count of 2 and fail.
        screen.recreate()
        assertEquals(1, screen.get().supportFragmentManager.fragments.filterIsInstance<AllDisruptionsFragment>().size)
    }

    @Test
    fun aLineShowsItsDisruptionsAndItsButtonSubscribesItAllDayThenCancelsIt() {
        // The token is given before the screen opens, so the subscription the button creates has
        // an address.
        Robolectric.setupService(QualanixFirebaseMessagingService::class.java).onNewToken("device-token")
        val activity = openTrafficScreen()
        val pager = activity.findViewById<ViewPager2>(R.id.view_pager_all_disruptions)
        // The first category page's list of lines, reached the same way rows does, but at position
        // 0. The T1 row is then picked by its code text and clicked.
        val lines = ((pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(0)!!.itemView as FrameLayout).getChildAt(0) as RecyclerView
        (0 until lines.childCount).map { lines.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.text_view_holder_disrupted_line_code).text == "T1" }.performClick()
        waitFor { activity.findViewById<RecyclerView>(R.id.recycler_view_disruptions)?.childCount ?: 0 > 0 }
        // The first card of the line's disruptions list must be T1's disruption title.
        val card = activity.findViewById<RecyclerView>(R.id.recycler_view_disruptions).getChildAt(0)
        assertEquals("T1: delays near Market Square", card.findViewById<TextView>(R.id.text_view_holder_disruption_title).text.toString())

        // Not subscribed yet: the alert button subscribes the line all day, every day.
        val alert = activity.findViewById<View>(R.id.image_button_disruptions_my_alert)
        // performClick on a view without a listener does nothing, so the test waits for one to be
        // attached before clicking.
        waitFor { alert.hasOnClickListeners() }
        alert.performClick()
        // The selected state flips once the subscription is made. The server is queried only after
        // that.
        waitFor { alert.isSelected }
        val subscriber = SecurePrefs.getString(TrafficSdk.getInstance().prefs, "journey:key:subscriberId")!!
        // single() checks that the click created exactly one subscription for this subscriber.
        val held = runBlocking { SubscriberApiModule(AppConfig.TEST).api.getSubscriber(subscriber) }.body()!!.subscriptions.single()
        assertEquals("line:OST:T1", held.ptObjects.first().id)
        // A line subscribed from the button gets one slot, 00:00 to 23:59, like a use case add
        // with no periods.
        assertEquals("00:00" to "23:59", held.timeRanges.single().timeSlots.single().let { it.begin to it.end })

        // Subscribed: the same button cancels the line's alert on the alert server.
        alert.performClick()
        waitFor { !alert.isSelected }
        // After the second click the subscriber still exists but holds zero subscriptions.
        assertEquals(0, runBlocking { SubscriberApiModule(AppConfig.TEST).api.getSubscriber(subscriber) }.body()!!.subscriptions.size)
    }

    @Test
    fun theFiltersNarrowTheScreenToTheChosenNetwork() {
        val activity = openTrafficScreen()
        activity.findViewById<View>(R.id.material_button_all_disruptions_filters).performClick()
        // A count above 1 means the network rows have arrived next to the first row.
        waitFor { (activity.findViewById<RecyclerView>(R.id.recycler_view_filters)?.childCount ?: 0) > 1 }
        val filters = activity.findViewById<RecyclerView>(R.id.recycler_view_filters)
        val names = (0 until filters.childCount).map { filters.getChildAt(it).findViewById<TextView>(R.id.text_view_holder_filter_network).text.toString() }
        // Row 0 is the all-networks choice, and each later row is one network.
        assertEquals(listOf("All networks", "Ostvale Transit"), names)
        // The network is picked by clicking its row's overlay view. Apply then closes the filters.
        filters.getChildAt(1).findViewById<View>(R.id.view_holder_filter_network_overlay).performClick()
        activity.findViewById<View>(R.id.material_button_filters_apply).performClick()

        // Back on the disruptions screen, the lines are those of the chosen network.
        waitFor { activity.findViewById<View>(R.id.material_button_all_disruptions_filters)?.isEnabled == true && rows(activity).isNotEmpty() }
        // single() also checks that exactly one AllDisruptionsFragment is attached after the
        // filters close.
        val screen = activity.supportFragmentManager.fragments.filterIsInstance<AllDisruptionsFragment>().single()
        // The view model's selection holds the picked network's id.
        assertEquals("network:OST", screen.getViewModel().selectedNetwork?.id)
        assertEquals(setOf("M1", "T1", "12"), rows(activity).map { it.first }.toSet())

        // Opened again, the filters keep the chosen network checked, and applying them keeps it.
        activity.findViewById<View>(R.id.material_button_all_disruptions_filters).performClick()
        // Reads each row's radio state. It returns an empty list while the filter list is not on
        // screen.
        fun checked() = activity.findViewById<RecyclerView>(R.id.recycler_view_filters)?.let { list ->
            (0 until list.childCount).map { list.getChildAt(it).findViewById<android.widget.RadioButton>(R.id.material_radio_button_holder_filter_network).isChecked }
        }.orEmpty()
        waitFor { checked().size > 1 }
        // The chosen network, row 1, is still checked, and the all-networks row is not.
        assertEquals(listOf(false, true), checked())
        activity.findViewById<View>(R.id.material_button_filters_apply).performClick()
        waitFor { activity.findViewById<View>(R.id.material_button_all_disruptions_filters)?.isEnabled == true && rows(activity).isNotEmpty() }
        // Applying again without a change leaves the selection on the same network.
        assertEquals("network:OST", screen.getViewModel().selectedNetwork?.id)
    }

    @Test
    fun myAlertsListTheSubscribedLinesByCategoryAndDeleteOne() {
        Robolectric.setupService(QualanixFirebaseMessagingService::class.java).onNewToken("device-token")
        fun line(code: String, mode: String) = LineDomain(code, "F59C00", CommercialModeDomain("commercial_mode:$mode", mode), "line:OST:$code", code,
            NetworkDomain("network:OST", "Ostvale Transit", emptyList()), "physical_mode:$mode", "FFFFFF")
        // A tramway line and a train line are subscribed through the use case before the screen
        // opens, so my alerts has two lines of different modes to list.
        runBlocking(Dispatchers.IO) {
            SubscriptionUseCase(SubscriptionRepository(), TrafficCoverageRepository(), 0)
                .handleRequest(SubscriptionsParams(listOf(line("T1", "Tramway") to emptyList(), line("R", "Train") to emptyList())))
        }
        val activity = openTrafficScreen()
        activity.findViewById<View>(R.id.material_button_all_disruptions_my_alerts).performClick()
        fun shown() = activity.findViewById<RecyclerView>(R.id.recycler_view_traffic_my_alerts)?.let { list ->
            (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.text_view_holder_my_alert_code).text.toString() }
        }.orEmpty()
        waitFor { shown().size == 2 }
        // Compared as a set, so the order the list shows them in does not matter.
        assertEquals(setOf("T1", "R"), shown().toSet())

        // The public transport tab keeps the tramway line, not the train.
        val tabs = activity.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tab_layout_traffic_my_alerts_mode_filter)
        // The tab at index 1 filters by mode. waitFor holds until only T1 is shown.
        tabs.getTabAt(1)!!.select()
        waitFor { shown() == listOf("T1") }
        assertEquals(listOf("T1"), shown())

        // Deleting it cancels it on the alert server: the list reloads without it.
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view_traffic_my_alerts)
        // Tab 0 is selected again and the test waits for both rows, so T1's row is on screen to be
        // deleted.
        tabs.getTabAt(0)!!.select()
        waitFor { shown().size == 2 }
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.text_view_holder_my_alert_code).text == "T1" }
            .findViewById<View>(R.id.material_button_holder_my_alert_delete).performClick()
        // Waits until R is the only row left.
        waitFor { shown() == listOf("R") }
        assertEquals(listOf("R"), shown())
        val subscriber = SecurePrefs.getString(TrafficSdk.getInstance().prefs, "journey:key:subscriberId")!!
        val held = runBlocking { SubscriberApiModule(AppConfig.TEST).api.getSubscriber(subscriber) }.body()!!.subscriptions
        // The server keeps only R, so the delete cancelled T1 on the server rather than only
        // hiding its row.
        assertEquals(listOf("line:OST:R"), held.map { it.ptObjects.first().id })
    }

    @Test
    fun aDeletionAnsweredBeforeAnyListIsShownReportsAnEmptyList() {
        var reported: List<SubscribedLineModel>? = null
        // The handler gets a LineSearchViewModel built with null, null and is invoked straight
        // away with a successful outcome.
        AlertSubscriptionHandler(LineSearchViewModel(null, null), { reported = it }, "subscription-1", 0)
            .invoke(Outcome.success(Unit))
        // Even with no list loaded, the callback must receive an empty list, neither skipped nor
        // given null.
        assertEquals(emptyList<SubscribedLineModel>(), reported)
    }

    @Test
    fun theTimeDialogShownAgainWithoutItsCallbackClosesOnOk() {
        // The theme is set before setup() creates the activity, so the views the dialog inflates
        // can resolve its attributes.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.Theme_Qualanix) }.setup().get()
        // As after a rotation: the dialog is back, but its opener's callback was taken by the one before.
        val dialog = TimeDialogFragment().apply { arguments = bundleOf("timeDialog:arg:color" to -1, "timeDialog:arg:selection" to DateTime.now()) }
        // The dialog is shown under its own instanceTag, which the final lookup uses.
        dialog.show(activity.supportFragmentManager, dialog.instanceTag)
        // Idling runs the pending fragment transaction so the dialog exists before its button is
        // found.
        ShadowLooper.idleMainLooper()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.material_button_time_dialog_ok).performClick()
        ShadowLooper.idleMainLooper()
        // A null lookup shows that OK removed the dialog even without a callback to deliver the
        // time to.
        assertEquals(null, activity.supportFragmentManager.findFragmentByTag(dialog.instanceTag))
    }

    @Test
    fun anAlertsDaysAndTimeSlotAreEditedAndSaved() {
        Robolectric.setupService(QualanixFirebaseMessagingService::class.java).onNewToken("device-token")
        val tramway = LineDomain("T1", "F59C00", CommercialModeDomain("commercial_mode:Tramway", "Tramway"), "line:OST:T1", "T1",
            NetworkDomain("network:OST", "Ostvale Transit", emptyList()), "physical_mode:Tramway", "FFFFFF")
        runBlocking(Dispatchers.IO) {
            // T1 is added with no periods, so the editor opens on the all-day alert.
            SubscriptionUseCase(SubscriptionRepository(), TrafficCoverageRepository(), 0).handleRequest(SubscriptionsParams(listOf(tramway to emptyList())))
        }
        val activity = openTrafficScreen()
        activity.findViewById<View>(R.id.material_button_all_disruptions_my_alerts).performClick()
        waitFor { (activity.findViewById<RecyclerView>(R.id.recycler_view_traffic_my_alerts)?.childCount ?: 0) > 0 }
        // Row 0 is T1, the only subscribed line.
        activity.findViewById<RecyclerView>(R.id.recycler_view_traffic_my_alerts).getChildAt(0).performClick()

        // The all-day alert shows one period with no day set: Monday and Tuesday from 08:00 are set on it.
        waitFor { activity.findViewById<View>(R.id.material_button_holder_period_edit_alert_monday) != null }
        activity.findViewById<View>(R.id.material_button_holder_period_edit_alert_monday).performClick()
        activity.findViewById<View>(R.id.material_button_holder_period_edit_alert_tuesday).performClick()
        // The start time button opens the time dialog, and idling lets it show.
        activity.findViewById<View>(R.id.material_button_holder_period_edit_alert_start_time).performClick()
        ShadowLooper.idleMainLooper()
        val picker = ShadowDialog.getLatestDialog()
        // Hour 8 and minute 0 are set directly on the picker before OK reads them.
        picker.findViewById<TimePicker>(R.id.time_picker_time_dialog).apply { hour = 8; minute = 0 }
        picker.findViewById<View>(R.id.material_button_time_dialog_ok).performClick()
        val valid = activity.findViewById<View>(R.id.floating_action_button_edit_alert_valid)
        // After the day and time edits, the save button must be visible.
        assertEquals(View.VISIBLE, valid.visibility)
        valid.performClick()

        // Saved on the alert server (PATCH), the screen goes back to my alerts.
        waitFor { activity.findViewById<View>(R.id.recycler_view_edit_alert) == null }
        val subscriber = SecurePrefs.getString(TrafficSdk.getInstance().prefs, "journey:key:subscriberId")!!
        // Each single() call checks one subscription holding exactly one time range.
        val range = runBlocking { SubscriberApiModule(AppConfig.TEST).api.getSubscriber(subscriber) }.body()!!.subscriptions.single().timeRanges.single()
        // The days are read Monday to Sunday, so only the first two are true.
        assertEquals(listOf(true, true, false, false, false, false, false), range.subscriptionDays.let {
            listOf(it.monday, it.tuesday, it.wednesday, it.thursday, it.friday, it.saturday, it.sunday)
        })
        // The start moved to 08:00, and the end keeps 23:59 from the all-day alert.
        assertEquals("08:00" to "23:59", range.timeSlots.single().let { it.begin to it.end })
    }
}
