/*
 * Shows the days and time slots of the alerts for one line, and saves them as a new or an updated
 * subscription. onViewCreated reads the line and the subscription ids from the arguments, loads
 * the line's alert subscription through lineUseCase into buildItems, and hands the observed
 * liveItems to the AlertPeriodAdapter through handleItems. The adapter is given onChange, which
 * shows or hides the validate button, and onTimeClick, which opens a TimeDialogFragment.
 * onValidClick drops the periods with no day, locks the screen behind an overlay and then creates
 * a subscription or updates the existing one, depending on whether subscriptionId is empty.
 */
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
import base.BaseFragment
import lines.setLineCode
import lines.setLineModeIcon
import lines.toPeriodEntity
import app.scroll.ScrollListener
import app.ui2.SpacingItemDecoration
import app.mapview.MapHelper
import tint.setTintColor
import app.util.observe
import app.util.addItemDecorationIfNone
import views.hide
import views.fadeOut
import views.show
import views.fadeIn
import views.setBackgroundTint
import android.view.ContextThemeWrapper
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import app.ui2.CustomDialog
import app.ui2.TimeDialogFragment
import app.alerts3.SubscriptionParams
import app.alerts3.SubscriptionsParams
import app.domain.report.AlertSubscriptionDomain
import app.filter.model.FilterModel
import com.google.android.material.card.MaterialCardView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.garlato.landador.sdk.ui.traffic.databinding.LandadorTrafficFragmentEditAlertBinding
import app.filter.model.LineModel
import app.filter.model.PeriodAlertModel
import app.traffic.alert.AlertPeriodAdapter
import com.valratix.mobi.R
import errors.AlertsError
import landador.io.Failure
import landador.io.Outcome
import mapper.toLineEntity
import org.joda.time.DateTime
import landador.io.AnalyticsAction
import landador.io.ElementType
import traffic.config.ElementName
import traffic.config.ScreenKey
import traffic.config.TrafficSdk

class EditAlertFragment : BaseFragment() {

    /**
     * Built directly in onAttach, not obtained from a ViewModelProvider, so a new one is made on
     * every attach.
     */
    private lateinit var editAlertViewModel: SubscriptionsListViewModel

    @JvmField
    var isFromScheduleMyAlerts = false

    private var binding: LandadorTrafficFragmentEditAlertBinding? = null

    /**
     * Set from the arguments in onViewCreated. An empty value means no subscription exists yet,
     * and onValidClick then creates one instead of updating it.
     */
    lateinit var subscriptionId: String

    /**
     * Overwritten in onViewCreated by getLong, which yields 0, not -1, when the argument was never
     * put, as when AutoCompletionFragment opens this screen.
     */
    var subscriptionDatabaseId: Long = -1L

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val createAlertUseCase = AlertSubscriptionUseCase(TrafficCoverageRepository())
        // The add and update use cases are built the same way and differ only in their last
        // constructor argument.
        val addSubscriptionUseCase = SubscriptionUseCase(
            SubscriptionRepository(),
            TrafficCoverageRepository(),
            0
        )
        val updateSubscriptionUseCase = SubscriptionUseCase(
            SubscriptionRepository(),
            TrafficCoverageRepository(),
            2
        )

