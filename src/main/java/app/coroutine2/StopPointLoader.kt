/*
 * Loads the stop points of one stop area from the places-nearby service and returns them inside an
 * Outcome as nearby-stop domain values. The request asks only for the stop_point type and filters
 * by physical_mode:Bus. Like the other loaders, it records the response's timezone on the shared
 * JourneySdk instance. It turns every failure into an error outcome instead of throwing.
 */
package app.coroutine2

import app.aroundme.RequestFactory
import landador.io.EmptyError
import landador.io.Outcome
import ui.transport.RequestFailure
import expert.PlacesNearby
import app.journey.config.JourneyRouteState
import app.journey.config.JourneySdk
import app.autocompletion.toNearbyStops
import app.domain.NearbyStopDomain
import expert.ServiceRegistry
import javax.net.ssl.SSLException

class StopPointLoader {

    suspend fun loadStopPoints(stopAreaId: String, screen: JourneyRouteState): Outcome<List<NearbyStopDomain>> {
        return try {
            val response = RequestFactory.pagedRequest(ServiceRegistry.getInstance().placesNearbyService.value, JourneySdk.getInstance().configuration.coverage, "stop_areas/$stopAreaId", listOf("stop_point"), "physical_mode.id(physical_mode:Bus)", null, null, 3, null, "com.garlato.landador.sdk.ui.journey", screen.name)
            val data = response.body()
            if (!response.isSuccessful) {
                // The body has already been read, but it is discarded when the response is not
                // successful.
                return Outcome(RequestFailure(22), null)
            }
            val journeySdk = JourneySdk.getInstance()
            val journeyList = data as PlacesNearby
            // Overwrites the shared timezone, or sets it to an empty string when the context is
            // absent.
            journeySdk.timezoneOverride = journeyList.context?.timezone ?: ""
            Outcome(null, journeyList.toNearbyStops())
        } catch (e: SSLException) {
            // SSL failures are reported apart from other request errors
            Outcome(EmptyError(), null)
        } catch (e: Exception) {
            e.printStackTrace()
            // Both failed responses and non-SSL exceptions, including a null body that fails the
            // cast, report code 22.
            Outcome(RequestFailure(22), null)
        }
    }

}
