/*
 * Looks up the stored alert subscription for one line through the traffic DAO and maps it to a
 * domain object. handleRequest casts the untyped request to LineParams and hands it to
 * fetchAlertSubscription, which returns either the mapped subscription or a
 * NoAlertSubscriptionError.
 */
package app.alerts3

import app.alerts.NoAlertSubscriptionError
import app.alerts2.toAlertSubscriptionDomain
import app.auth.flow.TrafficCoverageRepository
import app.domain.report.AlertSubscriptionDomain
import app.drag.DragCallback
import landador.io.Outcome

internal class AlertSubscriptionUseCase(
    private val subscriptionsRepository: TrafficCoverageRepository,
) : DragCallback() {

    override suspend fun handleRequest(request: Any?): Any? {
        return fetchAlertSubscription(request as LineParams)
    }

    suspend fun fetchAlertSubscription(params: LineParams): Outcome<AlertSubscriptionDomain> {
        // The query is limited by the repository's coverage as well as the line id.
        val alertSubscriptionDomain =
            subscriptionsRepository.database.getTrafficDao().findBySubscriptionId(
                coverage = subscriptionsRepository.coverage,
                lineId = params.lineId
            )?.let { alertSubscription ->
                alertSubscription.toAlertSubscriptionDomain()
            }
        // When success is null, the early return gives an error whose reason reads, for line id
        // L1, "no alert subscription for L1".
        val alertSubscription = Outcome(null, alertSubscriptionDomain).success
            ?: return Outcome(
                NoAlertSubscriptionError().apply { reason =
                    "no alert subscription for ${params.lineId}"
                },
                null
            )
        return Outcome(null, alertSubscription)

    }
}
