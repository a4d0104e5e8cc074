/*
 * Fetches one point of interest, a route's schedules or a line's vehicle data from remote
 * services, and wraps each result in an Outcome that holds either an error or a domain value.
 * Every method follows the same path. It builds a request from a ServiceRegistry service and the
 * JourneySdk coverage, then checks the success flag and casts the body to the expected payload. It
 * then stores the payload's timezone on the shared JourneySdk instance and maps the payload to
 * domain types. Each successful call overwrites JourneySdk.timezoneOverride, so the last load to
 * finish decides the timezone that other code reads. Exceptions are caught and returned as error
 * outcomes instead of being thrown.
 */
package app.coroutine2

import app.aroundme.RequestFactory
import app.journey.extensions.toUserZone
import landador.io.EmptyError
import landador.io.Outcome
import ui.transport.RequestFailure
import expert.Pois
import expert.TerminusSchedules
import org.joda.time.DateTime
import app.journey.config.JourneyRouteState
import app.journey.config.JourneySdk
import journey.request.DepartureFetchFailure
import app.autocompletion.toDepartures
import app.autocompletion.toLineRoutes
import app.autocompletion.toPoi
import app.domain.PoiDomain
import app.domain.TerminusDomain
import app.domain.VehicleDomain
import expert.ServiceRegistry
import expert.VehiclePositions1
import javax.net.ssl.SSLException

class LandadorRemoteLoader {

    /**
     * Requests the POI with only the bss_stands type and returns the first entry. An empty pois
     * list or a null body throws inside the try, so both end as RequestFailure(23).
     */
    suspend fun loadBssStands(poiId: String, screen: JourneyRouteState): Outcome<PoiDomain> {
        return try {
            val response = RequestFactory.journeyListRequest(ServiceRegistry.getInstance().state.poisService.value, JourneySdk.getInstance().configuration.coverage, "pois/$poiId", listOf("bss_stands"), screen.name)
            val data = response.body()
            // The body has already been read, but it is ignored when the response is not
            // successful.
            if (!response.isSuccessful) {
                return Outcome(RequestFailure(23), null)
            }
            val journeySdk = JourneySdk.getInstance()
            val pois = data as Pois
            // A missing context sets the override to an empty string instead of keeping the
            // previous value.
            journeySdk.timezoneOverride = pois.context?.timezone ?: ""
            Outcome(null, pois.pois[0].toPoi())
        } catch (e: SSLException) {
            // SSL failures are reported apart from other request errors
            Outcome(EmptyError(), null)
        } catch (e: Exception) {
            e.printStackTrace()
            Outcome(RequestFailure(23), null)
        }
    }

    /**
     * Follows the same flow as loadBssStands, but filters to car_park and reports code 24 for both
     * failed responses and exceptions.
     */
    suspend fun loadCarParks(poiId: String, screen: JourneyRouteState): Outcome<PoiDomain> {
        return try {
            val response = RequestFactory.journeyListRequest(ServiceRegistry.getInstance().state.poisService.value, JourneySdk.getInstance().configuration.coverage, "pois/$poiId", listOf("car_park"), screen.name)
            val data = response.body()
            if (!response.isSuccessful) {
                return Outcome(RequestFailure(24), null)
            }
            val journeySdk = JourneySdk.getInstance()
            val pois = data as Pois
            journeySdk.timezoneOverride = pois.context?.timezone ?: ""
            Outcome(null, pois.pois[0].toPoi())
        } catch (e: SSLException) {
            Outcome(EmptyError(), null)
        } catch (e: Exception) {
            e.printStackTrace()
            Outcome(RequestFailure(24), null)
        }
    }

    /**
     * Unlike the other loaders, this one maps SSL errors to DepartureFetchFailure, so every kind
     * of failure carries the line and stop area ids.
     */
    suspend fun loadRouteSchedules(lineId: String, stopAreaId: String, routeId: String, screen: JourneyRouteState): Outcome<TerminusDomain> {
        return try {
            // The time passed is the current moment, converted by toUserZone and then reduced to a
            // local date-time.
            val response = RequestFactory.timeRequest(ServiceRegistry.getInstance().state.terminusSchedulesService.value,
                JourneySdk.getInstance().configuration.coverage,
                "stop_areas/$stopAreaId/lines/$lineId/routes/$routeId",
                DateTime.now().toUserZone().toLocalDateTime(),
                30,
                "realtime",
                "com.garlato.landador.sdk.ui.journey",
                screen.name
            )
            val data = response.body()
            if (!response.isSuccessful) {
                return Outcome(DepartureFetchFailure(lineId, stopAreaId), null)
            }
            val journeySdk = JourneySdk.getInstance()
            val schedules = data as TerminusSchedules
            journeySdk.timezoneOverride = schedules.context?.timezone ?: ""
            val departures = schedules.toDepartures()
            // toDepartures may return null, and that case is reported in the same way as an
            // unsuccessful HTTP response.
            if (departures != null) {
                Outcome(null, departures)
            } else {
                Outcome(DepartureFetchFailure(lineId, stopAreaId), null)
            }
        } catch (e: SSLException) {
            Outcome(DepartureFetchFailure(lineId, stopAreaId), null)
        } catch (e: Exception) {
            e.printStackTrace()
            Outcome(DepartureFetchFailure(lineId, stopAreaId), null)
        }
    }

    /**
     * Flattens the route lists from every vehicle position into one list, so a payload with no
     * vehicle positions gives a successful empty list.
     */
    suspend fun loadLine(lineId: String, screen: JourneyRouteState): Outcome<List<VehicleDomain>> {
        return try {
            val response = RequestFactory.basicRequest(ServiceRegistry.getInstance().state.vehiclePositionsService.value, JourneySdk.getInstance().configuration.coverage, "lines/$lineId", "com.garlato.landador.sdk.ui.journey", screen.name)
            val data = response.body()
            if (!response.isSuccessful) {
                // Unlike the POI loaders, this failure carries the line id together with code 27.
                return Outcome(RequestFailure(lineId, 27), null)
            }
            val journeySdk = JourneySdk.getInstance()
            val position = data as VehiclePositions1
            journeySdk.timezoneOverride = position.context?.timezone ?: ""
            Outcome(null, position.vehiclePositions.flatMap { it.toLineRoutes() })
        } catch (e: SSLException) {
            Outcome(EmptyError(), null)
        } catch (e: Exception) {
            e.printStackTrace()
            Outcome(RequestFailure(lineId, 27), null)
        }
    }

}
