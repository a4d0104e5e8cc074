/*
 * Loads the network filter list when connectivity returns, but only if neither the list given at
 * construction nor the view model's networkFilters holds anything yet; results go to
 * handleNetworks.
 */
package traffic

import app.alerts3.FilterParams
import android.net.ConnectivityManager
import android.net.Network

class FilterNetworkCallback(
    val owner: NetworkFiltersFragment,
    val networks: List<*>,
) : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
        super.onAvailable(network)

        val viewModel = owner.getFiltersViewModel()
        val networksListLiveData = viewModel.networkFilters.value

        if (networks.isEmpty() && networksListLiveData == null) {
            viewModel.fetchNetworksUseCase("", viewModel::handleNetworks, FilterParams())
        }
    }
}
