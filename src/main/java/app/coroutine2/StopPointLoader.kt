package app.coroutine2

import app.aroundme.RequestFactory
import app.executor.toApiResult
import landador.io.EmptyError
import landador.io.LandadorError
import landador.io.Outcome
import ui.transport.RequestFailure
import expert.PlacesNearby
import app.journey.config.AnalyticsScreen
import app.journey.config.JourneySdk
import app.autocompletion.LandadorMapper
import javax.net.ssl.SSLException

class StopPointLoader {

    suspend fun loadStopPoints(stopAreaId: String, screen: AnalyticsScreen): Outcome {
        return try {
            // Only stop points whose physical mode is Bus are requested.
            val response = RequestFactory.pagedRequest(JourneySdk.getInstance().services().placesNearbyService.value, JourneySdk.getInstance().configuration().sdkConfig, "stop_areas/$stopAreaId", listOf("stop_point"), "physical_mode.id(physical_mode:Bus)", null, null, 3, null, "com.garlato.landador.sdk.ui.journey", screen.name)
            val result = response.toApiResult()
            val data = result.data
            if (result.isFailure()) {
                // If the cause is not a LandadorError, this cast throws and the catch below returns
                // RequestFailure(null) instead.
                val landadorError = result.failure().cause as LandadorError
                return Outcome(RequestFailure(landadorError), null)
            }
            val journeySdk = JourneySdk.getInstance()
            val journeyList = data as PlacesNearby
            journeySdk.timezoneOverride = journeyList.context?.timezone ?: ""
            Outcome(null, LandadorMapper.toStopPoints(journeyList))
        } catch (e: SSLException) {
            // SSL failures are reported apart from other request errors
            Outcome(EmptyError(), null)
        } catch (e: Exception) {
            e.printStackTrace()
            // No LandadorError is available on this path, so the failure carries null.
            Outcome(RequestFailure(null), null)
        }
    }

}
