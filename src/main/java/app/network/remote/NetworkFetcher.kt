/*
 * Loads the coverage's networks through RequestFactory, using the networks service and coverage
 * from the shared session. It records the response timezone in the session and maps the body with
 * toPoints. An HTTP failure or a thrown exception yields RequestFailure, except SSL errors, which
 * yield EmptyError.
 */
package app.network.remote

import app.aroundme.RequestFactory
import app.domain3.NetworkDomain
import landador.io.EmptyError
import mappers.toPoints
import landador.io.Outcome
import schedule.model.ScheduleType
import schedule.model.SessionHolder
import ui.transport.RequestFailure
import javax.net.ssl.SSLException

internal class NetworkFetcher {
    suspend fun fetchNetworks(requestScheduleType: ScheduleType): Outcome<List<NetworkDomain>> {
        return try {
            val session = SessionHolder.instance
            val networksResponse = RequestFactory.placeRequest(
                session.expertSdk.state.networksService.value,
                session.config.coverage,
                1000,
                "com.garlato.landador.sdk.ui.schedule", requestScheduleType.name
            )
            if (networksResponse.isSuccessful) {
                val networks = networksResponse.body()
                session.responseTimezone = networks?.context?.timezone ?: ""
                Outcome(null, networks!!.toPoints())
            }
            else Outcome(RequestFailure(19), null)
        } catch (sslException: SSLException) {
            // Ordered before the Exception handler because SSLException is itself an Exception;
            // swapping them would send SSL failures to RequestFailure.
            Outcome(EmptyError(), null)
        } catch (e: Exception) {
            e.printStackTrace()
            Outcome(RequestFailure(19), null)
        }
    }
}
