/*
 * Shows the traffic disruptions of one line or of one or more networks, and in line mode lets the
 * user subscribe to or cancel that line's alert. onViewCreated reads the disruptions, line,
 * networks and mode from the arguments, builds the header for that mode, and fills either the list
 * or the empty state. The view model drives the alert button: a NoAlertSubscriptionError arms it
 * to subscribe through loadDisruptions, and a posted AlertSubscriptionModel arms it to delete that
 * subscription. Each subscribe or delete first sets a new requestKey, then reloads the current
 * line's subscriptions, which updates the button again.
 */
package traffic.disruptions

import traffic.ui.TrafficAdapter
import app.alerts3.SubscriptionIdParams
import app.alerts3.SubscriptionsParams
import landador.io.ElementType
import landador.io.AnalyticsAction
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import base.BaseFragment
import com.google.android.gms.internal.measurement.DisplayHelpers
import com.valratix.mobi.R
import android.content.res.ColorStateList
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.widget.TextViewCompat
import app.mapview.MapHelper
import landador.io.Failure
import app.alerts.NoAlertSubscriptionError
import app.filter.model.AlertSubscriptionModel
import databinding.NavitiaTrafficFragmentDisruptionsBinding
import dates.DefaultPeriod
import app.ui2.SpacingItemDecoration
import app.util.dpToPx
import fonts.FontFamily
import fonts.FontWeight
import app.util.applyEdgeEffect
import app.util.setItemClickListener
import mapper.toLineEntity
import lines.setLineCode
import lines.setLineModeIcon
import lines.toPeriodEntity
import app.util.observe
import app.filter.model.DisruptionModel
import app.filter.model.LineModel
import app.filter.model.NetworkModel
import app.filter.model.PeriodAlertModel
import traffic.config.ScreenKey
import traffic.config.TrafficSdk
import app.theme.ThemeColors
import views.hide
import views.show
import app.base.BaseViewModel

