/*
 * Runs the journeys fetch use case against the TransitStandIn server, a class rule, and checks the
 * mapped JourneysResultDomain. Before each test, the transit API is registered and the journey SDK
 * initialized. The search helper then builds a request, runs the use case blocking, and casts its
 * value to the domain result. The tests cover the names and ids of a departure search, the end
 * times of an arrival search, and the disruption level of each section.
 */
package journey

import androidx.test.core.app.ApplicationProvider
import app.coroutine2.JourneyRepository
import app.domain.JourneysResultDomain
import app.journey.config.DepartureMode
import app.journey.config.JourneySdk
import app.journey.config.JourneysRequest
import app.travel.JourneyFetchUseCase
import app.travel.JourneysRequestParams
import expert.ExpertEnvironment
import expert.ServiceRegistry
import journey.request.JourneysRequestParams as JourneysRequestOptions
import kotlinx.coroutines.runBlocking
import landador.io.Outcome
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import common.TransitStandIn
import org.junit.ClassRule

/** Journey searches between stops of the stand-in network, mapped to the app's domain. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class JourneySearchTest {
    /**
     * A class rule starts the server once before the first test and stops it after the last.
     */
    companion object {
        // One server for the class: the API client keeps the base URL it was first built with.
        @ClassRule @JvmField val transit = TransitStandIn()
    }

    @Before
    fun initialize() {
        // The app's start hands the transit API its token and reads the journey configuration.
        ServiceRegistry.getInstance().initialize("test-token", ExpertEnvironment.SBX)
        // Runs after the API registration, before each test's search.
        JourneySdk.getInstance().initialize(ApplicationProvider.getApplicationContext())
    }

    /**
     * Departure mode unless a test passes another; endpoints and time are all the request carries.
     */
    private fun search(from: String, to: String, at: DateTime, mode: DepartureMode = DepartureMode.DEPARTURE) = runBlocking {
        val request = JourneysRequest().apply {
            departureId = from
            arrivalId = to
            dateTime = at
            dateTimeRepresents = mode
        }
        // Kind 1 is the journeys search, as the use-case factory builds it.
        val outcome = JourneyFetchUseCase(JourneyRepository(), 1)
            .execute(JourneysRequestParams(request, JourneysRequestOptions(), false)) as Outcome<*>
        // A search that yields no JourneysResultDomain fails the test at this cast.
        outcome.value as JourneysResultDomain
    }

    /**
     * Today at 9:00 with seconds zeroed, built anew for each test instance.
     */
    private val nine = DateTime.now().withTime(9, 0, 0, 0)

    @Test
    fun journeysBetweenTwoStopsComeBackAsDomains() {
        val result = search("stop_area:OST:PRK", "stop_area:OST:UNI", nine)
        assertEquals("Parkside (Ostvale)", result.origin)
        assertEquals("University (Ostvale)", result.destination)
        val first = result.journeys.first()
        // The expected id joins the origin and destination ids with ">" and ends with ":0" for
        // this first journey.
        assertEquals("stop_area:OST:PRK>stop_area:OST:UNI:0", first.id)
        // In departure mode, a journey may not leave before the requested time.
        assertFalse(first.startTime.isBefore(nine))
        assertTrue(first.startTime.isBefore(first.endTime))
        // At least one section is public transport with a line id set.
        assertTrue(first.sections.any { it.type == "public_transport" && it.lineId.isNotEmpty() })
        assertEquals("Parkside (Ostvale)", first.sections.first().from.name)
    }

    @Test
    fun anArrivalTimeIsSentAsSuch() {
        val result = search("stop_area:OST:HOS", "stop_area:OST:HRB", nine, DepartureMode.ARRIVAL)
        assertTrue(result.journeys.isNotEmpty())
        // In arrival mode, every journey must end no later than the requested time.
        assertTrue(result.journeys.all { !it.endTime.isAfter(nine) })
    }

    @Test
    fun aSectionOnADisruptedLineTakesTheDisruptionLevel() {
        // Line T1 has significant delays (level 102); the walk sections have none (100).
        val journey = search("stop_area:OST:HOS", "stop_area:OST:HRB", nine).journeys.first()
        // The first public-transport section is the tram on the disrupted line.
        val tram = journey.sections.first { it.type == "public_transport" }
        assertEquals(102, tram.disruptionLevel)
        assertTrue(journey.sections.filter { it.type != "public_transport" }.all { it.disruptionLevel == 100 })
    }
}
