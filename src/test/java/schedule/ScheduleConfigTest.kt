package schedule

import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import schedule.model.ScheduleConfigJsonEntity

/** The schedule section of the configuration asset, decoded as SessionHolder.initialize reads it. */
class ScheduleConfigTest {
    private val json = Json { ignoreUnknownKeys = true; isLenient = true }

    @Test
    fun decodesTheScheduleKeysOfTheAsset() {
        val config = json.decodeFromString<ScheduleConfigJsonEntity>(
            """{"coverage":"ostvale","timezone":"Europe/Paris","env":"PROD",
            "colors":{"schedule":{"primary":"#0B3D91"},"disruptions":{"blocking":"#C62828","non_blocking":"#EF6C00"}},
            "transport_categories":[{"modules":["schedule"],"name_res":"transport_category_public_transport","modes":["physical_mode:Bus"]}],
            "features_configuration":{"schedule":{"next_departures":{"frequency":45},"vehicle_positions":{"frequency":10},
            "line_name":{"allowed_commercial_modes":[{"id":"commercial_mode:Bus","name":"Bus"}]},"bookmark_mode":{"enabled":true}}}}"""
        )
        assertEquals("", config.colors.specificColors!!.secondary)
        assertEquals("#EF6C00", config.colors.disruptionColors!!.nonBlocking)
        assertEquals(listOf("physical_mode:Bus"), config.transportCategories.single().modes)
        val features = config.featuresConfiguration!!.specificFeatures!!
        assertEquals(45, features.nextDepartures!!.frequency)
        assertEquals(10, features.vehiclePositions!!.frequency)
        assertEquals("Bus", features.lineName!!.allowedCommericalModes!!.single().name)
        assertNull(features.maxHistory)
    }
}
