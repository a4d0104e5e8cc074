package aroundme

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.aroundme2.AroundMeRepository
import app.bookmark3.MapFreeFloatingParams
import app.bookmark3.MapPoiFilterParams
import app.bookmark3.MapUseCase
import app.domain2.FreeFloatingDomain
import app.domain2.PoiDomain
import app.domain2.StopAreaDomain
import app.domain2.StopPointDomain
import app.poi.FilterCallback
import aroundme.config.AroundMeSession
import aroundme.config.FilterType
import com.google.android.gms.maps.model.LatLng
import expert.ExpertEnvironment
import freefloating.VehicleType
import kotlinx.coroutines.runBlocking
import landador.io.Outcome
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import common.TransitStandIn
import org.junit.Rule

/** What is near a point of the stand-in network, fetched and mapped as the map's nearby search does. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AroundMeNearbyTest {
    @get:Rule val transit = TransitStandIn()

    @Test
    fun stopsPoisAndVehiclesNearAPointComeBackMapped() = runBlocking {
        AroundMeSession.initialize(ApplicationProvider.getApplicationContext<Application>())
        // The app's start hands the transit API its token.
        AroundMeSession.getInstance().expertSdk.initialize("test-token", ExpertEnvironment.SBX)
        val repository = AroundMeRepository()
        val centralStation = LatLng(47.0, 3.0)

        // Zoom 17 gives 1550 m: the metro stop areas within it, nearest first, with their metro line.
        val areas = repository.getStopAreas(17f, centralStation, FilterType.MAP, arrayListOf("physical_mode:Metro")).success as List<*>
        val central = areas.first() as StopAreaDomain
        assertEquals("stop_area:OST:CEN", central.id)
        assertEquals(LatLng(47.0, 3.0), central.coords)
        assertTrue(central.lines.any { it.code == "M1" && it.physicalModeId == "physical_mode:Metro" })

        val points = repository.getStopPoints(17f, centralStation, FilterType.MAP, arrayListOf("physical_mode:Bus")).success as List<*>
        assertTrue(points.isNotEmpty() && points.all { (it as StopPointDomain).lines.all { l -> l.physicalModeId == "physical_mode:Bus" } })

        // The map's POI use case merges its filter ids and quick-filter ids into one request.
        val nearbyPois = MapUseCase(repository, 2).handleRequest(MapPoiFilterParams(centralStation, 17f, arrayListOf("poi_type:amenity:parking"), listOf()))
        val pois = (nearbyPois as Outcome<*>).success as List<*>
        val carPark = pois.first() as PoiDomain
        assertEquals("Central car park", carPark.name)
        assertEquals(FilterCallback.CAR_PARK, carPark.type)

        // Free floatings of every type within reach, nearest first, with their kind and battery.
        val vehicles = MapUseCase(repository, 1).handleRequest(MapFreeFloatingParams(centralStation, 17f, listOf())) as Outcome<*>
        val bike = (vehicles.success as List<*>).first() as FreeFloatingDomain
        assertEquals(listOf("PD-9", VehicleType.BIKE, -1), listOf(bike.publicId, bike.type, bike.battery))

        // With no mode at all the stop search fails on its own, without a request.
        assertTrue(repository.getStopAreas(17f, centralStation, FilterType.MAP, arrayListOf()).hasFailure())
    }
}
