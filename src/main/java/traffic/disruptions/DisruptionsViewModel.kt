package traffic.disruptions

import app.alerts3.AlertSubscriptionUseCase
import app.alerts3.LineParams
import app.alerts3.SubscriptionUseCase
import androidx.lifecycle.c0_2
import model.AlertSubscriptionModel
import app.base.BaseViewModel

class DisruptionsViewModel(
    private val fetchSubcriptionUseCase: AlertSubscriptionUseCase,
    val addLineAlertSubscriptionsUseCase: SubscriptionUseCase,
    private val deleteLineAlertSubscriptionUseCase: SubscriptionUseCase,
) : BaseViewModel() {
    /**
     * The fragment replaces this before each subscription request and passes the new key to the
     * use case.
     */
    var requestKey: String = ""
    private var _lineName: String = ""

    val alertSubscriptionState: c0_2<AlertSubscriptionModel> = c0_2()

    /**
     * Each result replaces the value the fragment observes, and the fragment handles it in
     * handleAlertSubscription.
     */
    fun loadSubscriptions(lineId: String) {
        fetchSubcriptionUseCase.invoke(
            params = LineParams(lineId),
            onResult = { alertSubscriptionState.postValue(it) },
        )
    }
}
