package app.network.remote

import app.aroundme.RequestFactory
import app.departures.DepartureFetchError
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
     * Returns realtime departures for one line at one stop area. Every failure, including TLS
     * errors, maps to DepartureFetchError with the same line and stop area.
     */
    suspend fun fetchTerminusSchedules(lineId: String, stopAreaId: String, requestScheduleType: ScheduleType): Outcome<List<Departure>> {
        return try {
            val sdkCall = SessionHolder.sharedInstance
            val terminusSchedulesResponse = RequestFactory.timeRequest(
                sdkCall.services().terminusSchedulesService.value, sdkCall.config().baseUrl, "stop_areas/$stopAreaId/lines/$lineId", null, null, "realtime",
                "com.garlato.landador.sdk.ui.schedule", requestScheduleType.name
            )
            if (terminusSchedulesResponse.isSuccessful) {
                val terminusSchedules = terminusSchedulesResponse.body()
                // The shared session's timezone is overwritten on each successful response and
                // cleared when the body has no context.
                sdkCall.timezone = terminusSchedules?.context?.timezone ?: ""
                // A null body throws here. The generic catch turns that into the same error as an
                // unsuccessful response.
                Outcome(value = terminusSchedules!!.toDepartures())
            }
            else Outcome(error = DepartureFetchError(lineId, stopAreaId))
        } catch (sslException: SSLException) {
            Outcome(error = DepartureFetchError(lineId, stopAreaId))
        } catch (e: Exception) {
            e.printStackTrace()
            Outcome(error = DepartureFetchError(lineId, stopAreaId))
        }
    }

    suspend fun fetchLineReports(lineId: String, stopAreaId: String, requestScheduleType: ScheduleType): Outcome<List<Departure>> {
        return try {
            val sdkCall = SessionHolder.sharedInstance
            val lineReportsResponse = RequestFactory.timedRequest(
                sdkCall.services().lineReportsService.value, sdkCall.config().baseUrl, "stop_areas/$stopAreaId/lines/$lineId",
                null, null, null, LocalDateTime.now(), "com.garlato.landador.sdk.ui.schedule", requestScheduleType.name
            )
            if (lineReportsResponse.isSuccessful) {
                val lineReports = lineReportsResponse.body()
                sdkCall.timezone = lineReports?.context?.timezone ?: ""
                Outcome(value = lineReports!!.buildStopTimes(lineId, stopAreaId))
            }
            else Outcome(error = RequestFailure(lineId, 18, stopAreaId))
        } catch (sslException: SSLException) {
            // This clause precedes the generic one because SSLException is an Exception. Swapped,
            // TLS errors would yield RequestFailure instead of EmptyError.
            Outcome(error = EmptyError())
        } catch (e: Exception) {
            e.printStackTrace()
            Outcome(error = RequestFailure(lineId, 18, stopAreaId))
        }
    }

    suspend fun fetchVehiclePositions(lineId: String, requestScheduleType: ScheduleType): Outcome<LineRoute> {
        return try {
            val sdkCall = SessionHolder.sharedInstance
            val vehiclePositionsResponse = RequestFactory.basicRequest(
                sdkCall.services().vehiclePositionsService.value,
                sdkCall.config().baseUrl,
                "lines/$lineId",
                "com.garlato.landador.sdk.ui.schedule",
                requestScheduleType.name
            )
            if (vehiclePositionsResponse.isSuccessful) {
                val vehiclePositions = vehiclePositionsResponse.body()
                sdkCall.timezone = vehiclePositions?.context?.timezone ?: ""
                // first throws if no vehicle entry matches lineId. That exception is caught below
                // and becomes VehiclePositionsError.
                val vehicleResponse = vehiclePositions!!.vehiclePositions.first { vehicle -> vehicle.line?.id == lineId }
                Outcome(value = vehicleResponse.toLineRoutes())
            }
            else Outcome(error = VehiclePositionsError())
        } catch (sslException: SSLException) {
            Outcome(error = EmptyError())
        } catch (e: Exception) {
            e.printStackTrace()
            Outcome(error = VehiclePositionsError())
        }
    }

}
