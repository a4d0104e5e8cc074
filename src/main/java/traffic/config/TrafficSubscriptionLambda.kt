/*
 * Runs subscription cleanup in two steps through one callable class. Mode 0 unwraps the outcome of
 * a load. The mode-1 instance it creates then runs SubscriptionUseCase through dragSafe for each
 * subscription whose line id is in allowedDomains. Each successful run appends that line id to the
 * shared results list. callback gets an empty list when loading fails, and results otherwise.
 */
package traffic.config

import app.alerts3.SubscriptionIdParams
import app.alerts3.SubscriptionUseCase
import app.auth.flow.SubscriptionRepository
import app.auth.flow.TrafficCoverageRepository
import app.domain.report.AlertSubscriptionDomain
import landador.io.Outcome
import usecase.dragSafe

// Mode 0 handles the outcome of loading subscriptions; any other mode handles the loaded list.
class TrafficSubscriptionLambda (
    val callback: (Any?) -> Any?,
    val results: ArrayList<Any?>,
    val allowedDomains: ArrayList<String>,
    val mode: Int
): ((Any?) -> Unit) {

    override fun invoke(result: Any?) {
        when (mode) {
            0 -> {
                val outcome = result as Outcome<*>
                // Shares callback, results and allowedDomains with this instance, so the second
                // step writes into the same results list.
                val onSubscriptions = TrafficSubscriptionLambda(callback, results, allowedDomains, 1)
                if (outcome.isFailure()) {
                    outcome.error()
                    // On failure the callback still runs, but it gets an empty list instead of
                    // results.
                    callback(emptyList<Any?>())
                } else {
                    onSubscriptions(outcome.value)
                }
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val subToDelete = result as List<AlertSubscriptionDomain>
                // Keeps only subscriptions whose line id is listed. For example, allowedDomains
                // ["A"] with lines A and B runs the use case for A alone.
                val subToDeleteFiltered = subToDelete.filter { allowedDomains.contains(it.line.id) }
                for (domain in subToDeleteFiltered) {
                    dragSafe(
                        SubscriptionUseCase(SubscriptionRepository(), TrafficCoverageRepository(), 1),
                        SubscriptionIdParams(domain.databaseId, domain.subscriptionId),
                        { p1: Any? ->
                            val currentList = results as ArrayList<String>
                            val subscription = domain
                            val result = p1 as Outcome<*>
                            if (result.hasFailure()) {
                                result.getFailure()
                            } else if (!result.hasFailure()) {
                                // Only a successful outcome adds the subscription's line id to
                                // results.
                                currentList.add(subscription.line.id)
                            }
                            Unit
                        },
                        2
                    )
                }
                callback(results)
            }
        }
    }
}
