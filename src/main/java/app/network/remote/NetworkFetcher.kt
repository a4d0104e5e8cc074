package app.network.remote

import app.aroundme.RequestFactory
import landador.io.EmptyError
import landador.io.Outcome
import schedule.model.ScheduleType
import schedule.model.SessionHolder
import ui.transport.RequestFailure
import javax.net.ssl.SSLException

class NetworkFetcher {
    /**
     * All failures except TLS errors map to RequestFailure(19). TLS errors give EmptyError, and
     * the catch order keeps them apart.
     */
    suspend fun fetchNetworks(requestScheduleType: ScheduleType): Outcome<List<AlertsModel>> {
        return try {
            val sdkCall = SessionHolder.sharedInstance
            val networksResponse = RequestFactory.placeRequest(
                sdkCall.services().networksService.value,
                sdkCall.config().baseUrl,
                1000,
                "com.garlato.landador.sdk.ui.schedule", requestScheduleType.name
            )
            if (networksResponse.isSuccessful) {
                val networks = networksResponse.body()
                // The session timezone is replaced on every successful response, even when the
                // body lacks context.
                sdkCall.timezone = networks?.context?.timezone ?: ""
                Outcome(value = networks!!.toPoints())
            }
            else Outcome(error = RequestFailure(19))
        } catch (sslException: SSLException) {
            Outcome(error = EmptyError())
        } catch (e: Exception) {
            e.printStackTrace()
            Outcome(error = RequestFailure(19))
        }
    }
}
