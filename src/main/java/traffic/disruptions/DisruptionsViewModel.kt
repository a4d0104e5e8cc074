/*
 * Loads a line's alert subscription and exposes it as LiveData to the disruptions screen, which
 * calls the add and delete use cases directly. The fragment sets requestKey before each add or
 * delete, and every load sends the current key as its callId.
 */
package traffic.disruptions

import app.alerts3.AlertSubscriptionUseCase
import app.alerts3.LineParams
import app.alerts3.SubscriptionUseCase
import androidx.lifecycle.MutableLiveData
import app.filter.model.AlertSubscriptionModel
import app.domain.report.AlertSubscriptionDomain
import landador.io.Failure
import landador.io.Outcome
import app.base.BaseViewModel

internal class DisruptionsViewModel(
    private val fetchSubcriptionUseCase: AlertSubscriptionUseCase,
    val addLineAlertSubscriptionsUseCase: SubscriptionUseCase,
    val deleteLineAlertSubscriptionUseCase: SubscriptionUseCase,
) : BaseViewModel() {
    var requestKey: String = ""
    private var _lineName: String = ""

    val alertSubscriptionState: MutableLiveData<AlertSubscriptionModel> = MutableLiveData()

    /**
     * On success, posts an AlertSubscriptionModel built from databaseId, subscriptionId and line
     * id; postValue allows the callback to run on any thread. Failures go to handleFailure.
     */
    fun loadSubscriptions(lineId: String) {
        fetchSubcriptionUseCase.invoke(
            request = LineParams(lineId),
            callId = requestKey,
            onResult = { result ->
                @Suppress("UNCHECKED_CAST")
                (result as Outcome<AlertSubscriptionDomain>).handle(::handleFailure) {
                    alertSubscriptionState.postValue(AlertSubscriptionModel(it.databaseId, it.subscriptionId, it.line.id))
                }
            },
        )
    }

    fun handleFailure(failure: Failure) = reportFailure(failure)
}