        editAlertViewModel = SubscriptionsListViewModel(createAlertUseCase, addSubscriptionUseCase, updateSubscriptionUseCase)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        setStatusBarColor(alertSettings.colors(requireContext()).darkShade)
        // A binding that is still held is reused. Otherwise the layout is inflated and each
        // required view is checked, with id tracking the last one tried so that the exception
        // names the first missing view.
        return if (binding == null) {
            val view = inflater.inflate(R.layout.landador_traffic_fragment_edit_alert, container, false)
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
            // Thrown when the inflated layout lacks any of the looked-up views.
            throw NullPointerException("Missing required view with ID: ".plus(resourceName))
        } else {
            getBinding().root
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, getBinding throws until onCreateView runs again.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        isFromScheduleMyAlerts = requireArguments().getBoolean("traffic:arg:isFromScheduleMyAlerts")
        // These casts throw if the line or subscriptionId argument is missing.
        val line = MapHelper.getParcelableCompat(requireArguments(), "traffic:arg:line", LineModel::class.java) as LineModel
        subscriptionId = requireArguments().getString("traffic:arg:subscriptionId") as String
        subscriptionDatabaseId = requireArguments().getLong("traffic:arg:subscriptionDatabaseId")
        with(editAlertViewModel) {
            observe(errorChannel, this@EditAlertFragment::handleFailure)
            observe(liveItems, this@EditAlertFragment::handleItems)
        }
        getBinding().root.setBackgroundColor(alertSettings.colors(requireContext()).color)
        getBinding().imageButtonEditAlertBack.also {
            it.setTintColor(alertSettings.colors(requireContext()).contrastTextColor)
            it.setOnClickListener { _ ->
                routeCallback?.onResult(ScreenKey.SUBSCRIPTION_SCHEDULE, AnalyticsAction.TAP, ElementName.BACK, ElementType.BUTTON)
                (it.parent as? ViewGroup)?.removeView(it)
                // This is BaseFragment's navigateBack, since this class does not override it.
                navigateBack()
            }
        }
        getBinding().textViewEditAlertTitle.also {
            it.typeface = trafficConfiguration.getTypeface(it.context, FontFamily.ALPHANUMERIC, FontWeight.SEMI_BOLD)
            it.setTextColor(alertSettings.colors(requireContext()).contrastTextColor)
            it.isSelected = true
        }
        getBinding().floatingActionButtonEditAlertValid.also {
            // The validate button inverts the screen colors: the contrast text color as background
            // and the main color as icon tint.
            it.setBackgroundTint(alertSettings.colors(requireContext()).contrastTextColor)
            it.setTintColor(alertSettings.colors(requireContext()).color)
            it.setOnClickListener { _ ->
                onValidClick(line)
            }
            // The spoken label names the line by its commercial mode name and its code.
            it.contentDescription = getString(R.string.accessibility_valid_alert, getString(R.string.accessibility_line, line.commercialMode.name, line.code))
        }
        getBinding().progressBarEditAlertValid.also {
            // The progress bar that takes the validate button's place uses the same inverted
            // colors.
            it.indeterminateTintList =
                ColorStateList
                    .valueOf(
                        alertSettings.colors(requireContext()).color,
                    )
            it.setBackgroundTint(alertSettings.colors(requireContext()).contrastTextColor)
        }
        // With no network, an empty id is passed. A blank name hides the network text below, as
        // does the transportNetworks feature being off.
        val networkName = trafficConfiguration.getNetworkName(getBinding().root.context, line.network?.id.orEmpty(), line.network?.defaultName)
        getBinding().linearLayoutEditAlertLine.also {
            it.contentDescription = "${getString(R.string.accessibility_line, line.commercialMode.name, line.code)}, $networkName"
        }
        getBinding().imageViewEditAlertMode.setLineModeIcon(line.physicalModeId, line.commercialMode.id)
        // The mode icon and the colored code badge both come from the line's mode ids and colors.
        getBinding().frameLayoutEditAlertLine.setLineCode(line.code, line.commercialMode.id, line.color, line.textColor)
        getBinding().textViewEditAlertNetwork.also {
            if (trafficConfiguration.features.transportNetworks && networkName.isNotBlank()) {
                it.text = networkName
                it.show()
            } else {
                it.hide()
            }
        }
        getBinding().recyclerViewEditAlert.also {
            // onTimeClick and onChange are passed as callbacks, so the adapter can open the time
            // dialog and update the validate button.
            it.adapter =
                AlertPeriodAdapter(
                    editAlertViewModel,
                    ::onTimeClick,
                    ::onChange,
                )
            it.addItemDecorationIfNone(SpacingItemDecoration(1, 8))
            it.addOnScrollListener(ScrollListener(this, 3))
        }
        // Loads the alert subscription for the line id with an empty token, and passes its success
        // value to buildItems, or null when there is none. A value of another type makes the cast
        // throw.
        editAlertViewModel.also { viewModel ->
            viewModel.lineUseCase("", { viewModel.buildItems((it as Outcome<*>).success as AlertSubscriptionDomain?) }, LineParams(line.id))
        }
        routeCallback?.onResult(ScreenKey.SUBSCRIPTION_SCHEDULE, AnalyticsAction.SHOW, null, null)
    }

