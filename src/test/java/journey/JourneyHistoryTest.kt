package journey

import androidx.test.core.app.ApplicationProvider
import app.autocompletion.JourneyEntity
import app.coroutine2.JourneyConfig
import app.journey.config.JourneySdk
import app.travel.RouteEndpointsParams
import app.travel.SaveHistoryUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Searched journeys are kept once each, and only the latest ones up to the configured maximum. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class JourneyHistoryTest {

    @Test
    fun aRepeatedSearchIsKeptOnceAndTheOldestGoesBeyondTheMaximum() {
        JourneySdk.getInstance().initialize(ApplicationProvider.getApplicationContext())
        // The app runs its use cases off the main thread, as the database requires.
        runBlocking(Dispatchers.IO) { saveAndCheck() }
    }

    @Test
    fun aHistoryAlreadyPastTheMaximumIsCutBackToIt() {
        JourneySdk.getInstance().initialize(ApplicationProvider.getApplicationContext())
        runBlocking(Dispatchers.IO) {
            val repository = JourneyConfig()
            val dao = repository.database.journeyDao
            // Kept under a higher maximum before: two entries past the one configured now.
            (0..repository.maxResults + 1).forEach { dao.insert(JourneyEntity(null, "old$it", "From $it", "from$it", "To $it", "to$it", repository.coverage)) }
            SaveHistoryUseCase(repository, 1).execute(RouteEndpointsParams("stop_area:OST:PRK", "Parkside", "stop_area:OST:UNI", "University"))
            assertEquals(repository.maxResults, dao.getHistory(repository.coverage).size)
        }
    }

    private suspend fun saveAndCheck() {
        val repository = JourneyConfig()
        // Kind 1 saves a searched journey, as the search screen's use case does.
        val save = SaveHistoryUseCase(repository, 1)
        val first = RouteEndpointsParams("stop_area:OST:PRK", "Parkside", "stop_area:OST:UNI", "University")
        save.execute(first)
        save.execute(first)
        assertEquals(1, repository.database.journeyDao.getHistory(repository.coverage).size)
        (1..repository.maxResults).forEach { save.execute(RouteEndpointsParams("from$it", "From $it", "to$it", "To $it")) }
        val kept = repository.database.journeyDao.getHistory(repository.coverage)
        assertEquals(repository.maxResults, kept.size)
        assertEquals(false, kept.any { it.fromId == first.fromId })
    }
}
