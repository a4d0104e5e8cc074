/*
 * Sets up the around-me session with its loaded config and an in-memory Room database. It then
 * runs the history use case twice: first with a stop area, to record it, and then with that stop
 * area's id, to remove it. Between the two runs, the history is read back through a blocking Room
 * action that returns completions together with their lines.
 */
package app.bookmark3

import android.app.Application
import androidx.room.Room
import androidx.room.util.performBlocking
import androidx.test.core.app.ApplicationProvider
import app.alerts2.RoomActionFunction
import app.aroundme.AutoCompletionWithLines
import app.aroundme2.AutocompleteTriggers
import app.domain2.LineDomain
import app.domain2.StopAreaDomain
import aroundme.config.AroundMeConfigMapper
import aroundme.config.AroundMeSession
import com.garlato.landador.sdk.ui.aroundme.data.database.AroundMeDatabase
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The search history: a chosen stop area is kept with its lines, and removed by its id. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HistoryUseCaseTest {

    @Test
    fun aChosenStopAreaIsKeptWithItsLinesUntilItIsRemoved() = runBlocking<Unit> {
        val context = ApplicationProvider.getApplicationContext<Application>()
        val session = AroundMeSession.getInstance()
        session.config = AroundMeConfigMapper.load(context)
        // Allowing main-thread queries lets the blocking reads and writes run on the test thread.
        // Because the database is in memory, each run starts empty.
        session.database = Room.inMemoryDatabaseBuilder(context, AroundMeDatabase::class.java).allowMainThreadQueries().build()
        val metro = LineDomain(null, "M1", "0064B0", "commercial_mode:Metro", "Metro", "line:OST:M1", emptyList(),
            "network:OST", "Ostvale", null, "physical_mode:Metro", "FFFFFF")
        // The same line twice is kept once.
        val central = StopAreaDomain(ArrayList(), LatLng(47.0, 3.0), "stop_area:OST:CEN", "Central (Ostvale)",
            arrayListOf(metro, metro), "Central")

        HistoryUseCase(AutocompleteTriggers(), 1).handleRequest(LocationParams(stopArea = central))
        // The read is wrapped in a lambda so each call queries afresh; the 6 and the config's
        // coverage are passed to the action as given.
        val history = { performBlocking(session.database, true, false, RoomActionFunction(6, session.config.coverage, session.database.searchDao)) as List<*> }
        val entry = history().single() as AutoCompletionWithLines
        assertEquals("Central", entry.autoCompletion.stationName)
        // The metro line is given twice but comes back as a single line id.
        assertEquals(listOf("line:OST:M1"), entry.lines.map { it.id })

        HistoryUseCase(AutocompleteTriggers(), 0).handleRequest(TokenId("stop_area:OST:CEN"))
        // After removal, the history is an empty list.
        assertEquals(emptyList<Any>(), history())
    }
}
