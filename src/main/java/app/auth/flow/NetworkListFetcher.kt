/*
 * Fetches the current coverage's transport networks through the shared TrafficSdk singleton and
 * returns an Outcome that holds either an error or a list. fetchNetworks reads the service and
 * coverage from that singleton and makes a single listNetworks call. On success it stores the
 * response timezone in the singleton's region, then maps the body to domain objects. Failures come
 * back as error Outcomes and do not escape as exceptions.
 */
package app.auth.flow

import app.alerts.EmptyNetworksError
import app.alerts2.toTransportDomains
import app.domain.report.NetworkDomain
import app.api.NetworksService
import expert.Networks
import landador.io.EmptyError
import landador.io.Outcome
import traffic.config.ScreenKey
import traffic.config.TrafficSdk
import javax.net.ssl.SSLException

/**
 * Fetches the list of public transport networks of the current coverage
 * and wraps the result in an [Outcome].
 */
internal class NetworkListFetcher {
    /**
     * Fetches up to 1000 networks in a single request, without pagination.
     */
    suspend fun fetchNetworks(screen: ScreenKey): Outcome<List<NetworkDomain>> {
        val apiHolder: TrafficSdk = TrafficSdk.getInstance()
        return try {
            val service: NetworksService = apiHolder.apiClient.networksService.value
            val coverage: String = apiHolder.configuration.coverage

            val response = service.listNetworks(
                coverage, null, 1000,
                null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                "com.garlato.landador.sdk.ui.traffic",
                screen.name
            )

            if (response.isSuccessful()) {
                // If the body or its context is missing, this falls back to an empty string, so
                // region is overwritten on every successful response.
                val timezone = response.body()?.let { it.context?.timezone } ?: ""
                apiHolder.region = timezone

                val list = (response.body() as Networks).toTransportDomains()
                Outcome(null, list)
            } else {
                Outcome(EmptyNetworksError(), null)
            }
        } catch (e: SSLException) {
            Outcome(EmptyError(), null)
        } catch (e: Exception) {
            // This handler also receives a null body on a successful response, because the cast to
            // Networks then throws.
            e.printStackTrace()
            Outcome(EmptyNetworksError(), null)
        }
    }
}
