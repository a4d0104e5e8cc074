/*
 * Walks the new-alert path on the traffic screen: my alerts, its add button, a line search by
 * name, the period editor, and the save. It then checks the resulting subscription on a local
 * AlertSubscriptionServer. Before each test, ServiceRegistry is rebuilt and the active network
 * reports internet capability. Each screen loads asynchronously, so the test polls with waitFor,
 * which idles the main looper, before touching the next view. The server is queried with the
 * subscriber id the save stores in the SDK's secure prefs.
 */
package traffic

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.prefs.SecurePrefs
import app.subscriptions.SubscribedAlertDialog
import com.garlato.landador.sdk.engine.design.component.ClearableEditText
import com.valratix.mobi.R
import com.valratix.mobi.notification.QualanixFirebaseMessagingService
import com.valratix.mobi.presentation.ui.traffic.QualanixTrafficActivity
import common.TransitStandIn
import expert.ExpertEnvironment
import expert.ServiceRegistry
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.alerts.AlertSubscriptionServer
import traffic.config.AppConfig
import traffic.config.TrafficSdk
import app.network.SubscriptionRepository

/** A new alert: my alerts' add button, the line found by name, its days set and saved (POST). */
@RunWith(RobolectricTestRunner::class)
class NewAlertTest {
    companion object {
        @ClassRule @JvmField val transit = TransitStandIn()
        private val alerts = AlertSubscriptionServer()

        @BeforeClass @JvmStatic
        fun start() {
            // The alert server's URL is published before any activity is built.
            System.setProperty("alerts.base_url", alerts.start(0))
        }

        @AfterClass @JvmStatic
        fun stop() {
            alerts.stop()
            // Cleared after the server stops, so another class can set its own.
            System.clearProperty("alerts.base_url")
        }
    }

    @Before
    fun connect() {
        // Nulling the singleton makes getInstance build a fresh registry for this test.
        ServiceRegistry.instance = null
        ServiceRegistry.getInstance().initialize("test-token", ExpertEnvironment.SBX)
        // The connectivity shadow reports internet capability on the active network.
        val connectivity = ApplicationProvider.getApplicationContext<Context>().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    private fun waitFor(condition: () -> Boolean) {
        // Up to 100 checks 50 ms apart, about 5 seconds in all. The 400 ms search delay fits well
        // inside that.
        for (i in 0 until 100) if (!condition()) Thread.sleep(50).also { ShadowLooper.idleMainLooper() }
    }

    @Test
    fun aLineFoundByNameIsSubscribedAsANewAlert() {
        // The token is given first so the new subscription has an address.
        Robolectric.setupService(QualanixFirebaseMessagingService::class.java).onNewToken("device-token")
        val activity = Robolectric.buildActivity(QualanixTrafficActivity::class.java).setup().get()
        // Waits for the my alerts button to be in the view hierarchy before clicking it.
        waitFor { activity.findViewById<View>(R.id.material_button_all_disruptions_my_alerts) != null }
        activity.findViewById<View>(R.id.material_button_all_disruptions_my_alerts).performClick()
        waitFor { activity.findViewById<View>(R.id.image_button_traffic_my_alerts_add) != null }
        // The add button opens the line search.
        activity.findViewById<View>(R.id.image_button_traffic_my_alerts_add).performClick()

        // The search runs 400 ms after the last key: the tramway line T1 is found by name.
        waitFor { activity.findViewById<View>(R.id.clearable_edit_text_auto_completion_search) != null }
        // The text goes into ClearableEditText's inner editText, which starts the delayed search.
        activity.findViewById<ClearableEditText>(R.id.clearable_edit_text_auto_completion_search).editText!!.setText("T1")
        // Reads whatever rows the completion list currently has on screen.
        fun found() = activity.findViewById<RecyclerView>(R.id.recycler_view_auto_completion).let { list ->
            (0 until list.childCount).map { list.getChildAt(it) }
        }
        waitFor { found().isNotEmpty() }
        // first picks the row whose line text is exactly T1, in case other rows match the search
        // too.
        found().first { it.findViewById<TextView>(R.id.text_view_holder_auto_completion_item_line).text == "T1" }.performClick()

        // Its alert schedule: Monday set, saved as a new subscription.
        waitFor { activity.findViewById<View>(R.id.material_button_holder_period_edit_alert_monday) != null }
        // Only Monday is set before saving.
        activity.findViewById<View>(R.id.material_button_holder_period_edit_alert_monday).performClick()
        activity.findViewById<View>(R.id.floating_action_button_edit_alert_valid).performClick()
        // The SubscribedAlertDialog appearing marks the save as answered, so the server is read
        // only after it shows.
        waitFor { ShadowDialog.getLatestDialog() is SubscribedAlertDialog }
        val subscriber = SecurePrefs.getString(TrafficSdk.getInstance().prefs, "journey:key:subscriberId")!!
        // single() checks that the POST created exactly one subscription for the subscriber.
        val held = runBlocking { SubscriptionRepository(AppConfig.TEST).api.getSubscriber(subscriber) }.body()!!.subscriptions.single()
        // The new subscription's first pt object is the T1 line picked in the search.
        assertEquals("line:OST:T1", held.ptObjects.first().id)
        // The days are read Monday to Sunday, so only the first one is true.
        assertEquals(listOf(true, false, false, false, false, false, false), held.timeRanges.single().subscriptionDays.let {
            listOf(it.monday, it.tuesday, it.wednesday, it.thursday, it.friday, it.saturday, it.sunday)
        })
    }
}