    private fun onChange(listAlertPeriod: List<PeriodAlertModel>) {
        setValidButtonState(listAlertPeriod)
    }

    /**
     * Throws when binding is null, that is, before onCreateView or after onDestroyView.
     */
    fun getBinding(): LandadorTrafficFragmentEditAlertBinding =
        binding as LandadorTrafficFragmentEditAlertBinding

    /**
     * The validate button fades in when at least one period has a day selected, and fades out
     * otherwise, also for an empty list. Example: periods [no day, Monday] fade it in; [no day, no
     * day] fade it out.
     */
    fun setValidButtonState(listAlertPeriod: List<PeriodAlertModel>) {
        val floatingActionButtonEditAlertValid = getBinding().floatingActionButtonEditAlertValid
        if (listAlertPeriod.isNotEmpty() && listAlertPeriod.any { !it.isNoDaySelected() }) {
            floatingActionButtonEditAlertValid.fadeIn()
        } else {
            floatingActionButtonEditAlertValid.fadeOut()
        }
    }

    /**
     * A failed load or save. AlertsError is left untouched here. Any other failure restores the
     * validate button, hides the overlay and the progress bar and shows a generic error dialog.
     */
    private fun handleFailure(failure: Failure) {
        if (failure !is AlertsError) {
            getBinding().viewEditAlertOverlay.hide()
            val validate = getBinding().floatingActionButtonEditAlertValid
            validate.isEnabled = true
            validate.show()
            getBinding().progressBarEditAlertValid.hide()

            val context = requireContext()
            val message = context.getString(R.string.an_error_occurred)
            CustomDialog(context, message, -1, null, null, null).show()
        }
    }

    private fun handleItems(items: List<FilterModel>) {
        // This keeps only elements that really are PeriodAlertModel, because the list also holds
        // the titles and the switches.
        setValidButtonState(items.filterIsInstance<PeriodAlertModel>())
        (getBinding().recyclerViewEditAlert.adapter as AlertPeriodAdapter).submitItems(items, emptyList())
    }

    /** Opens the time dialog on [time]; the time picked goes to [onOkClick]. */
    private fun onTimeClick(time: Any?, onOkClick: Any?): Any {
        val context = requireContext()
        // Uses the activity's support fragment manager. The context is taken as an
        // AppCompatActivity, or unwrapped one ContextThemeWrapper level to one; any other context
        // makes the cast throw.
        val fragmentManager = ((context as? AppCompatActivity) ?: (context as ContextThemeWrapper).baseContext as AppCompatActivity).supportFragmentManager
        val timeDialogFragment = TimeDialogFragment()
        // time must be a DateTime; the cast throws otherwise.
        timeDialogFragment.arguments = bundleOf(
            "timeDialog:arg:color" to alertSettings.colors(context).color,
            "timeDialog:arg:selection" to time as DateTime,
        )
        // The callback is published as a fragment result under the dialog's tag before show();
        // the FragmentManager keeps it until the dialog's listener registers.
        val tag = timeDialogFragment.instanceTag
        fragmentManager.setFragmentResult(tag, bundleOf("timeDialog:arg:onOkClick" to onOkClick))
        timeDialogFragment.show(fragmentManager, tag)
        // Unit is returned because the signature declares Any.
        return Unit
    }

