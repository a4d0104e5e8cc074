package traffic

import landador.io.Outcome

class ResultHandler(
    val viewModel: TrafficViewModel,
    val branch: Int,
) : (Outcome) -> Unit {
    override fun invoke(outcome: Outcome) {
        when (branch) {
            // Branch 0 handles a networks result; any other branch handles subscriptions.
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
