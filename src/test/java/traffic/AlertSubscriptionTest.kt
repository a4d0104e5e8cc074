/*
 * Drives SubscriptionUseCase against a local AlertSubscriptionServer, then reads the results back
 * two ways: from the server through the API module, and from the SDK's traffic database mirror.
 * Each test first hands the push service a token, because the subscriptions sent to the server
 * carry it as their address. The subscriber id is read from the SDK's secure prefs after the first
 * add, so every later lookup depends on that add having run first. The use case calls run inside
 * runBlocking on the IO dispatcher, and the test waits for each one to finish before asserting.
 */
package traffic

import com.valratix.mobi.notification.QualanixFirebaseMessagingService
import app.alerts3.SubscriptionIdParams
import app.alerts3.SubscriptionParams
import app.alerts3.SubscriptionUseCase
import app.alerts3.SubscriptionsParams
import app.auth.flow.SubscriptionRepository
import app.auth.flow.TrafficCoverageRepository
import app.domain.report.CommercialModeDomain
import app.domain.report.LineDomain
import app.domain.report.NetworkDomain
import app.network.SubscriptionRepository as SubscriberApiModule
import app.prefs.SecurePrefs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import landador.io.Outcome
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Robolectric
import stubs.alerts.AlertSubscriptionServer
import traffic.config.AppConfig
import traffic.config.TrafficSdk

/**
 * Alert subscriptions, from the app's start (QualanixApp initializes TrafficSdk, the push service
 * hands it the token): a line is subscribed all day, every day; the next line goes to the same
 * subscriber; removing one cancels it there and in the mirror. The use case runs on the IO
 * dispatcher, as DragCallback runs it.
 */
@RunWith(RobolectricTestRunner::class)
class AlertSubscriptionTest {
    companion object {
        /**
         * One server serves the whole class. The string its start call returns is published as
         * alerts.base_url before any test runs.
         */
        private val server = AlertSubscriptionServer()

        @BeforeClass @JvmStatic
        fun start() {
            System.setProperty("alerts.base_url", server.start(0))
        }

        @AfterClass @JvmStatic
        fun stop() {
            server.stop()
            // The property is cleared after the server stops, so a later class that starts its own
            // server sets it again instead of finding this stopped one.
            System.clearProperty("alerts.base_url")
        }
    }

    /**
     * Builds a tramway line on the same network, with only the id and code changing. The id is
     * what the server's first pt object and the mirror lookup are matched on.
     */
    private fun line(id: String, code: String) = LineDomain(code, "F59C00", CommercialModeDomain("commercial_mode:Tramway", "Tramway"),
        id, code, NetworkDomain("network:OST", "Ostvale Transit", emptyList()), "physical_mode:Tramway", "FFFFFF")

    @Test
    fun linesAreSubscribedAllDayUnderOneSubscriber() {
        // The token is given before TrafficSdk is used, so the subscriptions created below carry
        // it. The address assert checks this.
        Robolectric.setupService(QualanixFirebaseMessagingService::class.java).onNewToken("device-token")
        val sdk = TrafficSdk.getInstance()
        // runBlocking keeps the test waiting until the suspend calls finish, while Dispatchers.IO
        // keeps them off the main thread.
        runBlocking(Dispatchers.IO) { subscribeTwoLines(sdk) }
    }

