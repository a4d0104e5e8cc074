package traffic

import android.net.ConnectivityManager
import android.net.Network
import app.drag.UseCase
import app.journey.ui2.CallbackDispatcher
import app.alerts3.NetworksParams

class FilterNetworkCallback(
    val owner: NetworkFiltersFragment,
    val networks: List<*>,
) : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
        super.onAvailable(network)

        val viewModel = owner.getFiltersViewModel()
        val networksListLiveData = viewModel.networks.d()

        // Fetches only when both the passed list and the loaded networks are empty.
        if (networks.isEmpty() && networksListLiveData == null) {
            UseCase.run(viewModel.fetchNetworksUseCase, NetworksParams(), CallbackDispatcher(viewModel, 17), 2)
        }
    }
}
