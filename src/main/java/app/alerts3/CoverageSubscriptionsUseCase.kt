package app.alerts3

import androidx.room.util.performBlocking
import app.alerts2.AlertSubscriptionWithPeriods
import app.alerts2.RoomActionFunction
import app.alerts2.toAlertSubscriptionDomain
import app.auth.flow.TrafficCoverageRepository
import app.drag.DragCallback
import landador.io.Outcome

/**
 * The alert subscriptions stored for the coverage, with their periods: the subscriptions kind of
 * app.travel.TransportUseCases (a merge of seven use cases that waits on journey and schedule
 * names), for the traffic screens.
 */
internal class CoverageSubscriptionsUseCase(private val repository: TrafficCoverageRepository) : DragCallback() {
    override suspend fun handleRequest(any: Any?): Any? {
        val dao = repository.database.getTrafficDao()
        @Suppress("UNCHECKED_CAST")
        val subscriptions = performBlocking(dao.database, true, false) {
            RoomActionFunction(0, repository.coverage, dao)(it)
        } as List<AlertSubscriptionWithPeriods>
        // There is no failure branch: the stored rows are always the answer.
        return Outcome(null, subscriptions.map { it.toAlertSubscriptionDomain() })
    }
}
