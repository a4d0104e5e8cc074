/*
 * Requests the "base_schedule" timetable for a line at a stop area, optionally at a given date and
 * time, through the shared session's terminus schedules service. It stores the response timezone
 * in the session and then classifies the body into a TimetableDomain or a reason-tagged error.
 * HTTP failures and exceptions return RequestFailure, and SSL errors return EmptyError.
 */
package app.network.remote

import app.aroundme.RequestFactory
import app.departures.NetworkFetchError
import app.departures.TimeoutFetchError
import app.domain3.TimetableDomain
import mappers.toAlerts
import landador.io.EmptyError
import landador.io.Outcome
import org.joda.time.LocalDateTime
import schedule.model.ScheduleType
import schedule.model.SessionHolder
import ui.transport.RequestFailure
import javax.net.ssl.SSLException

internal class ScheduleFetcher {
    suspend fun fetchSchedule(lineId: String, stopAreaId: String, dateTime: LocalDateTime?, requestScheduleType: ScheduleType): Outcome<TimetableDomain> {
        return try {
            val session = SessionHolder.instance
            val terminusSchedulesResponse = RequestFactory.timeRequest(
                session.expertSdk.state.terminusSchedulesService.value, session.config.coverage,
                "stop_areas/$stopAreaId/lines/$lineId", dateTime, null, "base_schedule",
                "com.garlato.landador.sdk.ui.schedule", requestScheduleType.name
            )

            if (terminusSchedulesResponse.isSuccessful) {
                val body = terminusSchedulesResponse.body()
                session.responseTimezone = body?.context?.timezone ?: ""
                // Branches are tried in order. Any terminus with at least one date time wins, even
                // if another terminus reports "no_departure_this_day". "no_departure_this_day" is
                // checked before "date_out_of_bounds". A null terminus list makes every check
                // false and falls to the else branch.
                when {
                    body!!.terminusSchedules?.any { it.dateTimes.isNotEmpty() } == true -> Outcome(null, terminusSchedulesResponse.body()!!.toAlerts())
                    body.terminusSchedules?.any { it.additionalInformations == "no_departure_this_day" } == true -> Outcome(TimeoutFetchError().apply { this.reason = "no schedule this day" }, null)
                    body.terminusSchedules?.any { it.additionalInformations == "date_out_of_bounds" } == true -> Outcome(NetworkFetchError().apply { this.reason = "date out of bounds" }, null)
                    else -> Outcome(null, body.toAlerts())
                }
            }
            else Outcome(RequestFailure(20), null)
        } catch (sslException: SSLException) {
            // This handler is checked before the general Exception handler, so an SSL failure
            // returns EmptyError without printing a stack trace.
            Outcome(EmptyError(), null)
        } catch (e: Exception) {
            e.printStackTrace()
            Outcome(RequestFailure(20), null)
        }
    }
}
