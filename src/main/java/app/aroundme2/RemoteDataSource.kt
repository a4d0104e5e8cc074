/*
 * Fetches vehicle positions, line reports and terminus schedules for a line. Each method follows
 * the same steps: read the AroundMeSession singleton, build a request with RequestFactory, store
 * the reply's timezone on the session as overrideValue, then map the typed body into domain
 * objects. Results come back as an Outcome holding either an error or the data. The methods are
 * independent of each other, and no call order is required.
 */
package app.aroundme2

import org.joda.time.LocalDateTime
import aroundme.config.AroundMeSession
import aroundme.config.FilterType
import expert.LineReports
import expert.TerminusSchedules
import expert.VehiclePositions1
import landador.io.EmptyError
import landador.io.Outcome
import app.aroundme.RequestFactory
import app.poi.DeparturesFetchException
import app.poi.VehiclePositionsFetchException
import mappers.buildStopTimes
import mappers.toDepartures
import mappers.toLineRoutes
import ui.transport.RequestFailure
import javax.net.ssl.SSLException

class RemoteDataSource {

    /**
     * lineId is sent as the stop_areas path segment. Non-success replies and unexpected exceptions
     * give VehiclePositionsFetchException, while SSL failures give EmptyError.
     */
    suspend fun fetchVehiclePositions(lineId: String, searchFilter: FilterType): Outcome<Any> {
        val aroundMeSession = AroundMeSession.getInstance()
        return try {
            val sdkConfiguration = aroundMeSession.config
            val vehiclePositionsService = aroundMeSession.expertSdk.vehiclePositionsService.value
            val response = RequestFactory.basicRequest(
                vehiclePositionsService,
                sdkConfiguration.coverage,
                "stop_areas/$lineId",
                "com.garlato.landador.sdk.ui.aroundme",
                searchFilter.name
            )
            if (response.isSuccessful) {
                aroundMeSession.overrideValue = response.body()?.context?.timezone ?: ""
                // Each vehicle position is mapped separately with toLineRoutes, keeping the
                // reply's order. A null body makes the cast throw into the generic catch.
                Outcome(null, (response.body() as VehiclePositions1).vehiclePositions.map { it.toLineRoutes() })
            } else {
                Outcome(VehiclePositionsFetchException(lineId), null)
            }
        } catch (exception: SSLException) {
            Outcome(EmptyError(), null)
        } catch (exception: Exception) {
            exception.printStackTrace()
            Outcome(VehiclePositionsFetchException(lineId), null)
        }
    }

    /**
     * Queries one line inside the parent stop area, and the three nulls leave the other
     * timedRequest options unset. Failures report both ids in a RequestFailure with the fixed code
     * 14.
     */
    suspend fun fetchLineReports(lineId: String, parentId: String, searchFilter: FilterType): Outcome<Any> {
        val aroundMeSession = AroundMeSession.getInstance()
        return try {
            val lineReportsService = aroundMeSession.expertSdk.lineReportsService.value
            val sdkConfiguration = aroundMeSession.config
            // LocalDateTime.now() is read on each call from the device clock and default zone.
            val response = RequestFactory.timedRequest(
                lineReportsService,
                sdkConfiguration.coverage,
                "stop_areas/$parentId/lines/$lineId",
                null,
                null,
                null,
                LocalDateTime.now(),
                "com.garlato.landador.sdk.ui.aroundme",
                searchFilter.name
            )
            if (response.isSuccessful) {
                aroundMeSession.overrideValue = response.body()?.context?.timezone ?: ""
                Outcome(null, (response.body() as LineReports).buildStopTimes(lineId, parentId))
            } else {
                Outcome(RequestFailure(lineId, 14, parentId), null)
            }
        } catch (exception: SSLException) {
            Outcome(EmptyError(), null)
        } catch (exception: Exception) {
            exception.printStackTrace()
            Outcome(RequestFailure(lineId, 14, parentId), null)
        }
    }

    suspend fun fetchTerminusSchedules(lineId: String, parentId: String, stopPointId: String, searchFilter: FilterType): Outcome<Any> {
        val aroundMeSession = AroundMeSession.getInstance()
        return try {
            // A blank stopPointId, whether empty or whitespace, falls back to the stop area path.
            // For example, stopPointId "sp1" with lineId "L2" gives "stop_points/sp1/lines/L2".
            val params =
                if (stopPointId.isBlank()) "stop_areas/$parentId/lines/$lineId"
                else "stop_points/$stopPointId/lines/$lineId"
            val sdkConfiguration = aroundMeSession.config
            val terminusSchedulesService = aroundMeSession.expertSdk.terminusSchedulesService.value
            val response = RequestFactory.timeRequest(
                terminusSchedulesService,
                sdkConfiguration.coverage,
                params,
                null,
                30,
                "realtime",
                "com.garlato.landador.sdk.ui.aroundme",
                searchFilter.name
            )
            if (response.isSuccessful) {
                aroundMeSession.overrideValue = response.body()?.context?.timezone ?: ""
                // A null body makes this cast throw, and the generic catch then returns
                // DeparturesFetchException.
                Outcome(null, (response.body() as TerminusSchedules).toDepartures())
            } else {
                Outcome(DeparturesFetchException(lineId, parentId), null)
            }
        } catch (exception: SSLException) {
            // Unlike the other fetchers, an SSL failure here gives DeparturesFetchException rather
            // than EmptyError. Every failure of this method therefore yields the same error type.
            Outcome(DeparturesFetchException(lineId, parentId), null)
        } catch (exception: Exception) {
            exception.printStackTrace()
            Outcome(DeparturesFetchException(lineId, parentId), null)
        }
    }
}
