package journey

import androidx.test.core.app.ApplicationProvider
import app.coroutine2.JourneyRepository
import app.domain.JourneysResultDomain
import app.journey.config.JourneySdk
import app.journey.config.JourneysRequest
import app.travel.JourneyFetchUseCase
import app.travel.JourneysRequestParams
import expert.ApiConfig
import expert.ExpertEnvironment
import expert.ServiceRegistry
import journey.request.JourneysRequestParams as JourneysRequestOptions
import kotlinx.coroutines.runBlocking
import landador.io.Outcome
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.transit.TransitStubServer

/** A journey search between two stops of the stand-in network, mapped to the app's domain. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class JourneySearchTest {

    @Test
    fun journeysBetweenTwoStopsComeBackAsDomains() = runBlocking {
        val stub = TransitStubServer()
        System.setProperty(ApiConfig.BASE_URL_PROPERTY, stub.start(0))
        ServiceRegistry.instance = null
        // The app's start hands the transit API its token.
        ServiceRegistry.getInstance().initialize("test-token", ExpertEnvironment.SBX)
        try {
            JourneySdk.getInstance().initialize(ApplicationProvider.getApplicationContext())
            val request = JourneysRequest().apply {
                departureId = "stop_area:OST:PRK"
                arrivalId = "stop_area:OST:UNI"
                dateTime = DateTime.now().withTime(9, 0, 0, 0)
            }
            // Kind 1 is the journeys search, as the use-case factory builds it.
            val outcome = JourneyFetchUseCase(JourneyRepository(), 1)
                .execute(JourneysRequestParams(request, JourneysRequestOptions(), false)) as Outcome<*>
            val result = outcome.value as JourneysResultDomain
            assertEquals("Parkside (Ostvale)", result.origin)
            assertEquals("University (Ostvale)", result.destination)
            val first = result.journeys.first()
            assertEquals("stop_area:OST:PRK>stop_area:OST:UNI:0", first.id)
            assertTrue(first.startTime.isBefore(first.endTime))
            assertTrue(first.sections.any { it.type == "public_transport" && it.lineId.isNotEmpty() })
            assertEquals("Parkside (Ostvale)", first.sections.first().from.name)
        } finally {
            stub.stop()
        }
    }
}
