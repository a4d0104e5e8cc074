package app.network.remote

import app.aroundme.RequestFactory
import app.departures.NetworkFetchError
import app.departures.TimeoutFetchError
import landador.io.EmptyError
import landador.io.Outcome
import org.joda.time.LocalDateTime
import schedule.model.ScheduleType
import schedule.model.SessionHolder
import ui.transport.RequestFailure
import javax.net.ssl.SSLException

class ScheduleFetcher {
    suspend fun fetchSchedule(lineId: String, stopAreaId: String, dateTime: LocalDateTime, requestScheduleType: ScheduleType): Outcome<Timetable> {
        return try {
            val sdkCall = SessionHolder.sharedInstance
            val terminusSchedulesResponse = RequestFactory.timeRequest(
                sdkCall.services().terminusSchedulesService.value, sdkCall.config().baseUrl,
                "stop_areas/$stopAreaId/lines/$lineId", dateTime, null, "base_schedule",
                "com.garlato.landador.sdk.ui.schedule", requestScheduleType.name
            )

            if (terminusSchedulesResponse.isSuccessful) {
                val body = terminusSchedulesResponse.body()
                sdkCall.timezone = body?.context?.timezone ?: ""
                when {
                    // Branch order matters. Any terminus with date times wins, even if others
                    // carry no_departure_this_day or date_out_of_bounds. A null terminusSchedules
                    // falls through to the last branch.
                    body!!.terminusSchedules?.any { it.dateTimes.isNotEmpty() } == true -> Outcome(value = terminusSchedulesResponse.body()!!.toAlerts())
                    body.terminusSchedules?.any { it.additionalInformations == "no_departure_this_day" } == true -> Outcome(error = TimeoutFetchError().apply { this.reason = "no schedule this day" })
                    body.terminusSchedules?.any { it.additionalInformations == "date_out_of_bounds" } == true -> Outcome(error = NetworkFetchError().apply { this.reason = "date out of bounds" })
                    else -> Outcome(value = body.toAlerts())
                }
            }
            else Outcome(error = RequestFailure(20))
        } catch (sslException: SSLException) {
            // TLS errors give EmptyError. All other failures, including a null body, give
            // RequestFailure(20).
            Outcome(error = EmptyError())
        } catch (e: Exception) {
            e.printStackTrace()
            Outcome(error = RequestFailure(20))
        }
    }
}
