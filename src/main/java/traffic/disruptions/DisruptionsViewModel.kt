package traffic.disruptions

import app.alerts3.AlertSubscriptionUseCase
import app.alerts3.LineParams
import app.alerts3.SubscriptionUseCase
import androidx.lifecycle.MutableLiveData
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

    val alertSubscriptionState: MutableLiveData<AlertSubscriptionModel> = MutableLiveData()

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
