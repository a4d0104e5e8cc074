/*
 * Checks the traffic use cases over the class's transit rule: line reports keyed by line code with
 * each disruption's level, the network list, a line found by its code, and one line's disruptions.
 * The service registry is initialised once per class, and each test initialises TrafficSdk before
 * its requests. Each success is read with !!, so a failed request fails as a null pointer
 * exception rather than as an assertion.
 */
package traffic

import androidx.test.core.app.ApplicationProvider
import app.alerts3.FilterParams
import app.alerts3.LineReportLookupUseCase
import app.alerts3.LineReportUseCase
import app.alerts3.NetworksUseCase
import app.alerts3.PagedDisruptionParams
import app.alerts3.ScreenLineParams
import app.domain.report.DisruptionDomain
import app.auth.flow.NetworkListFetcher
import app.auth.flow.PtObjectsFetcher
import app.auth.flow.TrafficReportClient
import app.domain.report.LineReportsDomain
import app.domain.report.NetworkDomain
import expert.ExpertEnvironment
import expert.ServiceRegistry
import kotlinx.coroutines.runBlocking
import landador.io.Outcome
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import common.TransitStandIn
import org.junit.ClassRule
import traffic.config.ScreenKey
import traffic.config.TrafficSdk

/** Disruptions per line and per network, as the traffic screens fetch them from the transit API. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class TrafficDisruptionsTest {
    companion object {
        @ClassRule @JvmField val transit = TransitStandIn()

        @BeforeClass @JvmStatic
        fun start() {
            ServiceRegistry.getInstance().initialize("test-token", ExpertEnvironment.SBX)
        }
    }

    /**
     * The block's last expression is assertEquals, so runBlocking yields Unit and the method keeps
     * the void signature that JUnit 4 needs.
     */
    @Test
    fun allDisruptionsAreGroupedByLineWithTheirSeverity() = runBlocking {
        TrafficSdk.getInstance().initialize(ApplicationProvider.getApplicationContext())
        @Suppress("UNCHECKED_CAST")
        val outcome = LineReportUseCase(TrafficReportClient()).handleRequest(PagedDisruptionParams(0, arrayListOf(), null)) as Outcome<LineReportsDomain>
        val reports = outcome.success!!.lineReports
        // Each line's report carries the disruptions its line links to, with the level of their effect.
        val levels = reports.associate { report -> report.line.code to report.disruptions.map { it.id to it.level } }
        // associate keeps the last report for a code. One disruption linked to two lines shows in
        // both, as dis:OST:3 does for M1 and R. 103 and 102 are the levels LinesBrowserTest
        // expects of disruptionLevel for NO_SERVICE and DETOUR.
        assertEquals(mapOf(
            "M1" to listOf("dis:OST:3" to 103), "R" to listOf("dis:OST:3" to 103),
            "T1" to listOf("dis:OST:1" to 102), "12" to listOf("dis:OST:2" to 102),
        ), levels)
        assertEquals("Europe/Paris", TrafficSdk.getInstance().region)

        @Suppress("UNCHECKED_CAST")
        val networks = (NetworksUseCase(NetworkListFetcher()).handleRequest(FilterParams()) as Outcome<List<NetworkDomain>>).success!!
        assertEquals(listOf("network:OST"), networks.map { it.id })
    }

    @Test
    fun aLineToSubscribeIsFoundByItsCode() = runBlocking {
        TrafficSdk.getInstance().initialize(ApplicationProvider.getApplicationContext())
        val lines = PtObjectsFetcher().fetchPtObjects("T1", ScreenKey.SUBSCRIPTIONS_LIST).success!!
        // first() throws NoSuchElementException if the lookup by code returns no line.
        val t1 = lines.first()
        assertEquals("line:OST:T1" to "T1", t1.id to t1.code)
        assertEquals("network:OST", t1.network?.id)
    }

    @Test
    fun aLineListsOnlyItsOwnDisruptions() = runBlocking {
        TrafficSdk.getInstance().initialize(ApplicationProvider.getApplicationContext())
        @Suppress("UNCHECKED_CAST")
        val disruptions = (LineReportLookupUseCase(TrafficReportClient()).handleRequest(ScreenLineParams("line:OST:M1")) as Outcome<List<DisruptionDomain>>).success!!
        assertEquals(listOf("dis:OST:3"), disruptions.map { it.id })
        // single() also throws unless exactly one disruption came back.
        assertEquals("future", disruptions.single().status)
    }
}
