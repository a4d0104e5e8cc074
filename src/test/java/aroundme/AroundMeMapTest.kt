package aroundme

import android.os.Looper
import app.aroundme.map.NearbyViewModel
import app.aroundme2.ScheduleRepository
import app.bookmark3.BookmarkedStopsLoader
import app.bookmark3.MapUseCase
import app.bookmark3.PreferenceActions
import app.bookmark3.PreferencesLoader
import aroundme.config.AroundMeSession
import com.google.android.gms.maps.model.LatLng
import com.valratix.mobi.presentation.ui.main.QualanixMainActivity
import expert.ApiConfig
import expert.ExpertEnvironment
import expert.ServiceRegistry
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.transit.TransitStubServer

/** The around-me map from the app's start, against the stand-in transit server. */
@RunWith(RobolectricTestRunner::class)
class AroundMeMapTest {
    companion object {
        private val stub = TransitStubServer()

        // Before the app's start, which makes the transit client.
        @BeforeClass @JvmStatic
        fun start() {
            System.setProperty(ApiConfig.BASE_URL_PROPERTY, stub.start(0))
            ServiceRegistry.instance = null
        }

        @AfterClass @JvmStatic
        fun stop() = stub.stop()
    }

    @Test
    fun nearbyStopsOfTheStandInBecomeTheMapsStops() {
        Robolectric.buildActivity(QualanixMainActivity::class.java).setup()
        AroundMeSession.getInstance().expertSdk.initialize("test-token", ExpertEnvironment.SBX)
        val component = AroundMeSession.getInstance().aroundMeComponent
        val nearby = NearbyViewModel(
            PreferenceActions(component.aroundMeCache.get(), 0),
            PreferenceActions(component.aroundMeCache.get(), 1),
            MapUseCase(component.aroundMeRepository.get(), 1),
            MapUseCase(component.aroundMeRepository.get(), 2),
            BookmarkedStopsLoader(ScheduleRepository(), component.aroundMeRepository.get(), 0),
            BookmarkedStopsLoader(ScheduleRepository(), component.aroundMeRepository.get(), 1),
            PreferencesLoader(component.aroundMeCache.get()),
            PreferenceActions(component.aroundMeCache.get(), 2),
        )

        nearby.fetchNearby(LatLng(47.0, 3.0), 17f)
        val deadline = System.currentTimeMillis() + 15_000
        while (nearby.loadingLiveData.value == true && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        assertEquals(false, nearby.loadingLiveData.value)
        val central = nearby.stopAreasLiveData.value!!.first { it.id == "stop_area:OST:CEN" }
        assertTrue(central.transports.any { mode -> mode.lines.any { it.code == "M1" } })
        assertTrue(nearby.stopPointsLiveData.value!!.isNotEmpty())
        assertTrue(nearby.freeFloatingsLiveData.value!!.any { it.publicId == "PD-9" })
    }
}
