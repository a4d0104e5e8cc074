/*
 * Saves a station with one metro line through BookmarkApi, then builds FavoritesViewModel from the
 * AppDependencies factory and runs its transports use case. The test polls two LiveData values in
 * turn: first the station rows, then the departures for that stop area. ServiceRegistry is
 * initialised once before the class's tests, and BookmarkSdk must be initialised before the API is
 * used. The two refresh jobs are cancelled at the end so their repeating work does not keep
 * running after the test.
 */
package app.favorites2

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.base.BaseViewModel.Companion.generateUuid
import app.bookmark.LineBookmark
import app.bookmark.StationBookmark
import app.bookmark4.BookmarkApi
import app.bookmark4.LandadorModuleRegistry
import app.favorites.Params
import bookmark.config.AppDependencies
import bookmarks.BookmarkSdk
import com.google.android.gms.maps.model.LatLng
import common.TransitStandIn
import expert.ExpertEnvironment
import expert.ServiceRegistry
import model.FavoriteStationModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.Executors

/** The transports tab's data: a station the schedule saved comes with its next departures, refreshed as configured. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FavoriteTransportsTest {
    companion object {
        /**
         * Applied once around the whole class.
         */
        @ClassRule @JvmField val transit = TransitStandIn()

        @BeforeClass @JvmStatic
        fun start() {
            // Runs once before any test of the class, with a test token and the SBX environment.
            ServiceRegistry.getInstance().initialize("test-token", ExpertEnvironment.SBX)
        }
    }

    /**
     * Polls up to 200 times (about 10 s at 50 ms a round). It returns the first non-null value or
     * throws AssertionError("no value").
     */
    private fun <T> await(value: () -> T?): T {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            // The non-local return leaves await with the value as soon as one appears.
            value()?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("no value")
    }

    @Test
    fun aSavedStationComesWithItsNextDepartures() {
        // Initialised before the API and the view model factory are used.
        BookmarkSdk.getInstance().init(ApplicationProvider.getApplicationContext())
        val api = BookmarkApi(LandadorModuleRegistry.flagProvider.getInstance().navigationHook)
        val metro = LineBookmark("line:OST:M1", "M1", "0064B0", "commercial_mode:Metro", "Metro",
            "physical_mode:Metro", "network:OST", "Ostvale", "FFFFFF")
        // get() blocks until the station is saved, so the use case below reads it.
        Executors.newSingleThreadExecutor().submit {
            api.saveStation("3m2Kvc6fW7NJjFJB6HbO9bCrczmbfBdA", StationBookmark("stop_area:OST:CEN", LatLng(47.0, 3.0), "Central", listOf(metro)))
        }.get()
        val viewModel = AppDependencies.getInstance().bookmarkComponent.viewModelFactoryProvider.get().create(FavoritesViewModel::class.java)

        // Starts the load with a new request id. The rows and departures then arrive through
        // LiveData.
        viewModel.fetchFavoriteTransportsUseCase(generateUuid(), ModalResultObserver(viewModel, 2), Params())
        // Cast to a nullable list so await keeps polling while nothing has been posted.
        val rows = await { viewModel.transportsLiveData.value as List<*>? }
        // Exactly one row, the seeded station, by its name.
        assertEquals(listOf("Central"), rows.map { (it as FavoriteStationModel).name })
        val departures = await { viewModel.departuresLiveData.value }
        // The departures belong to the seeded stop area and must list at least one departure.
        assertEquals("stop_area:OST:CEN", departures.stopAreaId)
        assertTrue(departures.nextDepartures.isNotEmpty())
        // Both refresh jobs may be null, hence the safe calls. Cancelling them stops work that
        // would outlast the test.
        viewModel.departuresRefresh?.cancel()
        viewModel.availabilityRefresh?.cancel()
    }
}
