/*
 * Unwraps an Outcome for TrafficViewModel, sending failures to handleFailure and successes to the
 * network-disruptions handler on branch 0 or the subscriptions handler otherwise.
 */
package traffic

import landador.io.Outcome

internal class ResultHandler(
    val viewModel: TrafficViewModel,
    val branch: Int,
) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        val outcome = result as Outcome<*>
        when (branch) {
            0 -> outcome.fold(
                viewModel::handleFailure,
                viewModel::handleFetchNetworkDisruptionsResult,
            )
            else -> outcome.fold(
                viewModel::handleFailure,
                viewModel::handleFetchSubscriptionsResult,
            )
        }
    }
}
