/*
 * Initialises the service registry once for the class in the SBX environment, alongside the
 * class-wide transit rule. It then runs FavoriteLiveDataUseCase in two modes: 0 fetches next
 * departures by line and stop area, and 1 fetches availability for a point of interest by id and
 * type. Each result is an Outcome, read through success or isFailure.
 */
package app.favorites

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.coroutine.SdkDataFetcher
import bookmarks.BookmarkSdk
import domain.AvailabilityResult
import domain.DepartureGroup
import expert.ExpertEnvironment
import expert.ServiceRegistry
import kotlinx.coroutines.runBlocking
import landador.io.Outcome
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import common.TransitStandIn
import org.junit.ClassRule
import ui.transport.PoiType

/** What the favorites' rows show beside a saved station, bike station or car park, from the transit API. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FavoriteLiveDataTest {
    companion object {
        @ClassRule @JvmField val transit = TransitStandIn()

        @BeforeClass @JvmStatic
        fun start() {
            // Runs once before any test in the class.
            ServiceRegistry.getInstance().initialize("test-token", ExpertEnvironment.SBX)
        }
    }

    @Test
    fun nextDeparturesPerDirectionAndAvailabilityOfBikeStationsAndCarParks() = runBlocking {
        BookmarkSdk.getInstance().init(ApplicationProvider.getApplicationContext())
        @Suppress("UNCHECKED_CAST")
        val groups = (FavoriteLiveDataUseCase(SdkDataFetcher(), 0)
            .execute(LineStopAreaParams("line:OST:M1", "stop_area:OST:CEN")) as Outcome<List<DepartureGroup>>).success!!
        // Central Station is mid-line: one group per direction, none of it real time.
        assertEquals(setOf("Parkside", "University"), groups.map { it.label }.toSet())
        // The double-bang fails the test if any passage leaves its real-time flag null.
        assertTrue(groups.all { group -> group.passages.none { it.isRealTime!! } })

        val availability = FavoriteLiveDataUseCase(SdkDataFetcher(), 1)
        // Results are compared as whole values, so every field must match, including the status
        // text's case: "OPEN" here and "open" for the car park.
        assertEquals(AvailabilityResult(15, 9, 0, 6, 0, "OPEN"),
            (availability.execute(FavoriteParams("poi:OST:BSS1", PoiType.BSS)) as Outcome<*>).success)
        assertEquals(AvailabilityResult(0, 0, 410, 120, 280, "open"),
            (availability.execute(FavoriteParams("poi:OST:PARK1", PoiType.CAR_PARK)) as Outcome<*>).success)
        // An unknown point of interest is a failure, not an empty availability.
        assertTrue((availability.execute(FavoriteParams("poi:OST:NONE", PoiType.BSS)) as Outcome<*>).isFailure())
    }
}
