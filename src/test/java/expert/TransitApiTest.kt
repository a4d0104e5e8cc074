/*
 * Calls every transit endpoint of the app's client against the stub server started by the
 * TransitStandIn class rule. The rule sets the base URL property and clears the ServiceRegistry
 * instance, and the @BeforeClass step then builds and initializes a registry, so its services
 * point at the stub. call() invokes a suspend Retrofit interface method by reflection, matching
 * parameter names, with the stub's region added. body() asserts success and casts the body.
 * Further tests cover an error answer, serializers used with a plain Json, and the missing-token
 * check.
 */
package expert

import kotlin.reflect.full.callSuspendBy
import kotlin.reflect.full.declaredMemberFunctions
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import landador.io.LandadorRawResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import retrofit2.Response
import common.TransitStandIn
import org.junit.ClassRule

/** The app's own client (ServiceRegistry, ApiConfig, Retrofit) against the stand-in server. */
class TransitApiTest {
    companion object {
        @ClassRule @JvmField val transit = TransitStandIn()
        private lateinit var registry: ServiceRegistry

        @BeforeClass @JvmStatic
        fun start() {
            // The registry is initialized once per class, after the rule has pointed the client at
            // the stub; the token must not be blank, as the last test shows.
            registry = ServiceRegistry().apply { initialize("test-token", ExpertEnvironment.SBX) }
        }
    }

    /** Calls [function] of [service] with the given arguments and null for every other one. */
    private fun call(service: Any, function: String, vararg args: Pair<String, Any?>): Response<*> = runBlocking {
        // The service object is a proxy, so its first interface is taken as the API, and the first
        // function with that name is used, without telling overloads apart.
        val f = service.javaClass.interfaces[0].kotlin.declaredMemberFunctions.first { it.name == function }
        // A later duplicate key wins in mapOf, so the stub's region always overrides any region
        // passed in args.
        val values = mapOf(*args, "region" to transit.stub.region())
        // Parameter 0 is the receiver, and every other parameter is looked up by name, so names
        // not passed get null and those parameters must accept null.
        f.callSuspendBy(f.parameters.associateWith { p -> if (p.index == 0) service else values[p.name] }) as Response<*>
    }

    private fun <T> body(response: Response<*>): T {
        // On failure the error body text becomes the assertion message.
        assertTrue(response.errorBody()?.string() ?: "", response.isSuccessful)
        @Suppress("UNCHECKED_CAST")
        return response.body() as T
    }

    @Test
    fun everyEndpointAnswersDecodedThroughTheRegistry() {
        // Some services hang off registry.state and others off the registry itself, and .value
        // builds each one on first use.
        val state = registry.state
        val places: PlacesResponse = body(call(registry.placesService.value, "searchPlaces", "q" to "central"))
        assertEquals("stop_area:OST:CEN", places.places.first().id)
        assertEquals(EmbeddedPlace.STOP_AREA, places.places.first().embeddedType)
        assertEquals("Europe/Paris", places.context?.timezone)

        val journeys: Journeys = body(call(state.journeysService.value, "computeJourneys",
            "from" to "stop_area:OST:PRK", "to" to "stop_area:OST:UNI"))
        val journey = journeys.journeys.first()
        assertTrue(journey.duration > 0)
        assertTrue(journey.sections.any { it.type == SectionType.PUBLIC_TRANSPORT })

        val pt: PtObjects = body(call(state.ptObjectsService.value, "searchPtObjects", "q" to "M1"))
        assertTrue(pt.ptObjects.any { it.line?.code == "M1" })
        val nearby: PlacesNearby = body(call(registry.placesNearbyLazy.value as Any, "searchPlacesNearby",
            "uri" to "stop_area:OST:CEN", "distance" to 500))
        assertTrue(nearby.placesNearby.isNotEmpty())
        val pois: Pois = body(call(registry.poisService.value, "listPois", "uri" to "stop_area:OST:CEN"))
        assertTrue(pois.pois.isNotEmpty())
        val terminus: TerminusSchedules = body(call(registry.terminusSchedulesService.value, "listTerminusSchedules",
            "uri" to "stop_areas/stop_area:OST:CEN"))
        assertTrue(terminus.terminusSchedules.isNotEmpty())
        // Line reports go through the root service from getRoot().
        val reports: LineReports = body(call(registry.getRoot(), "listLineReports", "uri" to "lines/line:OST:T1"))
        assertTrue(reports.lineReports.isNotEmpty())
        val lines: Lines = body(call(state.linesService.value, "listLines"))
        // The stub serves four lines and a single network.
        assertEquals(4, lines.lines.size)
        val networks: Networks = body(call(state.networksService.value, "listNetworks"))
        assertEquals("network:OST", networks.networks.single().id)
        val routes: Routes = body(call(state.routeService.value, "getRoute", "uri" to "lines/line:OST:M1", "id" to "route:OST:M1:A"))
        assertEquals("route:OST:M1:A", routes.routes.single().id)
        val stopAreas: StopAreas = body(call(state.stopAreasService.value, "listStopAreas", "uri" to "lines/line:OST:M1"))
        assertTrue(stopAreas.stopAreas.isNotEmpty())
        val vehicles: VehiclePositions1 = body(call(registry.vehiclePositionsService.value, "listVehiclePositions",
            "uri" to "lines/line:OST:M1"))
        assertTrue(vehicles.vehiclePositions.isNotEmpty())
        val floatings: FreeFloatings = body(call(state.freeFloatingsNearbyService.value, "listFreeFloatingsNearby",
            "uri" to "stop_area:OST:CEN", "distance" to 1000))
        // The nearby free-floating vehicles must include a scooter.
        assertTrue(floatings.freeFloatings.any { it.type == FreeFloatingType.SCOOTER })
    }

    @Test
    fun anErrorAnswerKeepsItsStatusAndErrorBody() {
        // An unknown line gives a 404 with no body, yet its error body still decodes as
        // LandadorRawResponse with the registry's Json.
        val response = call(registry.getRoot(), "listLineReports", "uri" to "lines/line:OST:NONE")
        assertEquals(404, response.code())
        assertNull(response.body())
        val raw = registry.state.json.decodeFromString<LandadorRawResponse>(response.errorBody()!!.string())
        assertEquals("unknown_object", raw.error.id)
    }

    @Test
    fun aCarParkKeepsItsReducedMobilityKeysInAPlainFormat() {
        // CarParkSerializer maps available_prm and occupied_prm to the PRM fields, and encoding
        // leaves out occupied_prm when it is not set.
        val park = Json.decodeFromString(CarParkSerializer, """{"available_prm":2,"occupied_prm":5}""")
        assertEquals(2, park.availablePRM)
        assertEquals(5, park.occupiedPRM)
        assertEquals("""{"available_prm":2}""", Json.encodeToString(CarParkSerializer, CarPark(availablePRM = 2)))
    }

    @Test
    fun aPathwayDecodesItsWireKeysThroughItsCompanionInAPlainFormat() {
        // The serializer comes from a PathWayCompanion instance and decodes snake_case keys
        // without the client's Json settings.
        val way = Json.decodeFromString(PathWayCompanion().serializer(), """{"id":"pw:1","is_entrance":true,"traversal_time":40}""")
        assertTrue(way.isEntrance)
        assertEquals(40, way.traversalTime)
    }

    @Test
    fun noClientWithoutAToken() {
        // A blank token counts as missing: reading client throws with this message.
        val config = ApiConfig().apply { token = " " }
        val e = assertThrows(RuntimeException::class.java) { config.client }
        assertEquals("No Landador token provided.", e.message)
    }
}