    @Test
    fun aLineIsSubscribedAgainWhenItsSubscriberIsGoneFromTheServer() {
        Robolectric.setupService(QualanixFirebaseMessagingService::class.java).onNewToken("device-token")
        val sdk = TrafficSdk.getInstance()
        val api = SubscriberApiModule(AppConfig.TEST).api
        val tram = line("line:OST:T1", "T1")
        runBlocking(Dispatchers.IO) {
            // T1 is added with an empty period list. This creates the subscriber whose id is read
            // next.
            SubscriptionUseCase(SubscriptionRepository(), TrafficCoverageRepository(), 0).handleRequest(SubscriptionsParams(listOf(tram to emptyList())))
            val gone = SecurePrefs.getString(sdk.prefs, "journey:key:subscriberId")!!
            // The server-side id of T1's subscription, found through its first pt object. The edit
            // below is addressed with it.
            val subscription = api.getSubscriber(gone).body()!!.subscriptions.first { it.ptObjects.first().id == "line:OST:T1" }.id!!
            // The mirror row supplies the local uid that the edit params carry alongside the
            // server id.
            val row = sdk.database.getTrafficDao().findBySubscriptionId(sdk.configuration.coverage, "line:OST:T1")!!
            // Deleting the whole subscriber leaves the prefs and the mirror row pointing at an id
            // the server no longer knows. That mismatch is the case under test.
            api.deleteSubscriber(gone)

            // The line's alert edited: a new subscriber takes it.
            val edited = SubscriptionUseCase(SubscriptionRepository(), TrafficCoverageRepository(), 2)
                .handleRequest(SubscriptionParams(row.alertSubscription.uid!!, subscription, emptyList(), tram)) as Outcome<*>
            // A null failure means the edit went through despite the missing subscriber, instead
            // of reporting an error.
            assertNull(edited.failure)
            // The id is read again because the edit may store a new subscriber id. The assert
            // checks that this subscriber holds T1 and nothing else.
            val subscriber = SecurePrefs.getString(sdk.prefs, "journey:key:subscriberId")!!
            assertEquals(listOf("line:OST:T1"), api.getSubscriber(subscriber).body()!!.subscriptions.map { it.ptObjects.first().id })
        }
    }

    private suspend fun subscribeTwoLines(sdk: TrafficSdk) {
        // A single use case instance, built with 0, handles both adds. The second add therefore
        // runs after the first has stored the subscriber id.
        val addLines = SubscriptionUseCase(SubscriptionRepository(), TrafficCoverageRepository(), 0)
        @Suppress("UNCHECKED_CAST")
        val added = addLines.handleRequest(SubscriptionsParams(listOf(line("line:OST:T1", "T1") to emptyList()))) as Outcome<Boolean>
        assertEquals(true, added.success)
        val subscriber = SecurePrefs.getString(sdk.prefs, "journey:key:subscriberId")!!
        addLines.handleRequest(SubscriptionsParams(listOf(line("line:OST:M1", "M1") to emptyList())))
        // The id is unchanged after the M1 add, which shows M1 joined the existing subscriber
        // rather than creating a new one.
        assertEquals(subscriber, SecurePrefs.getString(sdk.prefs, "journey:key:subscriberId"))

        val held = SubscriberApiModule(AppConfig.TEST).api.getSubscriber(subscriber).body()!!.subscriptions
        // The server lists the subscriptions in the order of the adds, T1 first and M1 second.
        assertEquals(listOf("line:OST:T1", "line:OST:M1"), held.map { it.ptObjects.first().id })
        // A line added with no periods gets exactly one time range holding one slot, 00:00 to
        // 23:59. Each single() call fails if there are more.
        val allDay = held.first().timeRanges.single()
        assertEquals("00:00" to "23:59", allDay.timeSlots.single().let { it.begin to it.end })
        assertEquals("device-token", held.first().address)
        // The mirror is looked up by coverage and line id. The subscription id it stores must
        // equal the server's id for T1.
        val mirrored = sdk.database.getTrafficDao().findBySubscriptionId(sdk.configuration.coverage, "line:OST:T1")
        assertEquals(held.first().id, mirrored?.alertSubscription?.subscriptionId)

        // Removing the first line cancels it on the server and drops its mirror row.
        val removeLine = SubscriptionUseCase(SubscriptionRepository(), TrafficCoverageRepository(), 1)
        // The removal carries both the mirror's local uid and the server id. The two asserts after
        // it check both sides: the server subscription and the mirror row.
        removeLine.handleRequest(SubscriptionIdParams(mirrored!!.alertSubscription.uid!!, held.first().id!!))
        val left = SubscriberApiModule(AppConfig.TEST).api.getSubscriber(subscriber).body()!!.subscriptions
        assertEquals(listOf("line:OST:M1"), left.map { it.ptObjects.first().id })
        // A null row shows the mirror entry was deleted outright, not just unlinked.
        assertNull(sdk.database.getTrafficDao().findBySubscriptionId(sdk.configuration.coverage, "line:OST:T1"))
    }
}
