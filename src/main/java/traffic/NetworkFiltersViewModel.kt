/*
 * Holds the filter screen's state across view recreation: the network first applied, the one
 * currently picked, and the row list built from a fetch result.
 */
package traffic

import androidx.lifecycle.MutableLiveData
import app.alerts3.NetworksUseCase
import app.base.BaseViewModel
import app.filter.model.NetworkFilterModel
import app.filter.model.NetworkModel
import app.domain.report.NetworkDomain
import landador.io.Outcome

internal class NetworkFiltersViewModel(val fetchNetworksUseCase: NetworksUseCase) : BaseViewModel() {

    val networkFilters: MutableLiveData<List<NetworkFilterModel>> = MutableLiveData()
    /**
     * Null stands for the all-networks row.
     */
    var selectedNetwork: NetworkModel? = null
    var initialNetwork: NetworkModel? = null

    /** The fetched networks as filter rows: "all networks" first, then each network, the selected one checked. */
    fun handleNetworks(result: Any?) {
        @Suppress("UNCHECKED_CAST")
        val outcome = result as Outcome<List<NetworkDomain>>
        // On failure the error is reported and networkFilters keeps its previous value.
        if (outcome.hasFailure()) return reportFailure(outcome.error())
        // For selected id 5 and fetched ids 3 and 5, the rows are all-networks unchecked, 3
        // unchecked, 5 checked; with no selection only the first row is checked.
        networkFilters.value = listOf(NetworkFilterModel(null, selectedNetwork == null)) +
            outcome.value.map { NetworkFilterModel(NetworkModel(it.id, it.name, emptyList()), it.id == selectedNetwork?.id) }
    }
}
