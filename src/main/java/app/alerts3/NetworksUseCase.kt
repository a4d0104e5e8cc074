/*
 * Fetches the network list for the all-disruptions screen. The repository's failure or success is
 * rewrapped in a new Outcome typed as List<NetworkDomain>, so the use case returns a typed result.
 */
package app.alerts3

import app.auth.flow.NetworkListFetcher
import app.domain.report.NetworkDomain
import app.drag.DragCallback
import landador.io.Outcome
import traffic.config.ScreenKey

internal class NetworksUseCase(
    private val networksRepository: NetworkListFetcher,
) : DragCallback() {
    override suspend fun handleRequest(request: Any?): Any? {
        // The cast throws ClassCastException when the request is not a FilterParams.
        return fetchNetworks(request as FilterParams)
    }

    suspend fun fetchNetworks(params: FilterParams): Outcome<List<NetworkDomain>> {
        val outcome = networksRepository.fetchNetworks(
            screen = ScreenKey.ALL_DISRUPTIONS,
        )
        if (outcome.hasFailure()) {
            return Outcome(outcome.failure, null)
        }
        return Outcome(null, outcome.success)
    }

}
