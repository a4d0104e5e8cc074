/*
 * Shows a list of network filter rows, lets the user pick one, and connects the close and apply
 * buttons to FilterClickListener. Rows come from the fragment arguments. When that list is empty,
 * they come instead from a fetch whose result the view model turns into rows and publishes through
 * networkFilters, which the fragment observes and renders in handleNetworkFilters. The picked
 * network lives in NetworkFiltersViewModel, so it outlasts recreation of the view. A connectivity
 * callback is registered while the fragment is resumed and removed when it pauses.
 */
package traffic

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.alerts3.FilterParams
import android.content.res.ColorStateList
import app.mapview.MapHelper
import app.util.observe
import app.util.applyEdgeEffect
import app.util.setItemClickListener
import traffic.config.ScreenKey
import traffic.config.TrafficSdk
import app.theme.ThemeColors
import fonts.FontFamily
import fonts.FontWeight
import base.BaseFragment
import com.google.android.gms.internal.measurement.DisplayHelpers
import com.garlato.landador.sdk.ui.traffic.databinding.LandadorTrafficFragmentFiltersBinding
import app.filter.model.NetworkFilterModel
import app.filter.model.NetworkModel
import list.NetworkFilterAdapter
import landador.io.AnalyticsAction

class NetworkFiltersFragment : BaseFragment() {
    /**
     * Non-null only between onCreateView and onDestroyView; it is cleared there so the destroyed
     * view hierarchy is not held.
     */
    private var binding: LandadorTrafficFragmentFiltersBinding? = null

    lateinit var viewModelFactory: ViewModelProvider.Factory
    lateinit var connectivityManager: ConnectivityManager

    lateinit var networkCallback: FilterNetworkCallback

    /**
     * Created lazily on first access with the factory set in onAttach, so it must not be touched
     * before the fragment is attached.
     */
    private val viewModel: NetworkFiltersViewModel by viewModels { viewModelFactory }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        viewModelFactory = TrafficSdk.getInstance().viewModelFactory
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = LandadorTrafficFragmentFiltersBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * networkCallback is assigned in onViewCreated, which runs before the first onResume, so the
     * lateinit is set by the time it is registered here.
     */
    override fun onResume() {
        super.onResume()
        // From API 24 the callback follows the system default network; older versions instead
        // register a request for any network with internet capability.
        if (Build.VERSION.SDK_INT >= 24) {
            connectivityManager.registerDefaultNetworkCallback(networkCallback)
        } else {
            val request = NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build()
            connectivityManager.registerNetworkCallback(request, networkCallback)
        }
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the registration in onResume, so the callback is registered only while the
        // fragment is resumed.
        connectivityManager.unregisterNetworkCallback(networkCallback)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Rows published by the view model, including those from the fetch started below, are
        // rendered by handleNetworkFilters.
        observe(viewModel.networkFilters, ::handleNetworkFilters)
        // Read on every view creation, while selectedNetwork is seeded from it only on a fresh
        // start, so a pick made before recreation is not overwritten.
        viewModel.initialNetwork = requireArguments().get("traffic:args:initialNetworkFilters") as NetworkModel?
        // The network applied so far stays chosen until another row is picked.
        if (savedInstanceState == null) viewModel.selectedNetwork = viewModel.initialNetwork
        // Unchecked cast: the argument must hold a list of NetworkFilterModel, and an empty list
        // triggers the fetch further down.
        val filterModels = requireArguments().get("traffic:args:networkFilters") as List<NetworkFilterModel>

        connectivityManager = requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkCallback = FilterNetworkCallback(this, filterModels)
        this.networkCallback = networkCallback

        // The adapter is set here before handleNetworkFilters runs, because that method casts it
        // to NetworkFilterAdapter.
        with(getBinding()) {
            with(this.root) {
                // The root's tint follows night mode, taking the night or day variant of the light
                // surface colour.
                backgroundTintList = ColorStateList.valueOf(
                    if (DisplayHelpers.isNightMode(context)) {
                        ThemeColors.lightSurface.nightColor()
                    } else {
                        ThemeColors.lightSurface.dayColor()
                    }.color
                )
            }
            with(textViewFiltersTitle) {
                typeface = trafficConfiguration.getTypeface(context, FontFamily.ALPHANUMERIC, FontWeight.SEMI_BOLD)
                setTextColor(ThemeColors.resolveOnSurface(context).color)
            }
            with(imageButtonFiltersClose) {
                MapHelper.setTintColor(this, ThemeColors.resolveSecondaryText(context).color)
                setOnClickListener(FilterClickListener(this@NetworkFiltersFragment, 0))
            }
            viewFiltersHeaderDivider.setBackgroundColor(ThemeColors.resolveLightOutline(viewFiltersHeaderDivider.context).color)
            with(this.recyclerViewFilters) {
                // A row click only updates viewModel.selectedNetwork through onNetworkSelect.
                adapter = NetworkFilterAdapter { onNetworkSelect(it as NetworkFilterModel) }
                applyEdgeEffect(alertSettings.colors(this.context).color)
                setItemClickListener { }
            }
            with(materialButtonFiltersApply) {
                val colors = alertSettings.colors(context)
                typeface =
                    trafficConfiguration.getTypeface(context, FontFamily.ALPHANUMERIC, FontWeight.SEMI_BOLD)
                setTextColor(colors.contrastTextColor)
                backgroundTintList = ColorStateList.valueOf(colors.color)
                setOnClickListener(FilterClickListener(this@NetworkFiltersFragment, 1))
            }
        }
        // The fetch result goes to the view model's handleNetworks, which publishes rows that the
        // observer above renders; given rows are shown at once instead.
        if (filterModels.isEmpty()) {
            with(viewModel) {
                fetchNetworksUseCase("", ::handleNetworks, FilterParams())
            }
        } else {
            handleNetworkFilters(filterModels)
        }
        // Reports that the filters screen was shown, if a route callback is set.
        routeCallback?.onResult(ScreenKey.FILTERS, AnalyticsAction.SHOW, null, null)
    }

    internal fun getFiltersViewModel() = viewModel

    fun getBinding(): LandadorTrafficFragmentFiltersBinding {
        // The cast throws if binding is null, that is, before onCreateView or after onDestroyView.
        return binding as LandadorTrafficFragmentFiltersBinding
    }

    private fun onNetworkSelect(filterModel: NetworkFilterModel) {
        // The all-networks row carries a null network, so picking it clears the selection back to
        // null.
        viewModel.selectedNetwork = (filterModel as? NetworkFilterModel)?.network
    }

    fun handleNetworkFilters(filterModels: List<NetworkFilterModel>) {
        with(getBinding().recyclerViewFilters) {
            with(this.adapter as NetworkFilterAdapter) {
                // The whole list is replaced and redrawn, so rows from an earlier call never
                // linger.
                items.clear()
                items.addAll(filterModels)
                notifyDataSetChanged()
            }
            // With no selection, the list keeps its current scroll position.
            val selected = viewModel.selectedNetwork ?: return
            // Matches by id rather than identity because the view model builds fresh NetworkModel
            // objects; for example, selected id 7 at index 3 scrolls to row 3, and an id not in
            // the list scrolls nowhere.
            val selectedPosition = filterModels.indexOfFirst {
                it is NetworkFilterModel && it.network?.id == selected.id
            }
            if (selectedPosition != -1) {
                scrollToPosition(selectedPosition)
            }
        }
    }
}