    /**
     * Saves the periods set on: periods with no day set are dropped first. An empty
     * subscriptionId means no subscription exists yet, so a new one is created; otherwise the
     * existing one is edited by both its remote id and its database id.
     */
    private fun onValidClick(line: LineModel) {
        routeCallback?.onResult(ScreenKey.SUBSCRIPTION_SCHEDULE, AnalyticsAction.TAP, ElementName.APPLY, ElementType.BUTTON)
        val periodAdapter = getBinding().recyclerViewEditAlert.adapter as AlertPeriodAdapter
        val items = periodAdapter.items
        // Positions are taken from the full period list before it is filtered. Because indexOf
        // returns the first equal element, equal periods share one index.
        val selectedIndices = items.filterIsInstance<PeriodAlertModel>()
            .filter { it.isNoDaySelected() }
            .map { items.indexOf(it) }
        // Example: items [title, P1 with no day, switch, P2 with Monday] give selectedIndices [1]
        // and selectedPeriods [title, switch, P2]. Titles and switches stay; only periods with no
        // day are removed.
        val selectedPeriods = items.filterNot { it is PeriodAlertModel && it.isNoDaySelected() }
        // The adapter gets the shortened list together with the positions removed from the old
        // one.
        periodAdapter.submitItems(selectedPeriods, selectedIndices)
        getBinding().progressBarEditAlertValid.show()
        val fab = getBinding().floatingActionButtonEditAlertValid
        // The apply button is disabled and hidden, and the overlay and progress bar are
        // shown, before the request starts.
        fab.isEnabled = false
        fab.hide()
        getBinding().viewEditAlertOverlay.show()
        // Only the remaining periods are converted to entities and sent.
        val periods = selectedPeriods.filterIsInstance<PeriodAlertModel>().map { it.toPeriodEntity() }
        val vm = editAlertViewModel
        if (subscriptionId.length == 0) {
            // A fresh token is stored on the view model before the request and is passed with
            // it; only the answer to the last request is handled.
            vm.lastQuery = app.base.BaseViewModel.generateUuid()
            vm.primarySource(vm.lastQuery, { result ->
                val data = result as Outcome<*>
                if (data.message == vm.lastQuery) {
                    if (!data.hasFailure()) {
                        fab.isEnabled = true
                        fab.show()
                        getBinding().progressBarEditAlertValid.hide()
                        getBinding().viewEditAlertOverlay.hide()
                        // After a successful creation, the screen is unlocked and a
                        // SubscribedAlertDialog is shown with two BackActionCallbacks built with 1
                        // and 2.
                        SubscribedAlertDialog(requireContext(), BackActionCallback(this, 1), BackActionCallback(this, 2)).show()
                    } else {
                        // On failure nothing is unlocked here; the failure goes to the view
                        // model's reportFailure.
                        vm.reportFailure(data.failure!!)
                    }
                }
            }, SubscriptionsParams(listOf(Pair(line.toLineEntity(), periods))))
        } else {
            // The update path keeps its own token in lastFilter and calls secondarySource with
            // both the database id and the remote subscriptionId.
            vm.lastFilter = app.base.BaseViewModel.generateUuid()
            vm.secondarySource(vm.lastFilter, { result ->
                val data = result as Outcome<*>
                // A response whose message differs from the last token is stale and is dropped.
                if (data.message == vm.lastFilter) {
                    // After a successful update, BackActionCallback(this, 0) runs at once; the
                    // overlay and the progress bar are not reset on this path.
                    if (!data.hasFailure()) BackActionCallback(this, 0).invoke() else vm.reportFailure(data.failure!!)
                }
            }, SubscriptionParams(subscriptionDatabaseId, subscriptionId, periods, line.toLineEntity()))
        }
    }

    companion object {
        /** The days and time slots of a subscribed line's alert; isFromScheduleMyAlerts when the schedule's alerts open it. */
        fun newInstance(line: LineModel, subscriptionId: String, subscriptionDatabaseId: Long, isFromScheduleMyAlerts: Boolean = false) =
            EditAlertFragment().apply {
                // All four argument keys are written, so subscriptionDatabaseId arrives as given.
                // AutoCompletionFragment opens this screen with only three of them.
                arguments = Bundle().apply {
                    putParcelable("traffic:arg:line", line)
                    putString("traffic:arg:subscriptionId", subscriptionId)
                    putLong("traffic:arg:subscriptionDatabaseId", subscriptionDatabaseId)
                    putBoolean("traffic:arg:isFromScheduleMyAlerts", isFromScheduleMyAlerts)
                }
            }
    }
}
