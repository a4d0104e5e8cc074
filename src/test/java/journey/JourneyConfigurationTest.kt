/*
 * Checks the journey configuration that the SDK loads at initialize. It also checks that
 * JourneysRequest and JourneysRequestParams keep their fields through an Android Parcel. Each
 * parcel test writes an object with its writeToParcel and reads it back with its CREATOR through
 * roundTrip. It then compares fields, or whole objects where equals covers them.
 */
package journey

import android.os.Parcel
import androidx.test.core.app.ApplicationProvider
import app.journey.config.ConfigStyle
import app.journey.config.DepartureMode
import app.journey.config.JourneySdk
import app.journey.config.JourneysRequest
import app.journey.config.ParkMode
import journey.request.JourneysRequestParams
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The configuration and the request that the journey search rests on. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class JourneyConfigurationTest {

    @Test
    fun configurationIsReadFromTheAppAsset() {
        val sdk = JourneySdk.getInstance()
        sdk.initialize(ApplicationProvider.getApplicationContext())
        // Only read after initialize(), which loads it from the app's asset.
        val configuration = sdk.configuration
        assertEquals("ostvale", configuration.coverage)
        // The modes of each category make up the search's allowed and forbidden modes.
        val categories = configuration.transportCategories
        // The expected counts and values below are those of the app asset as shipped with the
        // tests.
        assertEquals(4, categories.size)
        assertEquals(setOf("physical_mode:Metro", "physical_mode:Tramway", "physical_mode:Bus", "physical_mode:Train"),
            categories[0].physicalModes)
        // The third category carries the on-street park mode.
        assertEquals(ParkMode.ON_STREET, categories[2].parkMode)
        // The later shift of 15 minutes is what the journeys screen's later button shows.
        assertEquals(15, configuration.features.departureTimeShift.laterMinutes)
    }

    @Test
    fun requestSurvivesTheScreenArguments() {
        val request = JourneysRequest().apply {
            departureId = "stop_area:OST:PRK"
            departureName = "Park"
            arrivalId = "stop_area:OST:UNI"
            arrivalName = "University"
            // A fixed date, so that equality after the round trip compares one exact instant.
            dateTime = DateTime(2026, 12, 17, 8, 30)
            dateTimeRepresents = DepartureMode.ARRIVAL
            travelerType = ConfigStyle.WHEELCHAIR
            transportModes = setOf("physical_mode:Metro")
        }
        // Written and read through one parcel; a field missing on either side would shift every
        // field after it.
        val read = roundTrip({ request.writeToParcel(it, 0) }) { JourneysRequest.CREATOR.createFromParcel(it) }
        assertEquals(listOf("stop_area:OST:PRK", "Park", "stop_area:OST:UNI", "University"),
            listOf(read.departureId, read.departureName, read.arrivalId, read.arrivalName))
        // Joda DateTime equality compares both the instant and the chronology, so the time zone
        // must survive too.
        assertEquals(request.dateTime, read.dateTime)
        assertEquals(DepartureMode.ARRIVAL, read.dateTimeRepresents)
        assertEquals(ConfigStyle.WHEELCHAIR, read.travelerType)
        assertEquals(setOf("physical_mode:Metro"), read.transportModes)

        // The insertion-ordered sets make the parcel's contents independent of hash order. The
        // whole-object assertEquals relies on the class's equals comparing these fields.
        val params = JourneysRequestParams(firstSectionModes = linkedSetOf("walking", "bike"),
            forbiddenUris = linkedSetOf("physical_mode:Bus"), parkMode = ParkMode.ON_STREET)
        assertEquals(params, roundTrip({ params.writeToParcel(it, 0) }) { JourneysRequestParams.CREATOR.createFromParcel(it) })
    }

    @Test
    fun sameJourneyParametersSurviveTheParcel() {
        // Numeric and boolean fields, set apart from the endpoints tested above.
        val request = JourneysRequest().apply {
            maxNbJourneys = 3
            carSharedMaxDuration = 1800
            cyclingSpeed = 4.1f
            disruptionActive = true
        }
        val read = roundTrip({ request.writeToParcel(it, 0) }) { JourneysRequest.CREATOR.createFromParcel(it) }
        // The list compares boxed values, so 4.1f must come back as the same Float and 1800 as an
        // Int, not merely as equal numbers.
        assertEquals(listOf(3, 1800, 4.1f, true),
            listOf(read.maxNbJourneys, read.carSharedMaxDuration, read.cyclingSpeed, read.disruptionActive))
    }

    /**
     * Writes with write, rewinds, and reads with read. The finally block recycles the parcel even
     * when reading throws.
     */
    private fun <T> roundTrip(write: (Parcel) -> Unit, read: (Parcel) -> T): T {
        val parcel = Parcel.obtain()
        try {
            write(parcel)
            // Writing leaves the position at the end of the data; reading without rewinding would
            // start past everything written.
            parcel.setDataPosition(0)
            return read(parcel)
        } finally {
            parcel.recycle()
        }
    }
}
