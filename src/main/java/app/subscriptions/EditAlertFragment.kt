package app.subscriptions

import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.ContentLoadingProgressBar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.alerts3.AlertSubscriptionUseCase
import app.alerts3.LineParams
import app.alerts3.SubscriptionUseCase
import app.auth.flow.SubscriptionRepository
import app.auth.flow.TrafficCoverageRepository
import fonts.FontFamily
import fonts.FontWeight
import app.fragment.BaseFragment
import app.ui.line.bindLineBadge
import app.ui.line.bindModeIcon
import app.ui.scroll.ScrollListener
import app.ui2.SpacingItemDecoration
import app.usecase.runUseCase
import app.util.ext.getParcelableCompat
import app.util.ext.tintColor
import app.util.lifecycle.observeLifecycle
import app.util.addItemDecorationIfNone
import app.util.view.gone
import app.util.view.hideAnimated
import app.util.view.removeFromParent
import app.util.view.select
import views.show
import app.util.view.showAnimated
import app.util.view.tintBackgroundColor
import com.google.android.material.card.MaterialCardView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.garlato.landador.sdk.ui.traffic.databinding.LandadorTrafficFragmentEditAlertBinding
import com.garlato.landador.sdk.ui.traffic.presentation.model.LineModel
import app.filter.model.PeriodAlertModel
import app.traffic.alert.AlertPeriodAdapter
import com.valratix.mobi.R
import landador.io.AnalyticsAction
import landador.io.ElementType
import traffic.config.ElementName
import traffic.config.ScreenKey
import traffic.config.TrafficSdk

/**
 * Schedule editor for one line's alert subscription. The valid button appears only once at least
 * one period differs from its unchanged state.
 */
class EditAlertFragment : BaseFragment() {

    /**
     * Built in onAttach without a ViewModelProvider, so its state lives only as long as this
     * fragment instance.
     */
    private lateinit var editAlertViewModel: SubscriptionsListViewModel

    private var isFromScheduleMyAlerts = false

    private var binding: LandadorTrafficFragmentEditAlertBinding? = null

    lateinit var subscriptionId: String

    /**
     * Holds -1 until onViewCreated reads the argument. Bundle.getLong returns 0 when the key is
     * absent.
     */
    var subscriptionDatabaseId: Long = -1L

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val trafficComponent = TrafficSdk.instance.trafficComponent
        val createAlertUseCase = AlertSubscriptionUseCase(trafficComponent.marginTop.get() as TrafficCoverageRepository)
        // Both SubscriptionUseCase instances share the same two repositories and differ only in
        // the last argument.
        val paddingTopSubscriptionUseCase = SubscriptionUseCase(
            trafficComponent.paddingTop.get() as SubscriptionRepository,
            trafficComponent.marginTop.get() as TrafficCoverageRepository,
            0
        )
        val marginTopSubscriptionUseCase = SubscriptionUseCase(
            trafficComponent.paddingTop.get() as SubscriptionRepository,
            trafficComponent.marginTop.get() as TrafficCoverageRepository,
            2
        )

