/*
 * Holds the traffic screen state as LiveData and starts the fetches that fill it. Each fetch takes
 * a handler object: LineReportsHandler fills disruptedLines, and ResultHandler fills networks and
 * subscriptions. Failures from any of them come back through handleFailure. Construction reads
 * TrafficSdk's configuration for the default category and the my-traffic flag.
 */
package traffic

import androidx.lifecycle.MutableLiveData
import app.alerts3.CoverageSubscriptionsUseCase
import landador.io.Failure
import landador.io.NetworkFailure
import traffic.config.ScreenKey
import traffic.config.TrafficSdk
import traffic.config.TrafficTransportCategory
import app.alerts3.LineReportLookupUseCase
import app.alerts3.LineReportUseCase
import app.alerts3.PagedDisruptionParams
import app.alerts3.NetworksUseCase
import app.domain.report.NetworkDomain
import app.helpers.CollectionUtils
import app.base.BaseViewModel
import app.filter.model.DisruptedLinesSection
import app.filter.model.NetworkModel

internal class TrafficViewModel(
  val fetchDisruptedLinesUseCase: LineReportUseCase,
  val fetchNetworksUseCase: NetworksUseCase,
  val fetchSubscribedLineDisruptionsUseCase: LineReportLookupUseCase,
  val fetchSubscriptionsUseCase: CoverageSubscriptionsUseCase,
) : BaseViewModel() {
  var selectedNetwork: NetworkModel? = null
  /**
   * Read by LineReportsHandler: when true, a new page replaces the category's section instead of
   * being merged into it.
   */
  var isRefresh: Boolean = false
  /**
   * Replaced by a fresh UUID on each connected fetchLineReports; LineReportsHandler applies only
   * responses whose message matches it.
   */
  var requestId: String = ""
  /**
   * Holds one section per category; a null value marks a cleared section, which the next page
   * replaces rather than merges into.
   */
  val disruptedLines: MutableLiveData<MutableMap<TrafficTransportCategory, DisruptedLinesSection?>> = MutableLiveData()
  val loadingState: MutableLiveData<Boolean> = MutableLiveData()
  val networkDisruptions: MutableLiveData<Pair<String, List<*>>> = MutableLiveData()
  val networks: MutableLiveData<List<NetworkModel>> = MutableLiveData()
  val subscriptions: MutableLiveData<Any> = MutableLiveData()
  val disruptionsByNetwork: MutableLiveData<MutableMap<String, List<*>>> = MutableLiveData()
  var selectedCategory: TrafficTransportCategory = TrafficSdk.getInstance().configuration.transportCategories.first()
  var myTrafficEnabled: Boolean = TrafficSdk.getInstance()
    .configuration
    .features.alertSubscription != null

  fun fetchLineReports(
    isConnected: Boolean,
    transportCategory: TrafficTransportCategory,
    network: NetworkModel? = null,
    page: Int = 0,
  ) {
    if (!isConnected) {
      // When offline, no request is made; a NetworkFailure tagged with the category is reported
      // instead.
      handleFailure(NetworkFailure().apply { data = transportCategory })
    } else {
      requestId = BaseViewModel.generateUuid()

      fetchDisruptedLinesUseCase
        .callWithCallback(
          requestId,
          LineReportsHandler(this, transportCategory, 0),
          PagedDisruptionParams(
            page,
            @Suppress("UNCHECKED_CAST") ArrayList(transportCategory.physicalModes as List<String>),
            network?.id,
          ),
        )
    }
  }

  fun fetchSubscriptions() {
    fetchSubscriptionsUseCase("", ResultHandler(this, 1), ScreenKey.ALL_DISRUPTIONS)
  }

  fun handleFailure(failure: Failure) = reportFailure(failure)

  /** The networks with the disruptions that touch them as a whole. */
  fun handleFetchNetworkDisruptionsResult(result: Any?) {
    @Suppress("UNCHECKED_CAST")
    networks.value = (result as List<NetworkDomain>).map { NetworkModel(it.id, it.name, CollectionUtils.toArrayList(it.disruptions)) }
  }

  fun handleFetchSubscriptionsResult(result: Any?) {
    subscriptions.value = result
  }
}
