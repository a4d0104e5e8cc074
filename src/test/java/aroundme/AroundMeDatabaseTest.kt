/*
 * Opens each Room database class in memory and checks, through performBlocking, what the DAOs and
 * RoomActionFunction calls store and read back. It covers the around-me filter choices and search
 * history, and the traffic subscriptions, and it opens the bookmark, schedule and journey schemas.
 * Two tests set AroundMeSession's config and database and then work through AroundMeCache and
 * AutocompleteTriggers. These checks cover keeping the user's filter choices across refreshes, and
 * trimming the history to maxHistory.
 */
package aroundme

import android.app.Application
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.util.performBlocking
import androidx.test.core.app.ApplicationProvider
import app.alerts2.AlertSubscriptionEntity
import app.alerts2.RoomActionFunction
import app.aroundme.AutoCompletionEntity
import app.aroundme.AutoCompletionWithLines
import app.aroundme.PoiSubcategoryQuery
import app.aroundme.PreferencesPoiCategoryEntity
import app.aroundme.PreferencesPoiSubcategoryEntity
import app.aroundme2.AroundMeCache
import app.aroundme2.AutocompleteTriggers
import aroundme.config.AroundMeConfigMapper
import aroundme.config.AroundMeSession
import aroundme.config.FilterGroup
import kotlinx.coroutines.runBlocking
import com.garlato.landador.sdk.ui.aroundme.data.database.AroundMeDatabase
import com.garlato.landador.sdk.ui.bookmark.data.database.BookmarkDatabase
import com.garlato.landador.sdk.ui.journey.data.JourneyDatabase
import com.garlato.landador.sdk.ui.schedule.data.database.ScheduleDatabase
import com.garlato.landador.sdk.ui.traffic.data.TrafficDatabase
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Each test opens its own in-memory databases, so no rows pass from one test to another through
 * them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AroundMeDatabaseTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Each call gives a new empty database held in memory. Main-thread queries are allowed because
     * the tests call performBlocking on the test thread.
     */
    private fun <T : RoomDatabase> open(klass: Class<T>): T =
        Room.inMemoryDatabaseBuilder(context, klass).allowMainThreadQueries().build()

    @Test
    fun theAroundMeDatabaseKeepsTheFilterChoicesAndTheSearchHistory() {
        val database = open(AroundMeDatabase::class.java)
        val filters = database.poiPreferencesDao
        // In the performBlocking calls the two flags are read-only and in-transaction: writes use
        // false, true and reads use true, false.
        performBlocking(database, false, true, RoomActionFunction(10, filters, PreferencesPoiCategoryEntity(null, "parkings")))
        // Category id 1 is the id the category inserted above is expected to get in this new
        // database.
        performBlocking(database, false, true, RoomActionFunction(11, filters,
            PreferencesPoiSubcategoryEntity(null, 1, "car_parks", "ic_car_park", FilterGroup.QUICK_FILTER_POI, true)))
        // Reads the subcategories of category 1 back.
        val stored = performBlocking(database, true, false, PoiSubcategoryQuery(1, filters)) as List<*>
        assertEquals(listOf("car_parks"), stored.map { (it as PreferencesPoiSubcategoryEntity).nameResName })

        val search = database.searchDao
        // Two history entries with lastUpdate 5 and 9. The one updated at 9 is the newer.
        search.loadLinesFor(AutoCompletionEntity("stop_area:central", "ostvale", 1.0, 2.0, "stop_area", lastUpdate = 5))
        search.loadLinesFor(AutoCompletionEntity("address:main", "ostvale", 1.0, 2.0, "address", lastUpdate = 9))
        // Reads the history kept for "ostvale".
        val history = performBlocking(database, true, false, RoomActionFunction(6, "ostvale", search)) as List<*>
        // The newest entry comes first.
        assertEquals(listOf("address:main", "stop_area:central"), history.map { (it as AutoCompletionWithLines).autoCompletion.id })
    }

    @Test
    fun theOtherDatabasesOpenThroughTheSharedDelegate() {
        // The traffic database gets a subscription written and read back through its DAO.
        val traffic = open(TrafficDatabase::class.java)
        val dao = traffic.getTrafficDao()
        val subscription = AlertSubscriptionEntity(null, "line:A", "A", "ff0000", "ffffff", "Line A", "cm", "Bus", "pm", "nw", "Net", "sub-1", "ostvale")
        // Writes the subscription in a transaction.
        performBlocking(traffic, false, true, RoomActionFunction(2, subscription, dao))
        val subscriptions = performBlocking(traffic, true, false, RoomActionFunction(0, "ostvale", dao)) as List<*>
        // The one subscription written above is read back for its city.
        assertEquals(1, subscriptions.size)
        // Opening creates each schema and checks it against the delegate's expected tables.
        for (klass in listOf(BookmarkDatabase::class.java, ScheduleDatabase::class.java, JourneyDatabase::class.java)) {
            // Any query makes Room open the database. A count on room_master_table needs no app
            // table, and step() runs it.
            performBlocking(open(klass), true, false) { it.prepare("SELECT count(*) FROM room_master_table").use { s -> s.step() } }
        }
    }

    @Test
    fun theFilterChoicesAreKeptOnceTheConfigurationIsStored() {
        // The cache and triggers read the config and database from this shared session, so both
        // are set first.
        val session = AroundMeSession.getInstance()
        session.config = AroundMeConfigMapper.load(context)
        session.database = open(AroundMeDatabase::class.java)
        val cache = AroundMeCache()
        // The first refresh stores the configured categories; the second finds them unchanged and
        // answers from the database, where the user's choice now stands.
        val configured = runBlocking { cache.refresh() }.success!!
        // Unselects every stored subcategory directly in SQL, as a user's choice would.
        performBlocking(session.database, false, true) { it.prepare("UPDATE preferences_poi_subcategory SET selected = 0").use { s -> s.step() } }
        // The second refresh must return the stored rows, not the config's defaults.
        val stored = runBlocking { cache.refresh() }.success!!
        // The same categories in the same order as the first refresh.
        assertEquals(configured.map { it.categoryNameResName }, stored.map { it.categoryNameResName })
        // All four stored subcategories keep the unselected state set above.
        assertEquals(listOf(false, false, false, false), stored.flatMap { it.poiSubcategories }.map { it!!.selected })
        // getCategories answers with an empty list here.
        assertEquals(emptyList<Any>(), cache.getCategories().success)
    }

    @Test
    fun theSearchHistoryKeepsTheConfiguredNumberOfPlaces() {
        val session = AroundMeSession.getInstance()
        session.config = AroundMeConfigMapper.load(context)
        session.database = open(AroundMeDatabase::class.java)
        // Installs the trigger that trims the history. It must exist before the inserts.
        AutocompleteTriggers().ensureTrigger()
        val max = session.config.features.maxHistory
        // 0..max is max + 1 entries, with lastUpdate equal to i. For max = 10 that is 11 entries,
        // and address:0 is the oldest.
        for (i in 0..max) {
            session.database.searchDao.loadLinesFor(AutoCompletionEntity("address:$i", "ostvale", 1.0, 2.0, "address", lastUpdate = i.toLong()))
        }
        // One place more than the limit pushes out the oldest.
        val history = performBlocking(session.database, true, false, RoomActionFunction(6, "ostvale", session.database.searchDao)) as List<*>
        // The trigger trims the history back to max entries.
        assertEquals(max, history.size)
        // Newest first, so the last entry is address:1: address:0 was removed.
        assertEquals("address:1", (history.last() as AutoCompletionWithLines).autoCompletion.id)
    }
}
