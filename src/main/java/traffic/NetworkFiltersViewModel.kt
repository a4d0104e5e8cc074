package traffic

import androidx.lifecycle.MutableLiveData
import app.alerts3.NetworksUseCase
import app.base.BaseViewModel
import app.filter.model.NetworkFilterModel
import app.filter.model.NetworkModel

internal class NetworkFiltersViewModel(val fetchNetworksUseCase: NetworksUseCase) : BaseViewModel() {

    /**
     * Fed by the network fetch; the fragment observes it to refill the list.
     */
    val networkFilters: MutableLiveData<List<NetworkFilterModel>> = MutableLiveData()
    /**
     * Kept here so the scroll position survives view recreation.
     */
    var selectedNetwork: NetworkModel? = null
    var initialNetwork: NetworkModel? = null
}
