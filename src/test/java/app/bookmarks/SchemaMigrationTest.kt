/*
 * Opens an unnamed SQLite database through the framework helper with no-op callbacks, creates
 * three bookmark tables by hand, fills them with rows, and runs SchemaMigration with 22, 23 and 5.
 * The assertions read the label columns present after migration and check how each label is
 * composed from the stored parts.
 */
package app.bookmarks

import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SchemaMigrationTest {

    /**
     * A version 1 callback with empty onCreate and onUpgrade leaves the whole schema to the test's
     * own SQL.
     */
    private fun database(): SupportSQLiteDatabase {
        val callback = object : SupportSQLiteOpenHelper.Callback(1) {
            override fun onCreate(db: SupportSQLiteDatabase) = Unit
            override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit
        }
        val config = SupportSQLiteOpenHelper.Configuration.builder(ApplicationProvider.getApplicationContext())
            .name(null).callback(callback).build()
        return FrameworkSQLiteOpenHelperFactory().create(config).writableDatabase
    }

    private fun SupportSQLiteDatabase.text(sql: String): List<String> =
        query(sql).use { c -> List(c.count) { c.moveToPosition(it); c.getString(0) } }

    @Test
    fun labelsAreBuiltFromTheAddressPartsAndJourneysKeepTheirNames() {
        val db = database()
        // The inserts below give values by position, so the column order in these statements must
        // stay as it is.
        db.execSQL("CREATE TABLE address_bookmark (address_uid INTEGER PRIMARY KEY AUTOINCREMENT, landador_address_id TEXT NOT NULL, name TEXT NOT NULL, house_number INTEGER NOT NULL, road_name TEXT NOT NULL, postal_code TEXT NOT NULL, city TEXT NOT NULL, type TEXT NOT NULL, additional_information TEXT NOT NULL, coverage TEXT NOT NULL)")
        db.execSQL("CREATE TABLE journey_bookmark (journey_uid INTEGER PRIMARY KEY, travel_id TEXT NOT NULL, \"from\" TEXT NOT NULL, from_id TEXT NOT NULL, \"to\" TEXT NOT NULL, to_id TEXT NOT NULL, is_bike_specific INTEGER NOT NULL, additional_information TEXT NOT NULL, coverage TEXT NOT NULL)")
        db.execSQL("CREATE TABLE poi_bookmark (poi_uid INTEGER PRIMARY KEY AUTOINCREMENT, house_number INTEGER NOT NULL, address TEXT NOT NULL, city TEXT NOT NULL)")
        // The three addresses cover a full address, a house number of 0 with an empty postal code,
        // and a row with only a city.
        db.execSQL("INSERT INTO address_bookmark VALUES (1, 'a1', 'Home', 12, 'Main St', '59000', 'Lyon', 'HOME', '', 'ostvale'), (2, 'a2', 'Work', 0, 'Main St', '', 'Lyon', 'WORK', '', 'ostvale'), (3, 'a3', 'Other', 0, '', '', 'Lyon', 'OTHER', '', 'ostvale')")
        db.execSQL("INSERT INTO journey_bookmark VALUES (1, 't1', 'Gare', 'stop_area:1', 'Port', 'stop_area:2', 0, '', 'ostvale')")
        db.execSQL("INSERT INTO poi_bookmark VALUES (1, 5, 'High Rd', '')")

        SchemaMigration(22, 23, 5).migrate(db)

        // The first row gives "12 Main St (Lyon)" and the second drops the 0 house number. With an
        // empty road only "(Lyon)" is left, and the postal code appears in no label.
        assertEquals(listOf("12 Main St (Lyon)", "Main St (Lyon)", "(Lyon)"), db.text("SELECT label FROM address_bookmark ORDER BY address_uid"))
        // After migration, each journey's from and to names are found in from_label and to_label.
        assertEquals(listOf("Gare|Port"), db.text("SELECT from_label || '|' || to_label FROM journey_bookmark"))
        // The point of interest's house number 5 and its address give "5 High Rd"; the empty city
        // adds no parentheses.
        assertEquals(listOf("5 High Rd"), db.text("SELECT address_label FROM poi_bookmark"))
    }
}
