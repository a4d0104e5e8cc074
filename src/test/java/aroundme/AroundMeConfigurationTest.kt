package aroundme

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import aroundme.config.AroundMeConfigMapper
import aroundme.config.AroundMeTransportCategory
import aroundme.config.FilterGroup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AroundMeConfigurationTest {
    @Test
    fun theAssetGivesAroundMeItsCategoriesFiltersZoomAndIcons() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        val config = AroundMeConfigMapper.load(context)

        // Only the categories meant for the around-me module are kept, with their physical modes.
        val category = config.transportCategories.single() as AroundMeTransportCategory
        assertEquals(4, (category.physicalModes as List<*>).size)
        assertEquals(
            listOf(FilterGroup.QUICK_FILTER_POI, FilterGroup.QUICK_FILTER_POI, FilterGroup.QUICK_FILTER_FREE_FLOATING, FilterGroup.STANDARD),
            config.poiCategories.flatMap { it.subcategories }.map { it.group }
        )
        assertTrue(config.hasStandardTransport())
        assertEquals("Car parks", config.getPoiTypeLabel(context, "poi_type:amenity:parking"))
        // TRANSPORTS opens the map at zoom 13.
        assertEquals(13f, config.getZoomLevel())
        // A vehicle type with no provider icon gets its free-floating subcategory's icon.
        assertFalse(config.getTypeDrawable(context, "Zippy", "SCOOTER").isDefault)
    }
}