        editAlertViewModel = SubscriptionsListViewModel(createAlertUseCase, paddingTopSubscriptionUseCase, marginTopSubscriptionUseCase)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        setStatusBarColor(alertSettings.colors().primaryDark)
        // onDestroyView clears binding, so each new view is inflated from scratch. The stored
        // binding is reused only before destruction.
        return if (binding == null) {
            val view = inflater.inflate(R.layout.landador_traffic_fragment_edit_alert, container, false)
            // id always holds the last lookup, so the exception below names the first required
            // child missing from the layout.
            var id = R.id.floating_action_button_edit_alert_valid
            val floatingActionButtonEditAlertValid = ViewBindings.findChildViewById<FloatingActionButton>(view, id)
            if (floatingActionButtonEditAlertValid != null) {
                id = R.id.frame_layout_edit_alert_line
                val frameLayoutEditAlertLine = ViewBindings.findChildViewById<FrameLayout>(view, id)
                if (frameLayoutEditAlertLine != null) {
                    id = R.id.image_button_edit_alert_back
                    val imageButtonEditAlertBack = ViewBindings.findChildViewById<ImageButton>(view, id)
                    if (imageButtonEditAlertBack != null) {
                        id = R.id.image_view_edit_alert_line
                        val imageViewEditAlertLine = ViewBindings.findChildViewById<ImageView>(view, id)
                        if (imageViewEditAlertLine != null) {
                            id = R.id.image_view_edit_alert_mode
                            val imageViewEditAlertMode = ViewBindings.findChildViewById<ImageView>(view, id)
                            if (imageViewEditAlertMode != null) {
                                id = R.id.linear_layout_edit_alert_line
                                val linearLayoutEditAlertLine = ViewBindings.findChildViewById<LinearLayout>(view, id)
                                if (linearLayoutEditAlertLine != null) {
                                    id = R.id.material_card_view_edit_alert
                                    val materialCardViewEditAlert = ViewBindings.findChildViewById<MaterialCardView>(view, id)
                                    if (materialCardViewEditAlert != null) {
                                        id = R.id.progress_bar_edit_alert_valid
                                        val progressBarEditAlertValid = ViewBindings.findChildViewById<ContentLoadingProgressBar>(view, id)
                                        if (progressBarEditAlertValid != null) {
                                            id = R.id.recycler_view_edit_alert
                                            val recyclerViewEditAlert = ViewBindings.findChildViewById<RecyclerView>(view, id)
                                            if (recyclerViewEditAlert != null) {
                                                id = R.id.text_view_edit_alert_line
                                                val textViewEditAlertLine = ViewBindings.findChildViewById<TextView>(view, id)
                                                if (textViewEditAlertLine != null) {
                                                    id = R.id.text_view_edit_alert_network
                                                    val textViewEditAlertNetwork = ViewBindings.findChildViewById<TextView>(view, id)
                                                    if (textViewEditAlertNetwork != null) {
                                                        id = R.id.text_view_edit_alert_title
                                                        val textViewEditAlertTitle = ViewBindings.findChildViewById<TextView>(view, id)
                                                        if (textViewEditAlertTitle != null) {
                                                            id = R.id.view_edit_alert_overlay
                                                            val viewEditAlertOverlay = ViewBindings.findChildViewById<View>(view, id)
                                                            if (viewEditAlertOverlay != null) {
                                                                binding =
                                                                    LandadorTrafficFragmentEditAlertBinding(
                                                                        view as ConstraintLayout, floatingActionButtonEditAlertValid, frameLayoutEditAlertLine, imageButtonEditAlertBack, imageViewEditAlertMode, linearLayoutEditAlertLine, progressBarEditAlertValid, recyclerViewEditAlert, textViewEditAlertNetwork, textViewEditAlertTitle, viewEditAlertOverlay,
                                                                    )
                                                                return getBinding().root
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            val resourceName = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: ".plus(resourceName))
        } else {
            getBinding().root
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        isFromScheduleMyAlerts = requireArguments().getBoolean("traffic:arg:isFromScheduleMyAlerts")
        // The casts throw if the line or subscriptionId argument is missing, so callers must
        // supply both. isFromScheduleMyAlerts falls back to false.
        val line = requireArguments().getParcelableCompat("traffic:arg:line", LineModel::class.java) as LineModel
        subscriptionId = requireArguments().getString("traffic:arg:subscriptionId") as String
        subscriptionDatabaseId = requireArguments().getLong("traffic:arg:subscriptionDatabaseId")
        // Observers are attached before the line use case runs further down, so the items it posts
        // reach handleItems.
        with(editAlertViewModel) {
            observeLifecycle(errorChannel, this@EditAlertFragment::handleFailure)
            observeLifecycle(liveItems, this@EditAlertFragment::handleItems)
        }
        getBinding().root.setBackgroundColor(alertSettings.colors().primary)
        getBinding().imageButtonEditAlertBack.also {
            it.tintColor(alertSettings.colors().onPrimary)
            it.setOnClickListener { _ ->
                routeCallback?.onResult(ScreenKey.SUBSCRIPTION_SCHEDULE, AnalyticsAction.TAP, ElementName.BACK, ElementType.BUTTON)
                it.removeFromParent()
                navigateBack()
            }
        }
        getBinding().textViewEditAlertTitle.also {
            it.typeface = trafficConfiguration.getTypeface(it.context, FontFamily.ALPHANUMERIC, FontWeight.SEMI_BOLD)
            it.setTextColor(alertSettings.colors().onPrimary)
            it.select()
        }
        getBinding().floatingActionButtonEditAlertValid.also {
            it.tintBackgroundColor(alertSettings.colors().onPrimary)
            it.tintColor(alertSettings.colors().secondary)
            it.setOnClickListener { _ ->
                onValidClick(line)
            }
            // Announces the line as mode name plus code. The same phrase opens the line row
            // description below.
            it.contentDescription = getString(R.string.accessibility_valid_alert, getString(R.string.accessibility_line, line.commercialMode.name, line.code))
        }
        getBinding().progressBarEditAlertValid.also {
            it.indeterminateTintList =
                ColorStateList
                    .valueOf(
                        alertSettings.colors().secondary,
                    )
            it.tintBackgroundColor(alertSettings.colors().onPrimary)
        }
        // The network id and default name may be null, and the resulting name may be blank. A
        // blank name hides the network label below.
        val networkName = trafficConfiguration.getNetworkName(getBinding().root.context, line.network?.id, line.network?.defaultName)
        getBinding().linearLayoutEditAlertLine.also {
            it.contentDescription = "${getString(R.string.accessibility_line, line.commercialMode.name, line.code)}, $networkName"
        }
        getBinding().imageViewEditAlertMode.bindModeIcon(line.physicalModeId, line.commercialMode.id)
        getBinding().frameLayoutEditAlertLine.bindLineBadge(line.code, line.commercialMode.id, line.color, line.textColor)
        getBinding().textViewEditAlertNetwork.also {
            // Uses gone rather than hiding, so the label takes no space when the feature is off or
            // no network name is known.
            if (trafficConfiguration.features.showNetwork && networkName.isNotBlank()) {
                it.text = networkName
                it.show()
            } else {
                it.gone()
            }
        }
        getBinding().recyclerViewEditAlert.also {
            it.adapter =
                AlertPeriodAdapter(
                    editAlertViewModel,
                    ::onTimeClick,
                    ::onChange,
                )
            it.addItemDecorationIfNone(SpacingItemDecoration(1, 8))
            it.j(ScrollListener(this, 3))
        }
        // Loads the line's alert periods. The result goes to liveItems, which handleItems
        // observes.
        editAlertViewModel.also { viewModel ->
            runUseCase(viewModel.lineUseCase, LineParams(line.id), { viewModel.liveItems.postValue(it) })
        }
        routeCallback?.onResult(ScreenKey.SUBSCRIPTION_SCHEDULE, AnalyticsAction.SHOW, null, null)
    }

    /**
     * The adapter calls this whenever periods are edited, keeping the valid button in step with
     * the list.
     */
    private fun onChange(listAlertPeriod: List<PeriodAlertModel>) {
        setValidButtonState(listAlertPeriod)
    }

    /**
     * Throws when binding is null, so it is valid only between onCreateView and onDestroyView.
     */
    fun getBinding(): LandadorTrafficFragmentEditAlertBinding =
        binding as LandadorTrafficFragmentEditAlertBinding

    /**
     * For example, [unchanged, changed] shows the button, while [unchanged] or an empty list hides
     * it. The button is offered only after an edit.
     */
    fun setValidButtonState(listAlertPeriod: List<PeriodAlertModel>) {
        val floatingActionButtonEditAlertValid = getBinding().floatingActionButtonEditAlertValid
        if (listAlertPeriod.isNotEmpty() && listAlertPeriod.any { !it.isUnchanged() }) {
            floatingActionButtonEditAlertValid.showAnimated()
        } else {
            floatingActionButtonEditAlertValid.hideAnimated()
        }
    }

}
