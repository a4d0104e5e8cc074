/*
 * Reacts to connectivity for two screens chosen by kind, and the owner must match. Kind 0 casts
 * the owner to AllDisruptionsFragment and any other kind to MapFragment. For kind 0, a regained
 * network loads whatever networks or line reports are still missing. For the map, availability
 * posts FabAnimationTask branch 1 to the UI thread, and loss (kind 1 only) posts branch 0.
 */
package traffic

import android.net.ConnectivityManager
import android.net.Network
import com.garlato.landador.sdk.ui.aroundme.presentation.ui.map.MapFragment
import androidx.fragment.app.Fragment
import app.alerts3.FilterParams
import app.aroundme.map.FabAnimationTask

class TrafficNetworkCallback(
    val owner: Fragment,
    val kind: Int,
) : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
        when (kind) {
            0 -> {
                super.onAvailable(network)

                val allDisruptionsFragment = owner as AllDisruptionsFragment
                val viewModel = allDisruptionsFragment.getViewModel()
                val networks = allDisruptionsFragment.getViewModel().networks.value
                val config = allDisruptionsFragment.config

                if (networks == null) {
                    viewModel.fetchNetworksUseCase("", ResultHandler(viewModel, 0), FilterParams())
                }

                if (!viewModel.myTrafficEnabled && viewModel.disruptedLines.value?.values == null) {
                    // Runs only when myTrafficEnabled is false and no line reports are loaded. It
                    // fetches and selects the first configured category; first() throws if that
                    // list is empty.
                    viewModel.fetchLineReports(true, config.transportCategories.first())
                    val category = config.transportCategories.first()

                    viewModel.selectedCategory = category
                }
            }
            else -> {
                val fragment = owner as MapFragment
                fragment.requireActivity().runOnUiThread(FabAnimationTask(fragment, 1))
            }
        }
    }

    override fun onLost(network: Network) {
        when (kind) {
            1 -> {
                val fragment = owner as MapFragment
                fragment.requireActivity().runOnUiThread(FabAnimationTask(fragment, 0))
            }
            else -> super.onLost(network)
        }
    }
}