class DisruptionsFragment :
    BaseFragment() {
    /**
     * Holds the binding only between onCreateView and onDestroyView. It is cleared there so the
     * fragment does not keep the destroyed view hierarchy.
     */
    private var _binding: NavitiaTrafficFragmentDisruptionsBinding? = null
    /**
     * Non-null access to _binding. The cast throws if it is read before onCreateView or after
     * onDestroyView, so only use it while the view exists.
     */
    private val binding: NavitiaTrafficFragmentDisruptionsBinding
        get() = _binding as NavitiaTrafficFragmentDisruptionsBinding
    /**
     * Set in onAttach from the TrafficSdk instance. The viewModels delegate asks for this factory
     * lazily on the first read of viewModel, so that read must come after onAttach.
     */
    lateinit var viewModelFactory: ViewModelProvider.Factory
    private val viewModel: DisruptionsViewModel by viewModels { viewModelFactory }
    /**
     * Taken from the "traffic:arg:mode" argument, with LINE when that argument is absent. It is
     * assigned in onViewCreated, and reading it earlier throws.
     */
    private lateinit var mode: DisruptionsMode
    /**
     * The line whose disruptions and alert are shown. The alert callbacks read this field when
     * they run, not a copy taken earlier.
     */
    internal var line: LineModel? = null
    private var disruptions: ArrayList<DisruptionModel>? = null
    private var networks: ArrayList<NetworkModel>? = null
    /**
     * Invoked on every onStop after the base class has stopped. The default does nothing.
     */
    var onStopCallback: () -> Unit = {}
    /**
     * Created as a field initializer because activity result launchers must be registered before
     * the fragment is started. When a launched activity returns, the current line's subscriptions
     * are reloaded whatever the result code.
     */
    private val alertSubscriptionLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        line?.id?.let(viewModel::loadSubscriptions)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        viewModelFactory = TrafficSdk.getInstance().viewModelFactory
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        setStatusBarColor(alertSettings.colors(requireContext()).darkShade)
        // A result posted under this key calls loadDisruptions, which subscribes the current line
        // to alerts; nothing happens while line is null. Passing this fragment as lifecycle owner
        // ties the listener to its lifecycle.
        parentFragmentManager.setFragmentResultListener(
            "traffic:tag:DisruptionsFragment",
            this,
        ) { _, _ ->
            line?.let { loadDisruptions(it) }
        }
        _binding = NavitiaTrafficFragmentDisruptionsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        this._binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val dayColorOnSurface = ThemeColors.onSurface
        val colorLightSurface = ThemeColors.lightSurface
        val colorDividerGrey = ThemeColors.dividerGrey

        // From UPSIDE_DOWN_CAKE on, the class-typed overload is used; earlier releases use the
        // untyped call. Either one leaves the field null when the argument is missing.
        disruptions =
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                requireArguments().getParcelableArrayList("traffic:arg:disruptions")
            } else {
                requireArguments().getParcelableArrayList(
                    "traffic:arg:disruptions",
                    DisruptionModel::class.java,
                )
            }
        line = MapHelper.getParcelableCompat(
            requireArguments(),
            "traffic:arg:line",
            LineModel::class.java,
        ) as LineModel?
        networks = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            requireArguments().getParcelableArrayList("traffic:arg:networks")
        } else {
            requireArguments().getParcelableArrayList(
                "traffic:arg:networks",
                NetworkModel::class.java,
            )
        }
        mode = requireArguments().getSerializable(
            "traffic:arg:mode",
        ) as DisruptionsMode? ?: DisruptionsMode.LINE

        // Failures go to handleFailure and subscription results go to handleAlertSubscription.
        // Together they set the alert button's selected state and its click action.
        observe(viewModel.errorChannel, ::handleFailure)
        observe(
            viewModel.alertSubscriptionState,
            ::handleAlertSubscription,
        )

        // Only LINE mode asks for the line's subscription. The cast throws if the line or its id
        // is missing.
        if (mode == DisruptionsMode.LINE) {
            viewModel.loadSubscriptions(line?.id as String)
        }

        binding.root.run {
            setBackgroundColor(alertSettings.colors(context).color)
        }

        // Uses the night or day variant of lightSurface, depending on the current night mode.
        binding.materialCardViewAllDisruptions.run {
            this.setCardBackgroundColor(if (DisplayHelpers.isNightMode(context)) {
                    colorLightSurface.nightColor()
                } else {
                    colorLightSurface.dayColor()
                }.color)
        }

        binding.imageButtonDisruptionsBack.run {
            MapHelper.setTintColor(this, alertSettings.colors(context).contrastTextColor)
            setOnClickListener {
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }
        }

        val family = FontFamily.ALPHANUMERIC
        val weight = FontWeight.SEMI_BOLD

        binding.textViewDisruptionsTitle.run {
            typeface = trafficConfiguration.getTypeface(context, family, weight)
            setTextColor(alertSettings.colors(context).contrastTextColor)
        }
        val features = trafficConfiguration.features

        if (mode == DisruptionsMode.LINE) {
            val lineModel = line as LineModel
            val code = lineModel.code
            // This local mode is the line's commercial mode. It shadows the fragment's mode field
            // until the end of this branch, so mode.id and mode.name below refer to the commercial
            // mode.
            val mode = lineModel.commercialMode
            val network = lineModel.network
            // The name is resolved by the configuration from the network id, or an empty id when
            // the line has no network, and the network's default name.
            val networkName = trafficConfiguration.getNetworkName(
                binding.root.context,
                network?.id.orEmpty(),
                network?.defaultName,
            )

            binding.imageViewDisruptionsMode.setLineModeIcon(lineModel.physicalModeId, mode.id)
            binding.frameLayoutDisruptionsLine.setLineCode(
                code,
                mode.id,
                lineModel.color,
                lineModel.textColor,
            )

            binding.textViewDisruptionsLineTitle.run {
                typeface = trafficConfiguration.getTypeface(context, family, weight)
                text = lineModel.name
                setTextColor(ThemeColors.resolveOnSurface(context).color)
            }

            binding.textViewDisruptionsNetwork.run {
                // The network label appears only when the transportNetworks feature is on and the
                // resolved name is not blank; otherwise it is hidden.
                if (features.transportNetworks && !networkName.isBlank()) {
                    typeface = trafficConfiguration.getTypeface(context, family, weight)
                    text = networkName
                    setTextColor(ThemeColors.resolveOnSurface(context).color)
                    // When the configuration gives no icon for this network, the bundled network
                    // drawable is used instead.
                    var icon = trafficConfiguration.getNetworkIcon(context, network?.id.orEmpty())
                    if (icon == null) {
                        icon =
                            context.getDrawable(R.drawable.landador_traffic_ic_network)
                    }

                    // setCompoundDrawables draws the drawable with its own bounds, so an 18 dp
                    // square is set first; without bounds the icon would not appear.
                    icon!!.setBounds(
                        0,
                        0,
                        dpToPx(18f),
                        dpToPx(18f),
                    )
                    setCompoundDrawables(icon, null, null, null)
                    val colorDrawable = if (DisplayHelpers.isNightMode(context)) {
                        colorDividerGrey.nightColor().color
                    } else {
                        colorDividerGrey.dayColor().color
                    }
                    TextViewCompat.setCompoundDrawableTintList(this, ColorStateList.valueOf(colorDrawable))
                    show()
                } else {
                    hide()
                }
            }

            // The whole line row is one focusable accessibility element. It reads the
            // accessibility_line text, built from the commercial mode name and line code, followed
            // by the network name, even when the network label is hidden.
            binding.constraintLayoutDisruptionsLine.run {
                contentDescription = getString(R.string.accessibility_line, mode.name, code) +
                    ", $networkName"
                isFocusable = true
                show()
            }
            binding.constraintLayoutDisruptionsNetwork.hide()
        } else if (mode == DisruptionsMode.NETWORKS && networks != null && networks!!.size == 1) {
            val network = networks?.first()
            val networkName = trafficConfiguration.getNetworkName(
                binding.root.context,
                network?.id.orEmpty(),
                network?.defaultName,
            )

            // Same icon fallback as the line header, but here the icon is tinted in divider grey
            // for night or day.
            binding.imageViewDisruptionsNetworkIcon.run {
                var drawable = trafficConfiguration.getNetworkIcon(context, network?.id.orEmpty())
                if (drawable == null) {
                    drawable =
                        context.getDrawable(R.drawable.landador_traffic_ic_network)
                }
                setImageDrawable(drawable)
                MapHelper.setTintColor(this,
                    if (DisplayHelpers.isNightMode(context)) {
                        colorDividerGrey.nightColor()
                    } else {
                        colorDividerGrey.dayColor()
                    }.color,
                )
            }

            binding.textViewDisruptionsNetworkTitle.run {
                typeface = trafficConfiguration.getTypeface(context, family, weight)
                text = networkName
                setTextColor(
                    if (DisplayHelpers.isNightMode(context)) {
                        dayColorOnSurface.nightColor()
                    } else {
                        dayColorOnSurface.dayColor()
                    }.color,
                )
            }

            binding.constraintLayoutDisruptionsNetwork.run {
                contentDescription = networkName
                isFocusable = true
                show()
            }
            binding.constraintLayoutDisruptionsLine.hide()
        } else {
            binding.constraintLayoutDisruptionsLine.hide()
            binding.constraintLayoutDisruptionsNetwork.hide()
        }

        // The button is visible only in LINE mode with an alertSubscription feature configured.
        // Its click listener is set later, by handleFailure or handleAlertSubscription, so it does
        // nothing until the subscription load answers.
        binding.imageButtonDisruptionsMyAlert.run {
            if (mode == DisruptionsMode.LINE && features.alertSubscription != null) {
                MapHelper.setTintColor(this,
                    if (DisplayHelpers.isNightMode(context)) {
                        colorDividerGrey.nightColor()
                    } else {
                        colorDividerGrey.dayColor()
                    }.color,
                )
                show()
            } else {
                hide()
            }
        }

        // The empty-state card is styled every time, whether or not the list turns out to be
        // empty.
        binding.includeDisruptionsEmptyState.textViewEmptyStateMessage.run {
            typeface = trafficConfiguration.getTypeface(context, family, weight)
            text = context.getString(R.string.normal_traffic)
            setTextColor(ThemeColors.resolveMutedGrey(context).color)
        }
        binding.includeDisruptionsEmptyState.materialCardViewFirst.run {
            this.setCardBackgroundColor(ThemeColors.resolveLightSurface(context).color)
            this.setStrokeColor(ThemeColors.resolveDisabledGrey(context).color)
        }
        binding.includeDisruptionsEmptyState.viewFirstLine.run {
            backgroundTintList = ColorStateList.valueOf(ThemeColors.resolveDisabledGrey(context).color)
        }
        binding.includeDisruptionsEmptyState.imageViewFirstCheck.run {
            backgroundTintList = ColorStateList.valueOf(ThemeColors.resolveDisabledGrey(context).contrastTextColor)
            setImageDrawable(context.getDrawable(R.drawable.landador_traffic_ic_check))
            MapHelper.setTintColor(this, ThemeColors.resolveDisabledGrey(context).color)
        }
        binding.includeDisruptionsEmptyState.materialCardViewSecond.run {
            this.setCardBackgroundColor(ThemeColors.resolveLightSurface(context).color)
            this.setStrokeColor(ThemeColors.resolveDisabledGrey(context).color)
        }
        binding.includeDisruptionsEmptyState.viewSecondLine.run {
            backgroundTintList = ColorStateList.valueOf(ThemeColors.resolveDisabledGrey(context).color)
        }
        binding.includeDisruptionsEmptyState.imageViewSecondCheck.run {
            setImageDrawable(context.getDrawable(R.drawable.landador_traffic_ic_check))
        }

        // Checking itemDecorationCount keeps a single spacing decoration of 8, even if this code
        // runs again on the same RecyclerView.
        binding.recyclerViewDisruptions.run {
            if (itemDecorationCount == 0) {
                addItemDecoration(
                    SpacingItemDecoration(
                        RecyclerView.VERTICAL,
                        8,
                    ),
                )
            }
            applyEdgeEffect(alertSettings.colors(context).color)
        }

        val isExpanded: Boolean
        val items: List<DisruptionModel>

        // LINE mode lists the disruptions argument as given. With several networks, their
        // disruptions are joined in network order and the adapter is told to expand them; for
        // example, networks with 2 and 3 disruptions give 5 items with isExpanded true. With one
        // network, only its own disruptions are listed, not expanded.
        if (mode == DisruptionsMode.LINE) {
            items = disruptions as List<DisruptionModel>
            isExpanded = false
        } else {
            val map = networks as List<NetworkModel>
            if (map.size > 1) {
                isExpanded = true
                val list = ArrayList<DisruptionModel>()
                for (networkModel in map)
                    list.addAll(networkModel.disruptions)
                items = list
            } else {
                items = map.first().disruptions
                isExpanded = false
            }
        }

        // An empty list hides the RecyclerView and shows the empty state. Otherwise the adapter is
        // set and the empty state is hidden.
        if (items.isNotEmpty()) {
            binding.recyclerViewDisruptions.adapter = TrafficAdapter(
                0,
                items,
                isExpanded,
            )
            // Every item click reports a DISRUPTION CLICK to routeCallback. No item data is passed
            // along.
            binding.recyclerViewDisruptions.setItemClickListener({ _ ->
                routeCallback?.onResult(
                    ScreenKey.DISRUPTION,
                    AnalyticsAction.CLICK,
                    null,
                    null,
                )
            })
            binding.includeDisruptionsEmptyState.root.hide()
        } else {
            binding.recyclerViewDisruptions.hide()
            binding.includeDisruptionsEmptyState.root.show()
        }

        // Reports the screen as shown once each time the view is created.
        routeCallback?.onResult(ScreenKey.LINE_NETWORK_DISRUPTIONS, AnalyticsAction.SHOW, null, null)
    }

    override fun onStop() {
        super.onStop()
        onStopCallback()
    }

    /**
     * Subscribes lineModel to alerts with one period: seven true flags, DefaultPeriod start and
     * end, and a final false. A new requestKey is set before the add call. The reload that follows
     * reads viewModel.requestKey at the moment it runs.
     */
    fun loadDisruptions(lineModel: LineModel) {
        val viewModel = viewModel
        // Reloads for the fragment's current line field rather than lineModel. It does nothing
        // when line or its id is null.
        val onSubscribed = { line?.id?.let(viewModel::loadSubscriptions) }
        viewModel.requestKey = BaseViewModel.generateUuid()
        val periods = listOf(
            PeriodAlertModel(
                true,
                true,
                true,
                true,
                true,
                true,
                true,
                DefaultPeriod.start,
                DefaultPeriod.end,
                false,
            ).toPeriodEntity(),
        )
        // One subscription entry: the line's entity paired with its single period.
        val subscriptions = listOf(Pair(lineModel.toLineEntity(), periods))
        viewModel.addLineAlertSubscriptionsUseCase.invoke(
            viewModel.requestKey,
            { onSubscribed() },
            SubscriptionsParams(subscriptions),
        )
    }

    /** A line with no alert subscription yet: the alert button subscribes it all day. */
    private fun handleFailure(failure: Failure) {
        // Any other failure type leaves the alert button unchanged.
        if (failure is NoAlertSubscriptionError) {
            binding.imageButtonDisruptionsMyAlert.isSelected = false
            // The tap reads line when it happens, so it does nothing if line is null by then.
            // Unlike the delete tap, it reports no analytics.
            binding.imageButtonDisruptionsMyAlert.setOnClickListener { line?.let(::loadDisruptions) }
        }
    }

    /** A subscribed line: the alert button shows it, and a tap cancels the line's alert. */
    private fun handleAlertSubscription(subscription: AlertSubscriptionModel) {
        binding.imageButtonDisruptionsMyAlert.isSelected = true
        // The subscriptions are reloaded once the alert is cancelled.
        binding.imageButtonDisruptionsMyAlert.setOnClickListener {
            // A fresh key is set before the delete. The delete sends both databaseId and
            // subscriptionId of the subscription this handler received.
            viewModel.requestKey = BaseViewModel.generateUuid()
            viewModel.deleteLineAlertSubscriptionUseCase.invoke(
                viewModel.requestKey,
                { line?.id?.let(viewModel::loadSubscriptions) },
                SubscriptionIdParams(subscription.databaseId, subscription.subscriptionId),
            )
            // A TAP on the alert button is reported only for this delete action.
            routeCallback?.onResult(ScreenKey.LINE_NETWORK_DISRUPTIONS, AnalyticsAction.TAP, null, ElementType.BUTTON)
        }
    }
}
