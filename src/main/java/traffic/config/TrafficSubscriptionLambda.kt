package traffic.config

import app.alerts3.SubscriptionIdParams
import app.alerts3.SubscriptionUseCase
import app.auth.flow.SubscriptionRepository
import app.auth.flow.TrafficCoverageRepository
import app.dispatch.LambdaDispatcher
import app.domain.report.AlertSubscriptionDomain
import landador.io.Outcome
import usecase.executeUseCase

// Mode 0 handles the outcome of loading subscriptions; any other mode handles the loaded list.
class TrafficSubscriptionLambda (
    val callback: LambdaDispatcher,
    val results: ArrayList<Any?>,
    val allowedDomains: ArrayList<String>,
    val mode: Int
): ((Any?) -> Unit) {

    override fun invoke(result: Any?) {
        when (mode) {
            0 -> {
                // Mode 0 expects an Outcome; any other type throws here.
                val outcome = result as Outcome<*>
                // Same state in mode 1, so the loaded list goes through the filtering branch.
                val onSubscriptions = TrafficSubscriptionLambda(callback, results, allowedDomains, 1)
                // On failure, the callback gets an empty list instead of the shared results.
                if (outcome.isFailure()) {
                    outcome.error()
                    callback(emptyList<Any?>())
                } else {
                    onSubscriptions(outcome.value)
                }
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val subToDelete = result as List<AlertSubscriptionDomain>
                // Only subscriptions whose line id is in allowedDomains are deleted.
                val subToDeleteFiltered = subToDelete.filter { allowedDomains.contains(it.line.id) }
                for (domain in subToDeleteFiltered) {
                    executeUseCase(
                        SubscriptionUseCase(SubscriptionRepository(), TrafficCoverageRepository(), 1),
                        SubscriptionIdParams(domain.databaseId, domain.subscriptionId),
                        LambdaDispatcher(17, results, domain),
                        2
                    )
                }
                // Called once after the loop, even when no subscription matched.
                callback(results)
            }
        }
    }
}
