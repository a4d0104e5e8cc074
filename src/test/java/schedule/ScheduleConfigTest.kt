/*
 * Reads the configuration asset from the test application's assets, decodes it into the schedule
 * entity, and checks what ScheduleConfigMapper makes of three parts of it: the transport
 * categories, the disruption colours and the feature settings. Each mapper call takes its own
 * sub-object of the one decoded entity, so the JSON is parsed only once.
 */
package schedule

import android.graphics.Color
import androidx.test.core.app.ApplicationProvider
import android.content.Context
import com.valratix.mobi.R
import kotlinx.serialization.json.Json
import mapping.ScheduleConfigMapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import schedule.model.ScheduleConfigJsonEntity

/** The schedule section of the shipped configuration asset, read as SessionHolder.initialize reads it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ScheduleConfigTest {
    @Test
    fun readsTheScheduleSectionOfTheAsset() {
        val app = ApplicationProvider.getApplicationContext<Context>()
        val raw = app.assets.open("config_qualanix.json").bufferedReader().use { it.readText() }
        // ignoreUnknownKeys lets the whole asset decode into this entity even though it holds keys
        // the entity does not declare; isLenient also accepts looser JSON syntax.
        val entity = Json { ignoreUnknownKeys = true; isLenient = true }.decodeFromString<ScheduleConfigJsonEntity>(raw)

        // Only the categories of the schedule module become its pages, names resolved to resources.
        val pages = ScheduleConfigMapper.toTransportCategories(entity.transportCategories, app)
        // Pages are compared by their string resource ids, in order: rail first, then bus.
        assertEquals(listOf(R.string.schedule_category_rail, R.string.schedule_category_bus), pages.map { it.nameRes })
        assertEquals(listOf("physical_mode:Bus"), pages[1].modes)

        assertEquals(Color.parseColor("#EF6C00"), ScheduleConfigMapper.toDisruptionColors(entity.colors, app).nonBlockingColor)
        val features = ScheduleConfigMapper.toFeatures(entity.featuresConfiguration)
        // The !! make the test fail with a NullPointerException if the mapper leaves these
        // optional settings null.
        assertEquals(30, features.nextDepartures!!.frequency)
        assertTrue(features.bookmarkMode!!.display!!.home)
    }
}
