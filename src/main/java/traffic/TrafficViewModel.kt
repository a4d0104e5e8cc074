package traffic

import androidx.lifecycle.MutableLiveData
import app.travel.TransportUseCases
import app.drag.UseCase
import landador.io.ConnectionFailure
import traffic.config.ScreenKey
import traffic.config.TrafficSdk
import traffic.config.TransportCategory
import app.mapview.MapHelper
import app.alerts3.BookmarksContinuation
import app.alerts3.LineReportUseCase
import app.alerts3.LineReportsParams
import app.alerts3.NetworksUseCase
import app.alerts3.SubscriptionsParams
import app.base.BaseViewModel
import app.filter.model.DisruptedLinesSection
import app.filter.model.NetworkModel

class TrafficViewModel(
  val fetchDisruptedLinesUseCase: LineReportUseCase,
  val fetchNetworksUseCase: NetworksUseCase,
  val fetchSubscribedLineDisruptionsUseCase: BookmarksContinuation,
  val fetchSubscriptionsUseCase: TransportUseCases,
) : BaseViewModel() {
  var selectedNetwork: NetworkModel? = null
  var isRefresh: Boolean = false
  /**
   * Empty until the first connected fetchLineReports call.
   */
  var requestId: String = ""
  val disruptedLines: MutableLiveData<MutableMap<TransportCategory, DisruptedLinesSection?>> = MutableLiveData()
  val loadingState: MutableLiveData<Boolean> = MutableLiveData()
  val networkDisruptions: MutableLiveData<Pair<String, List<*>>> = MutableLiveData()
  val networks: MutableLiveData<List<NetworkModel>> = MutableLiveData()
  val subscriptions: MutableLiveData<Any> = MutableLiveData()
  val disruptionsByNetwork: MutableLiveData<MutableMap<String, List<*>>> = MutableLiveData()
  /**
   * Both defaults are read once at construction. first() throws on an empty category list.
   */
  var selectedCategory: TransportCategory = TrafficSdk.holder.instance().config().transportCategories.first()
  var myTrafficEnabled: Boolean = TrafficSdk.holder
    .instance()
    .config()
    .trafficSettings.myTrafficSettings != null

  /**
   * page defaults to 0. A null network sends a null network id.
   */
  fun fetchLineReports(
    isConnected: Boolean,
    transportCategory: TransportCategory,
    network: NetworkModel? = null,
    page: Int = 0,
  ) {
    // When offline, no request is made; the failure carries the category as payload.
    if (!isConnected) {
      handleFailure(ConnectionFailure().apply { payload = transportCategory })
    } else {
      // A fresh id per call lets LineReportsHandler ignore responses to superseded requests.
      requestId = BaseViewModel.newRequestId()

      fetchDisruptedLinesUseCase
        .runTagged(
          requestId,
          LineReportsHandler(this, transportCategory, 0),
          LineReportsParams(
            page,
            network?.id,
            MapHelper.wrapInList(transportCategory),
          ),
        )
    }
  }

  fun fetchSubscriptions() {
    // The result goes to ResultHandler branch 1.
    UseCase.run(fetchSubscriptionsUseCase, SubscriptionsParams(ScreenKey.ALL_DISRUPTIONS), ResultHandler(this, 1), 2)
  }
}
