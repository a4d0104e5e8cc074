/*
 * Acts as a callback that, depending on kind, either passes an Outcome whose message matches the
 * view model's query to fold, or drops the rows with this subscriptionName from liveResults and
 * hands the rest to onLoaded.
 */
package app.subscriptions

import landador.io.Outcome

import app.filter.model.SubscribedLineModel

class AlertSubscriptionHandler(val viewModel: LineSearchViewModel, val onLoaded: (List<SubscribedLineModel>) -> Unit, val subscriptionName: String, val kind: Int) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        // kind 0 handles the outcome event, any other kind removes the subscription from the current list
        when (kind) {
            0 -> {
                val outcome = p1 as Outcome<*>
                // Outcomes whose message differs from viewModel.query are ignored entirely.
                if (outcome.message == viewModel.query) {
                    // The second function given to fold is a copy of this handler with kind 1, so
                    // the removal branch runs with the same subscriptionName and onLoaded.
                    outcome.fold(
                        viewModel::reportFailure,
                        AlertSubscriptionHandler(viewModel, onLoaded, subscriptionName, 1),
                    )
                }
            }
            else -> {
                (viewModel.liveResults.value as MutableList<SubscribedLineModel>?)?.apply {
                    // The survivors are copied out before clear(), since clearing first would
                    // leave nothing to filter.
                    val remaining = filter { alertSubscription -> alertSubscription.subscriptionId != subscriptionName }
                    clear()
                    addAll(remaining)
                }
                // A null liveResults value reaches onLoaded as an empty list.
                onLoaded((viewModel.liveResults.value as List<SubscribedLineModel>?).orEmpty())
            }
        }
    }
}
