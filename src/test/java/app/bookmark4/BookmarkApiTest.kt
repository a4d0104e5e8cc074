/*
 * Exercises BookmarkApi, built from the registry's navigation hook after the bookmark SDK is
 * initialised, with per-module caller keys. One test saves, fetches and deletes a station with the
 * schedule key on a worker thread. The other checks that a key outside a call's allowed set, or a
 * null key, makes the call throw.
 */
package app.bookmark4

import androidx.test.core.app.ApplicationProvider
import app.bookmark.LineBookmark
import app.bookmark.StationBookmark
import bookmarks.BookmarkSdk
import com.garlato.landador.sdk.engine.router.core.IllegalRouteCallException
import com.google.android.gms.maps.model.LatLng
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class BookmarkApiTest {

    // The keys the code gives the schedule module and the journey module.
    private val scheduleKey = "3m2Kvc6fW7NJjFJB6HbO9bCrczmbfBdA"
    /**
     * In this class, this key is used only to show a refused fetch.
     */
    private val journeyKey = "OhojOoerBVUCE6XSu5YzsCEEzOH95Q2x"

    /**
     * The SDK is initialised again for each API built, before the API is constructed.
     */
    private fun api(): BookmarkApi {
        BookmarkSdk.getInstance().init(ApplicationProvider.getApplicationContext())
        return BookmarkApi(LandadorModuleRegistry.flagProvider.getInstance().navigationHook)
    }

    private val metro = LineBookmark("line:OST:M1", "M1", "0064B0", "commercial_mode:Metro", "Metro",
        "physical_mode:Metro", "network:OST", "Ostvale", "FFFFFF")

    // The API reads and writes Room blocking, so its callers call it off the main thread.
    @Test
    fun aStationSavedByTheScheduleIsFetchedWithItsLinesUntilTheLineIsDeleted() {
        val api = api()
        // Calling get waits for the worker, and an assertion failure inside it resurfaces wrapped
        // in ExecutionException, so it still fails the test.
        Executors.newSingleThreadExecutor().submit {
            api.saveStation(scheduleKey, StationBookmark("stop_area:OST:SA:GARE", LatLng(47.01, 3.02), "Gare", listOf(metro)))

            // A station is looked up by stop area and line together.
            val station = api.fetchStation(scheduleKey, "stop_area:OST:SA:GARE", "line:OST:M1")!!
            assertEquals("Gare", station.name)
            assertEquals(listOf(metro), station.lines)
            // The same stop area asked for with a line it was not saved with gives null.
            assertNull(api.fetchStation(scheduleKey, "stop_area:OST:SA:GARE", "line:OST:B2"))

            // Deletion uses the same stop area and line pair as the lookup.
            api.deleteStation(scheduleKey, "stop_area:OST:SA:GARE", "line:OST:M1")
            assertNull(api.fetchStation(scheduleKey, "stop_area:OST:SA:GARE", "line:OST:M1"))
        }.get()
    }

    @Test
    fun aCallerOutsideTheRoutesKeysIsRefused() {
        val api = api()
        // Fetching refuses the journey key, deleting an address refuses the schedule key, and
        // saving refuses a null key.
        assertThrows(IllegalRouteCallException::class.java) { api.fetchStation(journeyKey, "stop_area:OST:SA:GARE", "line:OST:M1") }
        assertThrows(IllegalRouteCallException::class.java) { api.deleteAddress(scheduleKey, "address:1") }
        assertThrows(IllegalRouteCallException::class.java) { api.saveStation(null, StationBookmark("s", LatLng(0.0, 0.0), "S", emptyList())) }
    }
}
