package traffic.config

import app.domain.report.AlertSubscriptionDomain
import app.journey2.JourneysActionFunction
import landador.io.Outcome

class DomainFilterFunction(
    private val callback: JourneysActionFunction,
    private val domains: ArrayList<String>,
) : Function1<Outcome<List<AlertSubscriptionDomain>>, Unit> {
    override fun invoke(result: Outcome<List<AlertSubscriptionDomain>>) {
        when {
            result.hasFailure() -> {
                // No need to match and inform about different type of failures, any failure will
                // result with empty list returned.
                result.failure
                // On failure callers get an empty list, never the unfiltered domains.
                callback.invoke(emptyList<String>())
            }
            else -> {
                // Throws if the outcome has neither a failure nor a success value.
                result.success!!.let { subscriptionDomains: List<AlertSubscriptionDomain> ->
                    // Keeps only the domains that have no subscription yet.
                    val companies = subscriptionDomains.map {
                        it.line.id
                    }

                    // Order and duplicates of domains are kept. Example: domains [A, B, C] with
                    // subscribed line ids [B] give [A, C].
                    val filteredList = domains.filter {
                        it !in companies
                    }

                    callback.invoke(filteredList)
                }
            }
        }
    }
}
