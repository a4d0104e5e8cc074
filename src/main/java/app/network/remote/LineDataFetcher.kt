/*
 * Loads per-line data (terminus schedules, line reports and vehicle positions) by sending requests
 * through RequestFactory with the services and coverage held by the shared SessionHolder session.
 * Each suspend method follows the same path. It builds the request, and on an HTTP success it
 * stores the response timezone into the session and maps the body with a mapper extension into an
 * Outcome with a null error. On a non-success status or any thrown exception it returns an Outcome
 * carrying an error and a null value. The methods share only the session's responseTimezone, which
 * the latest successful call overwrites, and they need no call order.
 */
package app.network.remote

import app.aroundme.RequestFactory
import app.departures.DepartureFetchError
import app.domain3.DisruptionDomain
import app.domain3.TerminusScheduleDomain
import app.domain3.VehiclePositionDomain
import mappers.buildStopTimes
import mappers.toDepartures
import mappers.toLineRoutes
import app.departures.VehiclePositionsError
import landador.io.EmptyError
import landador.io.Outcome
import org.joda.time.LocalDateTime
import schedule.model.ScheduleType
import schedule.model.SessionHolder
import ui.transport.RequestFailure
import javax.net.ssl.SSLException

class LineDataFetcher {
    /**
     * Requests the stop area's line schedules in "realtime" mode. The schedule type is nullable
     * here, so its name is passed as null when no type is given. Every failure path, SSL included,
     * yields the same DepartureFetchError.
     */
    suspend fun fetchTerminusSchedules(lineId: String, stopAreaId: String, requestScheduleType: ScheduleType?): Outcome<List<TerminusScheduleDomain>> {
        return try {
            val session = SessionHolder.instance
            val terminusSchedulesResponse = RequestFactory.timeRequest(
                session.expertSdk.state.terminusSchedulesService.value, session.config.coverage, "stop_areas/$stopAreaId/lines/$lineId", null, null, "realtime",
                "com.garlato.landador.sdk.ui.schedule", requestScheduleType?.name
            )
            if (terminusSchedulesResponse.isSuccessful) {
                val terminusSchedules = terminusSchedulesResponse.body()
                // The timezone is overwritten on every successful response, even when the body has
                // none, so a value left by an earlier call does not persist.
                session.responseTimezone = terminusSchedules?.context?.timezone ?: ""
                // A successful response with a null body makes the `!!` throw, and the generic
                // catch below turns that into a DepartureFetchError.
                Outcome(null, terminusSchedules!!.toDepartures())
            }
            else Outcome(DepartureFetchError(lineId, stopAreaId), null)
        } catch (sslException: SSLException) {
            // SSL failures are caught before the general Exception handler, which they would
            // otherwise match, so they skip the stack trace print.
            Outcome(DepartureFetchError(lineId, stopAreaId), null)
        } catch (e: Exception) {
            e.printStackTrace()
            Outcome(DepartureFetchError(lineId, stopAreaId), null)
        }
    }

    suspend fun fetchLineReports(lineId: String, stopAreaId: String, requestScheduleType: ScheduleType): Outcome<List<DisruptionDomain>> {
        return try {
            val session = SessionHolder.instance
            // The request is stamped with the device's local time at the moment of the call.
            val lineReportsResponse = RequestFactory.timedRequest(
                session.expertSdk.state.lineReportsService.value, session.config.coverage, "stop_areas/$stopAreaId/lines/$lineId",
                null, null, null, LocalDateTime.now(), "com.garlato.landador.sdk.ui.schedule", requestScheduleType.name
            )
            if (lineReportsResponse.isSuccessful) {
                val lineReports = lineReportsResponse.body()
                session.responseTimezone = lineReports?.context?.timezone ?: ""
                Outcome(null, lineReports!!.buildStopTimes(lineId, stopAreaId))
            }
            else Outcome(RequestFailure(lineId, 18, stopAreaId), null)
        } catch (sslException: SSLException) {
            // An SSL failure here returns EmptyError, unlike a non-success status or other
            // exceptions, which return RequestFailure.
            Outcome(EmptyError(), null)
        } catch (e: Exception) {
            e.printStackTrace()
            Outcome(RequestFailure(lineId, 18, stopAreaId), null)
        }
    }

    suspend fun fetchVehiclePositions(lineId: String, requestScheduleType: ScheduleType): Outcome<VehiclePositionDomain> {
        return try {
            val session = SessionHolder.instance
            val vehiclePositionsResponse = RequestFactory.basicRequest(
                session.expertSdk.state.vehiclePositionsService.value,
                session.config.coverage,
                "lines/$lineId",
                "com.garlato.landador.sdk.ui.schedule",
                requestScheduleType.name
            )
            if (vehiclePositionsResponse.isSuccessful) {
                val vehiclePositions = vehiclePositionsResponse.body()
                session.responseTimezone = vehiclePositions?.context?.timezone ?: ""
                // Picks the first entry whose line id equals the requested one. If none matches,
                // or every entry's line is null, `first` throws NoSuchElementException, which the
                // generic catch maps to VehiclePositionsError.
                val vehicleResponse = vehiclePositions!!.vehiclePositions.first { vehicle -> vehicle.line?.id == lineId }
                Outcome(null, vehicleResponse.toLineRoutes())
            }
            else Outcome(VehiclePositionsError(), null)
        } catch (sslException: SSLException) {
            Outcome(EmptyError(), null)
        } catch (e: Exception) {
            e.printStackTrace()
            Outcome(VehiclePositionsError(), null)
        }
    }

}
