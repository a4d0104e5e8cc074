/*
 * Fetches terminus schedules, line reports and POI status from the SDK services on the shared app
 * component, all through the same steps. Each builds the request from the configured coverage and
 * the analytics page name, stores the timezone of a successful response on the component, maps the
 * body with JourneyMapper and returns it as a success. Non-successful responses and thrown
 * exceptions become failure Outcomes carrying the line and stop area, or the POI id and type, so
 * callers can tell which request failed. The methods share no state besides that timezone.
 */
package app.coroutine

import app.aroundme.RequestFactory
import app.journey.mapper.JourneyMapper
import bookmark.config.AnalyticsPage
import bookmark.config.AppDependencies
import landador.io.EmptyError
import landador.io.Outcome
import org.joda.time.LocalDateTime
import ui.transport.DeparturesException
import ui.transport.PoiAvailabilityException
import ui.transport.PoiType
import ui.transport.RequestFailure
import javax.net.ssl.SSLException

class SdkDataFetcher {

    suspend fun fetchTerminusSchedules(
        lineId: String,
        stopAreaId: String,
        page: AnalyticsPage
    ): Outcome<*> {
        val appComponent = AppDependencies.getComponent()
        return try {
            val terminusSchedulesService = appComponent.expertSdk.terminusSchedulesService.value
            // For line L1 at stop area S2, the path reads stop_areas/S2/lines/L1, and line reports
            // below build the same shape.
            val response = RequestFactory.timeRequest(
                terminusSchedulesService,
                appComponent.config.coverage,
                "stop_areas/$stopAreaId/lines/$lineId",
                null,
                null,
                "realtime",
                "com.garlato.landador.sdk.ui.bookmark",
                page.name
            )
            if (response.isSuccessful()) {
                val departuresResponse = response.body()
                // A missing timezone becomes an empty string. A null body then fails the non-null
                // assertion, and the generic catch reports it as DeparturesException.
                appComponent.timezone = departuresResponse?.context?.timezone ?: ""
                val departures = JourneyMapper.toDepartures(departuresResponse!!)
                return Outcome.success(departures)
            } else {
                Outcome.failure<Any>(DeparturesException(lineId, stopAreaId))
            }
        } catch (e: SSLException) {
            // Here TLS errors give the same DeparturesException as other failures, unlike line
            // reports, which return EmptyError.
            Outcome.failure<Any>(DeparturesException(lineId, stopAreaId))
        } catch (e: Exception) {
            e.printStackTrace()
            Outcome.failure<Any>(DeparturesException(lineId, stopAreaId))
        }
    }

    suspend fun fetchLineReports(lineId: String, stopAreaId: String, page: AnalyticsPage): Outcome<*> {
        val appComponent = AppDependencies.getComponent()
        return try {
            val lineReportsService = appComponent.expertSdk.lineReportsService.value
            val stopId = "stop_areas/$stopAreaId/lines/$lineId"
            // Unlike terminus schedules, this request is stamped with the current local time, read
            // anew at each call.
            val response = RequestFactory.timedRequest(
                lineReportsService,
                appComponent.config.coverage,
                stopId,
                null,
                null,
                null,
                LocalDateTime.now(),
                "com.garlato.landador.sdk.ui.bookmark",
                page.name
            )
            if (response.isSuccessful()) {
                val stopScheduleResponse = response.body()
                appComponent.timezone = stopScheduleResponse?.context?.timezone ?: ""
                val lineReports = JourneyMapper.toStopSchedules(stopScheduleResponse!!, lineId, stopAreaId)
                return Outcome.success(lineReports)
            } else {
                Outcome.failure<Any>(RequestFailure(lineId, stopAreaId = stopAreaId))
            }
        } catch (e: SSLException) {
            // Only TLS errors yield EmptyError, and every other exception, a null body included,
            // yields RequestFailure.
            Outcome.failure<Any>(EmptyError())
        } catch (e: Exception) {
            e.printStackTrace()
            Outcome.failure<Any>(RequestFailure(lineId, stopAreaId = stopAreaId))
        }
    }

    suspend fun fetchPois(id: String, poiType: PoiType, page: AnalyticsPage): Outcome<*> {
        val appComponent = AppDependencies.getComponent()
        return try {
            val poisService = appComponent.expertSdk.poisService.value
            val response = RequestFactory.simpleRequest(
                poisService,
                appComponent.config.coverage,
                id,
                "com.garlato.landador.sdk.ui.bookmark",
                page.name
            )
            if (response.isSuccessful()) {
                val statusBssResponse = response.body()
                appComponent.timezone = statusBssResponse?.context?.timezone ?: ""
                val stopStatus = JourneyMapper.toStopStatus(statusBssResponse!!)
                return Outcome.success<Any>(stopStatus)
            } else {
                // Failures carry both the POI id and its type, so one exception class serves bike
                // stations, car parks and other POIs.
                Outcome.failure<Any>(PoiAvailabilityException(id, poiType))
            }
        } catch (e: SSLException) {
            // TLS errors are not told apart from other failures here.
            Outcome.failure<Any>(PoiAvailabilityException(id, poiType))
        } catch (e: Exception) {
            e.printStackTrace()
            Outcome.failure<Any>(PoiAvailabilityException(id, poiType))
        }
    }
}
