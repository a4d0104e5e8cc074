package travel

import androidx.test.core.app.ApplicationProvider
import app.coroutine2.JourneyRepository
import app.domain.JourneysResultDomain
import app.domain.RoadmapDomain
import app.journey.config.JourneySdk
import app.journey.config.JourneysRequest
import app.journey.mapper.JourneyMapper
import app.journey.model.PublicTransportRoadmapItemModel
import app.travel.JourneyFetchUseCase
import app.travel.JourneyUseCase
import app.travel.JourneysRequestParams
import app.travel.Params
import expert.ApiConfig
import expert.ExpertEnvironment
import expert.ServiceRegistry
import journey.request.JourneysRequestParams as JourneysRequestOptions
import kotlinx.coroutines.runBlocking
import landador.io.Outcome
import org.joda.time.DateTime
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.transit.TransitStubServer

/** A result of a journey search opens as a roadmap: read back from the journey cache and mapped to the screen's model. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RoadmapOfASearchTest {
    companion object {
        private val stub = TransitStubServer()

        @BeforeClass @JvmStatic
        fun start() {
            System.setProperty(ApiConfig.BASE_URL_PROPERTY, stub.start(0))
            ServiceRegistry.instance = null
        }

        @AfterClass @JvmStatic
        fun stop() = stub.stop()
    }

    @Test
    fun aSearchedJourneyOpensAsItsRoadmap() = runBlocking {
        ServiceRegistry.getInstance().initialize("test-token", ExpertEnvironment.SBX)
        JourneySdk.getInstance().initialize(ApplicationProvider.getApplicationContext())
        // The session's provider hands the repository the app's context (app.alerts3.ProviderFactory).
        val repository = JourneyRepository().apply { context = ApplicationProvider.getApplicationContext() }
        val request = JourneysRequest().apply {
            departureId = "stop_area:OST:PRK"
            arrivalId = "stop_area:OST:UNI"
            dateTime = DateTime.now().withTime(9, 0, 0, 0)
        }
        val found = (JourneyFetchUseCase(repository, 1).execute(JourneysRequestParams(request, JourneysRequestOptions(), false))
            as Outcome<*>).value as JourneysResultDomain
        val journey = found.journeys.first()

        val outcome = JourneyUseCase(repository).handleRequest(Params(journeyId = journey.id))
        val roadmap = outcome.value as RoadmapDomain
        assertEquals("Parkside (Ostvale)", roadmap.origin)
        assertEquals(journey.startTime, roadmap.departureTime)

        val model = JourneyMapper.toJourney(roadmap)
        val rides = model.items.filterIsInstance<PublicTransportRoadmapItemModel>()
        assertTrue(rides.isNotEmpty() && rides.first().isFirstPublicTransportSection)
        assertEquals(roadmap.sections.size, model.sections.size)
        assertEquals(0, model.items.last().viewType)
    }
}
