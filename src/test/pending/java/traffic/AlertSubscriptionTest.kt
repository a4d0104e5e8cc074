package traffic

import androidx.test.core.app.ApplicationProvider
import app.alerts3.SubscriptionUseCase
import app.alerts3.SubscriptionsParams
import app.auth.flow.SubscriptionRepository
import app.auth.flow.TrafficCoverageRepository
import app.domain.report.CommercialModeDomain
import app.domain.report.LineDomain
import app.domain.report.NetworkDomain
import app.network.SubscriptionRepository as SubscriberApiModule
import app.prefs.SecurePrefs
import kotlinx.coroutines.runBlocking
import landador.io.Outcome
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.alerts.AlertSubscriptionServer
import traffic.config.AppConfig
import traffic.config.TrafficSdk

/**
 * Alert subscriptions (waits here until TrafficSdk holds the traffic database): a line is
 * subscribed all day, every day; the next line goes to the same subscriber.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AlertSubscriptionTest {
    companion object {
        private val server = AlertSubscriptionServer()

        @BeforeClass @JvmStatic
        fun start() {
            System.setProperty("alerts.base_url", server.start(0))
        }

        @AfterClass @JvmStatic
        fun stop() = server.stop()
    }

    private fun line(id: String, code: String) = LineDomain(code, "F59C00", CommercialModeDomain("commercial_mode:Tramway", "Tramway"),
        id, code, NetworkDomain("network:OST", "Ostvale Transit", emptyList()), "physical_mode:Tramway", "FFFFFF")

    @Test
    fun linesAreSubscribedAllDayUnderOneSubscriber() = runBlocking {
        val sdk = TrafficSdk.getInstance().apply {
            initialize(ApplicationProvider.getApplicationContext())
            firebaseToken = "device-token"
        }
        val addLines = SubscriptionUseCase(SubscriptionRepository(), TrafficCoverageRepository(), 0)
        @Suppress("UNCHECKED_CAST")
        val added = addLines.handleRequest(SubscriptionsParams(listOf(line("line:OST:T1", "T1") to emptyList()))) as Outcome<Boolean>
        assertEquals(true, added.success)
        val subscriber = SecurePrefs.getString(sdk.prefs, "journey:key:subscriberId")!!
        addLines.handleRequest(SubscriptionsParams(listOf(line("line:OST:M1", "M1") to emptyList())))
        assertEquals(subscriber, SecurePrefs.getString(sdk.prefs, "journey:key:subscriberId"))

        val held = SubscriberApiModule(AppConfig.TEST).api.getSubscriber(subscriber).body()!!.subscriptions
        assertEquals(listOf("line:OST:T1", "line:OST:M1"), held.map { it.ptObjects.first().id })
        val allDay = held.first().timeRanges.single()
        assertEquals("00:00" to "23:59", allDay.timeSlots.single().let { it.begin to it.end })
        assertEquals("device-token", held.first().address)
    }
}
