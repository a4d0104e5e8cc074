package com.garlato.landador.sdk.ui.journey.presentation.ui.journeys

import app.util.dpToPx
import app.util.AndroidUtils
import app.util.CollectionExtensions
import app.callbacks.DebouncedTextListener
import app.transit.JourneysLambda
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.location.Location
import android.os.Bundle
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.widget.ContentLoadingProgressBar
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.location.LocationServices
import app.dispatch.BiFunctionReference
import c.NoArgFunctionReference
import app.drag.FragmentHelpers
import c7.LocationExtensions
import views.ViewUtils
import com.google.android.gms.internal.measurement.d5_2
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.garlato.landador.sdk.engine.design.component.ClearableEditText
import com.garlato.landador.sdk.ui.journey.core.ImpossibleJourneysRequestException
import com.valratix.mobi.R
import app.transit.util.TransitUtils
import androidx.viewbinding.ViewBindings
import androidx.core.os.bundleOf
import app.callback.DateFormatter
import app.callback.FunctionObserver
import landador.io.AnalyticsAction
import landador.io.ElementType
import landador.io.Failure
import landador.io.LandadorError
import landador.io.NetworkFailure
import app.journey.model.AutoCompletionItemModel
import app.journey.model.FavoriteType
import app.journey.model.HistoryJourneyModel
import app.journey.model.JourneyItemModel
import app.journey.model.JourneysModel
import app.journey.model.NextDepartures
import app.journey.model.NextDeparturesJourneyModel
import app.journey.model.TransportCategoryModel
import f.ResultContract
import app.guidance.JourneysFunctionReference
import app.guidance.JourneysLocationCallback
import app.common.LocationRequests
import app.common.ObjectPair
import app.journey2.ClearSearchAction
import app.journey2.EmptyAction
import app.journey2.FavoriteModalBottomSheetDialogFragment
import app.journey2.FavoriteModalMode
import app.journey2.FieldFocusListener
import app.journey2.FragmentCallback
import app.journey2.JourneyClickReference
import app.journey2.JourneysActionFunction
import app.journey2.JourneysArgsListener
import app.journey2.JourneysClickHandler
import app.journey2.JourneysFieldFocus
import app.journey2.JourneysResultCallback
import app.journey2.JourneysScreenState
import app.journey2.JourneysViewModel
import app.journey2.JourneysViewRunnable
import app.journey2.LocationType
import app.journey2.PreferencesViewModel
import app.journey2.ShowErrorAction
import java.util.Timer
import app.preferences2.JourneysAdapter
import kotlin.jvm.internal.Ref
import org.joda.time.DateTime
import app.mapview.CompatUtils
import app.journey.config.AnalyticsElement
import app.journey.config.JourneyRouteState
import android.view.animation.LinearInterpolator
import app.journey.config.AutoCompletionElement
import app.journey.config.JourneysElement
import app.preferences2.JourneyResultsAdapter
import guidance.GuidanceCallbackReference
import journeyadapters.AutoCompletionAdapter
import journeysearch.JourneysState
import journeysearch.ViewModelCallbackReference
import landador.io.Outcome
import landador.io.SelectionEvent
import androidx.transition.ChangeBounds
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import app.journey.config.DefaultCallback
import app.journey.config.DepartureMode
import app.journey.config.JourneySdk
import app.journey.config.JourneysRequest
import app.journey.config.ConfigStyle
import app.journey.mapper.FragmentUtils
import app.ui.base.PortraitFragment
import app.helpers.AppUtils
import app.ui2.SpacingItemDecoration
import journey.request.AutoCompletionFailure
import journey.request.JourneyRequest
import journey.request.FetchJourneysFailure
import journey.request.ServiceModeRequest
import journey.request.JourneyType
import journey.request.JourneysNotFoundFailure
import journey.request.NextDeparturesFailure
import journey.request.SameOriginDestinationFailure
import com.google.android.gms.location.FusedLocationProviderClient
import fonts.FontFamily
import fonts.FontWeight
import app.ui.bindings.ResultsBinding
import app.ui.bindings.RouteItemBinding

class JourneysFragment : PortraitFragment() {

    /**
     * focusedField decides which end of the request an auto-completion pick fills. Null means
     * neither end is filled.
     */
    var focusedField: JourneysFieldFocus? = null
    var lastLocation: Location? = null
    /**
     * The flag is consumed once by displayJourneys on the next non-empty result.
     */
    var pendingScrollToTop: Boolean = false
    var showBack: Boolean = false
    /**
     * The binding is only valid between onCreateView and onDestroyView; requireBinding throws
     * outside that window.
     */
    var binding: ResultsBinding? = null
    lateinit var viewModelFactory: ViewModelProvider.Factory
    lateinit var fusedLocationClient: FusedLocationProviderClient
    lateinit var locationCallback: JourneysLocationCallback

    /**
     * The view models are activity-scoped, so their state outlives this fragment's view and is
     * shared with other fragments of the activity.
     */
    val journeysViewModel: Lazy<JourneysViewModel> = activityViewModels { viewModelFactory }
    val preferencesViewModel: Lazy<PreferencesViewModel> = activityViewModels { viewModelFactory }

    var onFinish: () -> Unit = DefaultCallback(17)

    // Previous and current state of the arrival field
    val arrivalState: ObjectPair = ObjectPair(LocationType.EMPTY, LocationType.EMPTY)

    /**
     * The pending departure and arrival values are written back into the request by onBackPressed
     * when an edited field is abandoned. They are used only when both address and name are
     * non-blank, and are reset to empty after use.
     */
    var pendingArrivalAddress: String = ""
    var pendingArrivalName: String = ""
    var pendingDepartureAddress: String = ""
    var pendingDepartureName: String = ""

    // Previous and current state of the departure field
    val departureState: ObjectPair = ObjectPair(LocationType.EMPTY, LocationType.EMPTY)

    /**
     * The first matching state set wins, so the empty set is the fallback and must stay last.
     * Enabled text is black, disabled text is light grey.
     */
    val textColorStates = ColorStateList(
        arrayOf(
            intArrayOf(android.R.attr.state_enabled),
            intArrayOf(),
        ),
        intArrayOf(
            Color.BLACK,
            Color.LTGRAY
        )
    )

    val tintColorStates = ColorStateList(
        arrayOf(
            intArrayOf(android.R.attr.state_enabled),
            intArrayOf(),
        ),
        intArrayOf(
            journeyModel.colors.main().background,
            Color.LTGRAY
        )
    )

    /**
     * Both launchers are registered in field initializers, which satisfies the rule that
     * registration happens before the fragment is created.
     */
    val locationSettingsLauncher =
        registerForActivityResult(ResultContract(3), JourneysResultCallback(this, 0))

    val locationPermissionLauncher =
        registerForActivityResult(ResultContract(1), JourneysResultCallback(this, 1))

    /**
     * Shows an error message in the results; a result for a tab other than the current one is only shown when forced.
     */
    fun showJourneysError(messageRes: Int, tab: JourneyType = getViewModel().currentTab, force: Boolean = false) {
        if (tab != getViewModel().currentTab && !force) {
            return
        }
        val showError = ShowErrorAction(this, messageRes)
        // Posting to the root view runs the error display on a later main-thread pass, after the
        // current view changes.
        // Kind 7 of app.dispatch.DispatchRunnable, the bag of merged lambdas, moved here.
        requireBinding().root.post {
            val journeysFragment = this
            val callback = showError
            if (journeysFragment.requireBinding().contentLoadingProgressBarJourneys.visibility == View.VISIBLE) {
                journeysFragment.v0()
            }
            // The callback runs whether or not the progress overlay was showing.
            callback()
        }
    }

    fun noJourneyFoundMessage(tab: JourneyType): Int {
        return when (tab) {
            JourneyType.TRANSPORTS -> R.string.no_transport_journey_found
            JourneyType.WALK -> R.string.no_walking_journey_found
            JourneyType.BIKE -> R.string.no_bike_journey_found
            JourneyType.CAR -> R.string.no_car_journey_found
            JourneyType.RIDESHARING -> R.string.no_ridesharing_journey_found
        }
    }

    /**
     * A field counts as filled when it was filled before, or was empty or cleared and is filled now.
     */
    fun isFilled(state: ObjectPair): Boolean {
        // Worked cases: (FILLED, CLEARED) gives true because the previous state counts. (CLEARED,
        // FILLED) and (EMPTY, FILLED) give true. (EMPTY, EMPTY) and (EMPTY, CLEARED) give false.
        val previous = state.previous
        return previous == LocationType.FILLED || previous == LocationType.MY_POSITION ||
            (previous == LocationType.EMPTY || previous == LocationType.CLEARED) && state.current == LocationType.FILLED
    }

    /**
     * The current value must be copied to previous before it is overwritten. Each call is one
     * transition, so calling twice with the same value loses the older previous. For example,
     * (EMPTY, FILLED) then FILLED gives (FILLED, FILLED).
     */
    fun updateState(state: ObjectPair, newState: LocationType) {
        state.previous = state.current
        state.current = newState
    }

    fun onHistoryJourneyClick(model: HistoryJourneyModel) {
        journeyPrefs?.onSelected(JourneyRouteState.JOURNEYS, AnalyticsAction.TAP, AnalyticsElement.HISTORY, ElementType.BUTTON)
        val request = getViewModel().request
        val departureId = model.departureId
        val arrivalName = model.arrivalName
        val arrivalId = model.arrivalId
        val departureName = model.departureName
        request.departureId = departureId
        request.departureName = departureName
        request.arrivalId = arrivalId
        request.arrivalName = arrivalName
        requireBinding().textViewJourneysOrigin.text = displayName(model.departureId, departureName)
        requireBinding().textViewJourneysDestination.text = displayName(arrivalId, arrivalName)
        updateDepartureContentDescription()
        updateArrivalContentDescription()
        updateState(departureState, LocationType.FILLED)
        updateState(arrivalState, LocationType.FILLED)
        showJourneysResults()
        showLoading()
        fetchJourneys()
        selectDefaultTab()
    }

    fun showFavoriteModal(
        modalMode: FavoriteModalMode,
        onCancelClick: Function<Unit> = EmptyAction.CANCEL,
        onDeleteClick: () -> Unit = EmptyAction.DELETE,
        onSearch: () -> Unit = EmptyAction.SEARCH
    ) {
        val dialog = FavoriteModalBottomSheetDialogFragment()
        dialog.arguments = bundleOf("journey:arg:modalMode" to modalMode)
        val manager = parentFragmentManager
        manager.setFragmentResult(
            "journey:tag:FavoriteModalBottomSheetDialogFragment",
            bundleOf(
                "app:bundle:onCancelClick" to onCancelClick,
                "app:bundle:onDeleteClick" to onDeleteClick,
                "app:bundle:onSearch" to onSearch
            )
        )
        dialog.show(manager, "journey:tag:FavoriteModalBottomSheetDialogFragment")
    }

    /**
     * Walk always returns false here, because callers show the walk tab on their own. Empty
     * categories give false for every tab.
     */
    fun hasJourneyType(categories: List<TransportCategoryModel>, tab: JourneyType): Boolean {
        when (tab) {
            JourneyType.TRANSPORTS -> {
                // Transports count when at least one physical mode survives the in-place filter.
                val modes = categories.flatMap { it.physicalModes }.toMutableList()
                CollectionExtensions.filterInPlace(modes, JourneysLambda(23))
                if (modes.isNotEmpty()) {
                    return true
                }
            }
            JourneyType.BIKE -> return CollectionExtensions.matchesAny(categories, JourneysLambda(24))
            JourneyType.CAR -> return CollectionExtensions.matchesAny(categories, JourneysLambda(25))
            JourneyType.RIDESHARING -> return CollectionExtensions.matchesAny(categories, JourneysLambda(26))
            JourneyType.WALK -> {}
        }
        return false
    }

    /**
     * A null time means "now", so the earlier button stays disabled. It is enabled only for a time
     * still in the future.
     */
    fun refreshEarlierButton() {
        val dateTime = getViewModel().request.dateTime
        setEarlierButtonEnabled(dateTime?.isAfterNow ?: false)
    }

    /**
     * Returns the name when it is set, else the id, else an empty string.
     */
    fun displayName(id: String, name: String): String {
        if (!name.isBlank()) {
            return name
        }
        if (!id.isBlank()) {
            return id
        }
        return ""
    }

    fun hasArrival(request: JourneysRequest): Boolean {
        return !displayName(request.arrivalId, request.arrivalName).isBlank()
    }

    fun hasDeparture(request: JourneysRequest): Boolean {
        return !displayName(request.departureId, request.departureName).isBlank()
    }

    /**
     * No request is made until preferences emit; only one emission is taken.
     */
    fun fetchJourneys(tab: JourneyType = JourneyType.TRANSPORTS, fromAutoCompletion: Boolean = false) {
        val viewModel = preferencesViewModel.value
        val action = JourneysActionFunction(0, this, tab, fromAutoCompletion)
        FragmentHelpers.observeOnce(viewModel.preferences, FunctionObserver(2, action), 1)
    }

    /**
     * The previous tab is ignored: the default is walk when walkingByDefault is set, else
     * transports.
     */
    fun selectDefaultTab() {
        getViewModel().currentTab = if (getViewModel().walkingByDefault) JourneyType.WALK else JourneyType.TRANSPORTS
        selectTab(getViewModel().currentTab)
    }

    /**
     * The tab is stored before the check is posted, so code running in between already sees the
     * new tab. The check itself waits for the posted runnable.
     */
    fun selectTab(tab: JourneyType) {
        val viewModel = getViewModel()
        viewModel.currentTab = tab
        val tabId = when (tab) {
            JourneyType.TRANSPORTS -> requireBinding().materialButtonJourneysTabTransports.id
            JourneyType.WALK -> requireBinding().materialButtonJourneysTabWalk.id
            JourneyType.BIKE -> requireBinding().materialButtonJourneysTabBike.id
            JourneyType.CAR -> requireBinding().materialButtonJourneysTabCar.id
            JourneyType.RIDESHARING -> requireBinding().materialButtonJourneysTabRidesharing.id
        }
        // Kind 1 of app.dispatch.ActionRunnable, the bag of merged lambdas, moved here.
        requireBinding().root.post {
            val journeysFragment = this
            val value = tabId
            val constraintSet = ConstraintSet()
            // Cloning the current constraints keeps everything except the indicator's start and
            // end.
            constraintSet.clone(journeysFragment.requireBinding().root)
            // Sides 6 and 7 are start and end.
            constraintSet.connect(journeysFragment.requireBinding().viewJourneysTabsUnderline.id, 6, value, 6)
            constraintSet.connect(journeysFragment.requireBinding().viewJourneysTabsUnderline.id, 7, value, 7)
            val autoTransition = TransitionSet()
            autoTransition.setOrdering(0)
            val changeBounds = ChangeBounds()
            changeBounds.duration = 100L
            changeBounds.interpolator = LinearInterpolator()
            autoTransition.addTransition(changeBounds)
            // The transition starts before the constraints are applied, so the indicator slides to
            // the view with id value over 100ms.
            TransitionManager.beginDelayedTransition(journeysFragment.requireBinding().root, autoTransition)
            constraintSet.applyTo(journeysFragment.requireBinding().root)
        }
        val underline = requireBinding().viewJourneysTabsUnderline
        ViewUtils.setBackgroundTint(underline, journeyConfig.tabs().foreground)
        if (getViewModel().hideTabUnderline) {
            // INVISIBLE rather than gone keeps the underline's space in the layout.
            underline.visibility = View.INVISIBLE
            return
        }
        ViewUtils.show(underline)
    }

    /**
     * A blank value leaves the field empty with the departure or arrival label as its hint.
     */
    fun fillField(editText: ClearableEditText, id: String, name: String, isDeparture: Boolean) {
        val text = displayName(id, name)
        if (!text.isBlank()) {
            editText.fill(text)
        } else {
            val hint = getString(if (isDeparture) R.string.departure else R.string.arrival)
            editText.hint = hint
        }
        if (isDeparture) {
            updateDepartureContentDescription()
            return
        }
        updateArrivalContentDescription()
    }

    /**
     * The factory must be set here; the activityViewModels lambdas read it on first access, so
     * view models must not be touched before attach.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.viewModelFactory = JourneySdk.getInstance().component().viewModelFactoryProvider.get()
    }

    /**
     * The screen it came from is recorded so that back can return to it. Coming from saved
     * journeys forces SAVED_JOURNEYS. Pending requests are cancelled before suggestions load.
     */
    fun showAutoCompletion(fromSavedJourneys: Boolean) {
        journeyPrefs?.onSelected(JourneyRouteState.AUTO_COMPLETION, AnalyticsAction.SHOW, null, null)
        val viewModel = getViewModel()
        val previousState = if (fromSavedJourneys) {
            JourneysScreenState.SAVED_JOURNEYS
        } else {
            getViewModel().currentState
        }
        viewModel.previousState = previousState
        val currentViewModel = getViewModel()
        currentViewModel.currentState = JourneysScreenState.AUTO_COMPLETION
        currentViewModel.cancelRequests()
        // The refresh and inverter buttons animate out only when coming from saved journeys;
        // otherwise they are hidden at once.
        showRefreshButton(false, fromSavedJourneys)
        showBackButton(true)
        showEditTexts(true)
        showInverterButton(false, fromSavedJourneys)
        showDateButtons(false)
        showTabs(false)
        val origin = requireBinding().clearableEditTextJourneysOrigin
        // Each call creates a new Timer and a new listener for each field, and the new listener
        // replaces the one set before.
        val originTimer = Ref.ObjectRef<Timer>()
        originTimer.element = Timer()
        origin.setAfterTextChangedListener(DebouncedTextListener(originTimer, this, origin, 10))
        val destination = requireBinding().clearableEditTextJourneysDestination
        val destinationTimer = Ref.ObjectRef<Timer>()
        destinationTimer.element = Timer()
        destination.setAfterTextChangedListener(DebouncedTextListener(destinationTimer, this, destination, 10))
        ViewUtils.hide(requireBinding().textViewJourneysEmptyState)
        ViewUtils.hide(requireBinding().includeJourneysFavoriteHistoryEmptyState.rootView)
        ViewUtils.hideAnimated(requireBinding().contentLoadingProgressBarJourneys)
        val recycler = requireBinding().recyclerViewJourneysResult
        val adapter = recycler.adapter as JourneysAdapter
        val isWheelchair = getViewModel().request.travelerType == ConfigStyle.WHEELCHAIR
        val displayConfig = getViewModel().getDisplayConfig()
        getViewModel().getDisplayConfig()
        adapter.showAutoCompletion(isWheelchair, displayConfig)
        ViewUtils.showAnimated(recycler)
        requireBinding().root.post(JourneysViewRunnable(this, 1))
        val searchViewModel = getViewModel()
        val departureCurrent = departureState.current
        // The flag passed here is false as soon as either field already holds the user's position.
        JourneysViewModel.loadAutoCompletion(
            searchViewModel,
            null,
            departureCurrent != LocationType.MY_POSITION && arrivalState.current != LocationType.MY_POSITION,
            3
        )
    }

    /**
     * The binding is built by hand. Each lookup records its id in missingId before it runs, so the
     * first view that is missing is the one named in the thrown message. binding is cleared in
     * onDestroyView, so each new view goes through inflation again.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        setStatusBarColor(journeyConfig.main().statusBar)
        applySystemBarsStyle()
        if (binding == null) {
            val view = inflater.inflate(
                R.layout.landador_journey_fragment_journeys,
                container,
                false
            )
            // missingId must be updated before every lookup; otherwise the exception would name
            // the wrong view.
            var missingId = R.id.card_view_journeys_destination
            run bind@{
                val cardViewDestination = ViewBindings.findChildViewById<CardView>(view, missingId) ?: return@bind
                missingId = R.id.card_view_journeys_origin
                ViewBindings.findChildViewById<CardView>(view, missingId) ?: return@bind
                missingId = R.id.clearable_edit_text_journeys_destination
                val editTextDestination = ViewBindings.findChildViewById<ClearableEditText>(view, missingId) ?: return@bind
                missingId = R.id.clearable_edit_text_journeys_origin
                val editTextOrigin = ViewBindings.findChildViewById<ClearableEditText>(view, missingId) ?: return@bind
                missingId = R.id.content_loading_progress_bar_journeys
                val progressBar = ViewBindings.findChildViewById<ContentLoadingProgressBar>(view, missingId) ?: return@bind
                missingId = R.id.image_button_journeys_back
                val backButton = ViewBindings.findChildViewById<ImageButton>(view, missingId) ?: return@bind
                missingId = R.id.image_button_journeys_drawer_menu
                val drawerMenuButton = ViewBindings.findChildViewById<ImageButton>(view, missingId) ?: return@bind
                missingId = R.id.image_button_journeys_preferences
                val preferencesButton = ViewBindings.findChildViewById<ImageButton>(view, missingId) ?: return@bind
                missingId = R.id.image_button_journeys_refresh
                val refreshButton = ViewBindings.findChildViewById<ImageButton>(view, missingId) ?: return@bind
                missingId = R.id.image_button_journeys_result_inverter
                val inverterButton = ViewBindings.findChildViewById<AppCompatImageButton>(view, missingId) ?: return@bind
                missingId = R.id.image_view_journeys_destination
                val imageViewDestination = ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@bind
                missingId = R.id.image_view_journeys_origin
                val imageViewOrigin = ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@bind
                missingId = R.id.include_journeys_favorite_history_empty_state
                val include = ViewBindings.findChildViewById<View>(view, missingId) ?: return@bind

                var includeMissingId = R.id.image_view_pager_favorite_journeys_empty_state_dummy_arrival_1
                // The include is checked the same way with its own id variable. The first missing
                // child makes the block yield null, and the elvis then throws with that child's
                // name.
                val emptyState = run include@{
                    ViewBindings.findChildViewById<AppCompatImageView>(include, includeMissingId) ?: return@include null
                    includeMissingId = R.id.image_view_pager_favorite_journeys_empty_state_dummy_arrival_2
                    ViewBindings.findChildViewById<AppCompatImageView>(include, includeMissingId) ?: return@include null
                    includeMissingId = R.id.image_view_pager_favorite_journeys_empty_state_dummy_departure_1
                    ViewBindings.findChildViewById<AppCompatImageView>(include, includeMissingId) ?: return@include null
                    includeMissingId = R.id.image_view_pager_favorite_journeys_empty_state_dummy_departure_2
                    ViewBindings.findChildViewById<AppCompatImageView>(include, includeMissingId) ?: return@include null
                    includeMissingId = R.id.material_card_view_view_favorite_history_empty_state_dummy_1
                    ViewBindings.findChildViewById<MaterialCardView>(include, includeMissingId) ?: return@include null
                    includeMissingId = R.id.material_card_view_view_favorite_history_empty_state_dummy_2
                    ViewBindings.findChildViewById<MaterialCardView>(include, includeMissingId) ?: return@include null
                    includeMissingId = R.id.text_view_view_favorite_history_empty_state
                    val emptyStateText = ViewBindings.findChildViewById<TextView>(include, includeMissingId) ?: return@include null
                    includeMissingId = R.id.view_pager_favorite_journeys_empty_state_dummy_arrival_1
                    ViewBindings.findChildViewById<View>(include, includeMissingId) ?: return@include null
                    includeMissingId = R.id.view_pager_favorite_journeys_empty_state_dummy_arrival_2
                    ViewBindings.findChildViewById<View>(include, includeMissingId) ?: return@include null
                    includeMissingId = R.id.view_pager_favorite_journeys_empty_state_dummy_departure_1
                    ViewBindings.findChildViewById<View>(include, includeMissingId) ?: return@include null
                    includeMissingId = R.id.view_pager_favorite_journeys_empty_state_dummy_departure_2
                    ViewBindings.findChildViewById<View>(include, includeMissingId) ?: return@include null
                    includeMissingId = R.id.view_view_favorite_history_empty_state_circle
                    ViewBindings.findChildViewById<View>(include, includeMissingId) ?: return@include null
                    RouteItemBinding(include as ConstraintLayout, emptyStateText)
                } ?: throw NullPointerException(
                    "Missing required view with ID: " + include.resources.getResourceName(includeMissingId)
                )

                missingId = R.id.material_button_journeys_datetime
                val datetimeButton = ViewBindings.findChildViewById<MaterialButton>(view, missingId) ?: return@bind
                missingId = R.id.material_button_journeys_earlier
                val earlierButton = ViewBindings.findChildViewById<MaterialButton>(view, missingId) ?: return@bind
                missingId = R.id.material_button_journeys_later
                val laterButton = ViewBindings.findChildViewById<MaterialButton>(view, missingId) ?: return@bind
                missingId = R.id.material_button_journeys_tab_bike
                val bikeTab = ViewBindings.findChildViewById<MaterialButton>(view, missingId) ?: return@bind
                missingId = R.id.material_button_journeys_tab_car
                val carTab = ViewBindings.findChildViewById<MaterialButton>(view, missingId) ?: return@bind
                missingId = R.id.material_button_journeys_tab_ridesharing
                val ridesharingTab = ViewBindings.findChildViewById<MaterialButton>(view, missingId) ?: return@bind
                missingId = R.id.material_button_journeys_tab_transports
                val transportsTab = ViewBindings.findChildViewById<MaterialButton>(view, missingId) ?: return@bind
                missingId = R.id.material_button_journeys_tab_walk
                val walkTab = ViewBindings.findChildViewById<MaterialButton>(view, missingId) ?: return@bind
                missingId = R.id.material_card_view_journeys
                val cardView = ViewBindings.findChildViewById<MaterialCardView>(view, missingId) ?: return@bind
                missingId = R.id.recycler_view_journeys_result
                val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, missingId) ?: return@bind
                missingId = R.id.text_view_journeys_destination
                val textViewDestination = ViewBindings.findChildViewById<AppCompatTextView>(view, missingId) ?: return@bind
                missingId = R.id.text_view_journeys_empty_state
                val textViewEmptyState = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@bind
                missingId = R.id.text_view_journeys_origin
                val textViewOrigin = ViewBindings.findChildViewById<AppCompatTextView>(view, missingId) ?: return@bind
                missingId = R.id.text_view_journeys_title
                val textViewTitle = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@bind
                missingId = R.id.view_journeys_tabs_background
                val tabsBackground = ViewBindings.findChildViewById<View>(view, missingId) ?: return@bind
                missingId = R.id.view_journeys_tabs_underline
                val tabsUnderline = ViewBindings.findChildViewById<View>(view, missingId) ?: return@bind

                // The arguments must stay in the order of the ResultsBinding constructor.
                binding = ResultsBinding(
                    view as ConstraintLayout, cardViewDestination,
                    editTextDestination, editTextOrigin, progressBar, backButton, drawerMenuButton,
                    preferencesButton, refreshButton, inverterButton, imageViewDestination, imageViewOrigin,
                    emptyState, datetimeButton, earlierButton, laterButton, bikeTab,
                    carTab, ridesharingTab, transportsTab, walkTab,
                    cardView, recyclerView, textViewDestination, textViewEmptyState, textViewOrigin,
                    textViewTitle, tabsBackground, tabsUnderline
                )
                // Returning from inside run leaves onCreateView. Control only reaches the throw
                // below when some lookup returned null.
                return requireBinding().root
            }
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        }
        return requireBinding().root
    }

    /**
     * Results and empty states are hidden, and the header fields and inverter are disabled until
     * enableInputs runs. For transports or walk, every tab label is also cleared and its
     * description reset.
     */
    fun showLoading(tab: JourneyType = JourneyType.TRANSPORTS) {
        ViewUtils.hide(requireBinding().recyclerViewJourneysResult)
        ViewUtils.hide(requireBinding().textViewJourneysEmptyState)
        ViewUtils.hide(requireBinding().includeJourneysFavoriteHistoryEmptyState.rootView)
        ViewUtils.show(requireBinding().contentLoadingProgressBarJourneys)
        requireBinding().textViewJourneysOrigin.isEnabled = false
        requireBinding().textViewJourneysDestination.isEnabled = false
        requireBinding().imageButtonJourneysResultInverter.isEnabled = false
        if (tab != JourneyType.TRANSPORTS && tab != JourneyType.WALK) {
            return
        }
        val transports = requireBinding().materialButtonJourneysTabTransports
        transports.text = null
        transports.contentDescription = getString(R.string.accessibility_public_transport_tab)
        val walk = requireBinding().materialButtonJourneysTabWalk
        walk.text = null
        walk.contentDescription = getString(R.string.accessibility_walking_tab)
        val bike = requireBinding().materialButtonJourneysTabBike
        bike.text = null
        bike.contentDescription = getString(R.string.accessibility_bike_tab)
        val car = requireBinding().materialButtonJourneysTabCar
        car.text = null
        car.contentDescription = getString(R.string.accessibility_car_tab)
        val ridesharing = requireBinding().materialButtonJourneysTabRidesharing
        ridesharing.text = null
        ridesharing.contentDescription = getString(R.string.accessibility_ridesharing_tab)
    }

    /**
     * Requests are cancelled while the view still exists. After this, requireBinding throws for
     * any late callback.
     */
    override fun onDestroyView() {
        getViewModel().cancelRequests()
        super.onDestroyView()
        binding = null
    }

    /**
     * The saved journeys screen empties both request ends, hides inputs and tabs, and disables
     * both time-shift buttons.
     */
    fun showSavedJourneys(skipAnimation: Boolean) {
        val viewModel = getViewModel()
        viewModel.currentState = JourneysScreenState.SAVED_JOURNEYS
        val request = viewModel.request
        request.departureId = ""
        request.departureName = ""
        request.arrivalId = ""
        request.arrivalName = ""
        showBackButton(showBack)
        val animate = !skipAnimation
        showRefreshButton(false, animate)
        showEditTexts(false)
        showInverterButton(false, animate)
        showDateButtons(true)
        requireBinding().materialButtonJourneysDatetime.text = formatDateTime(getViewModel().request.dateTime)
        setEarlierButtonEnabled(false)
        val later: View = requireBinding().materialButtonJourneysLater
        later.alpha = 0.4f
        later.isEnabled = false
        showTabs(false)
        // The text listeners are replaced before clear(), so clearing the fields does not reach
        // the debounced auto-completion listeners.
        val origin = requireBinding().clearableEditTextJourneysOrigin
        origin.setAfterTextChangedListener(JourneysLambda(22))
        origin.clear()
        updateState(departureState, LocationType.EMPTY)
        val destination = requireBinding().clearableEditTextJourneysDestination
        destination.setAfterTextChangedListener(JourneysLambda(22))
        destination.clear()
        updateState(arrivalState, LocationType.EMPTY)
        requireBinding().textViewJourneysOrigin.text = getString(R.string.departure)
        requireBinding().textViewJourneysDestination.text = getString(R.string.arrival)
        updateDepartureContentDescription()
        updateArrivalContentDescription()
        ViewUtils.hide(requireBinding().textViewJourneysEmptyState)
        ViewUtils.hide(requireBinding().includeJourneysFavoriteHistoryEmptyState.rootView)
        // With the tabs hidden, the card is pinned to the top of the tab background with a 12dp
        // margin.
        val constraints = ConstraintSet()
        constraints.clone(requireBinding().root)
        constraints.connect(
            requireBinding().materialCardViewJourneys.id,
            ConstraintSet.TOP,
            requireBinding().viewJourneysTabsBackground.id,
            ConstraintSet.TOP
        )
        constraints.setMargin(requireBinding().materialCardViewJourneys.id, ConstraintSet.TOP, dpToPx(12))
        constraints.applyTo(requireBinding().root)
        val savedViewModel = getViewModel()
        // postValue delivers the null later on the main thread, which clears a failure left from
        // the results screen.
        savedViewModel.failure.postValue(null)
        // Kind 10 of app.dispatch.DispatchFunction, the bag of merged lambdas, moved here.
        FragmentHelpers.observeOnce(savedViewModel.storedJourneys, { result: Any? ->
            val viewModel = savedViewModel
            val outcome = result as Outcome<*>
            outcome.fold(
                GuidanceCallbackReference(1, viewModel, JourneysViewModel::class.java, "handleFailure", "handleFailure(Lcom/garlato/landador/sdk/engine/toolbox/io/Failure;)V", 0, 29),
                ViewModelCallbackReference(1, viewModel, JourneysViewModel::class.java, "handleSavedJourneysResult", "handleSavedJourneysResult(Lcom/garlato/landador/sdk/ui/journey/domain/SavedJourneysDomain;)V", 0, 0)
            )
        }, 1)
    }

    /**
     * Back is shown unless the request is locked; showBack overrides the lock.
     */
    fun showJourneysResults() {
        getViewModel().currentState = JourneysScreenState.JOURNEYS
        showBackButton(!journeyModel.features.lockedRequest || showBack)
        showRefreshButton(true, true)
        showEditTexts(false)
        showInverterButton(true, true)
        showDateButtons(true)
        showTabs(true)
        requireBinding().clearableEditTextJourneysOrigin.setAfterTextChangedListener(JourneysLambda(22))
        requireBinding().clearableEditTextJourneysDestination.setAfterTextChangedListener(JourneysLambda(22))
        val constraints = ConstraintSet()
        constraints.clone(requireBinding().root)
        // The card hangs from the bottom of the tab background, and the -20dp margin pulls it up
        // over the tabs.
        constraints.connect(
            requireBinding().materialCardViewJourneys.id,
            ConstraintSet.TOP,
            requireBinding().viewJourneysTabsBackground.id,
            ConstraintSet.BOTTOM
        )
        constraints.setMargin(requireBinding().materialCardViewJourneys.id, ConstraintSet.TOP, -dpToPx(20))
        constraints.applyTo(requireBinding().root)
    }

    /**
     * Updates are delivered on the main looper, so the callback may touch views.
     */
    fun requestLocationUpdates() {
        fusedLocationClient.requestLocationUpdates(
            LocationRequests.DEFAULT,
            locationCallback,
            Looper.getMainLooper()
        )
    }

    /**
     * The format always adds a space. For example, label "Walk" with false gives "Walk ".
     */
    fun getTabDescription(resId: Int, selected: Boolean): String {
        val label = getString(resId)
        val selLabel = if (selected) getString(R.string.accessibility_loading) else ""

        return String.format("%s %s", label, selLabel)
    }

    override fun onPause() {
        getViewModel().cancelRequests()
        super.onPause()
    }

    /**
     * Suggestions are reloaded when the screen comes back while auto-completion is open.
     */
    override fun onResume() {
        if (getViewModel().currentState == JourneysScreenState.AUTO_COMPLETION) {
            val viewModel = getViewModel()
            val departureCurrent = departureState.current
            JourneysViewModel.loadAutoCompletion(
                viewModel,
                null,
                departureCurrent != LocationType.MY_POSITION && arrivalState.current != LocationType.MY_POSITION,
                3
            )
        }
        super.onResume()
    }

    fun showBackButton(visible: Boolean) {
        val back = requireBinding().imageButtonJourneysBack
        if (visible) {
            ViewUtils.showAnimated(back, R.anim.landador_pop_in)
            return
        }
        ViewUtils.hideAnimated(back, R.anim.landador_pop_out)
    }

    override fun onStart() {
        if (AndroidUtils.hasLocationPermission(requireContext())) {
            requestLocationUpdates()
        }
        super.onStart()
    }

    fun showEditTexts(editing: Boolean) {
        if (editing) {
            ViewUtils.hideAnimated(requireBinding().textViewJourneysOrigin)
            ViewUtils.hideAnimated(requireBinding().textViewJourneysDestination)
            ViewUtils.showAnimated(requireBinding().clearableEditTextJourneysOrigin)
            ViewUtils.showAnimated(requireBinding().clearableEditTextJourneysDestination)
            return
        }
        ViewUtils.hideAnimated(requireBinding().clearableEditTextJourneysOrigin)
        ViewUtils.hideAnimated(requireBinding().clearableEditTextJourneysDestination)
        ViewUtils.showAnimated(requireBinding().textViewJourneysOrigin)
        ViewUtils.showAnimated(requireBinding().textViewJourneysDestination)
    }

    fun showInverterButton(visible: Boolean, animate: Boolean) {
        val inverter = requireBinding().imageButtonJourneysResultInverter
        if (visible) {
            if (animate) {
                ViewUtils.showAnimated(inverter, R.anim.landador_pop_in)
                return
            }
            ViewUtils.show(inverter)
            return
        }
        if (animate) {
            ViewUtils.hideAnimated(inverter, R.anim.landador_pop_out)
            return
        }
        ViewUtils.hide(inverter)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both fields must be set here, because onStart, which runs after onViewCreated, calls
        // requestLocationUpdates with them.
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(requireContext())
        locationCallback = JourneysLocationCallback(this, 1)

        // A missing argument falls back to an empty request, which ends up on the saved journeys
        // screen unless the request is locked.
        val arguments =
            CompatUtils.getParcelableCompat(requireArguments(), "journey:arg:JourneysRequest", JourneysRequest::class.java)
                ?: JourneysRequest()

        // A date already in the past is dropped, so the search means "now" rather than a time that
        // has gone by.
        getViewModel().request = arguments.apply {
            if (dateTime?.isBeforeNow == true)
                dateTime = null
            dateTime?.let { TransitUtils.withoutSeconds(it) }
        }

        showBack = requireArguments().getBoolean("journey:arg:showBack")
        val showDirectlyAutoCompletion = requireArguments().getBoolean("journey:arg:showDirectlyAutoCompletion")
        val showDirectlyJourneysSearch = requireArguments().getBoolean("journey:arg:showDirectlyJourneysSearch")

        val userLocationAsArrival = requireArguments().getBoolean("journey:arg:userLocationAsArrival")
        val userLocationAsDeparture = requireArguments().getBoolean("journey:arg:userLocationAsDeparture")

        val root = requireBinding().root
        val colors = this.journeyConfig
        root.setBackgroundColor(journeyConfig.main().background)
        val drawerMenu = requireBinding().imageButtonJourneysDrawerMenu
        JourneySdk.getInstance()
        ViewUtils.hide(drawerMenu)

        val back = requireBinding().imageButtonJourneysBack
        CompatUtils.setImageTint(back, journeyConfig.main().foreground)
        back.setOnClickListener(JourneysClickHandler(this, 9))

        val title = requireBinding().textViewJourneysTitle
        val fontType = FontFamily.ALPHANUMERIC
        val fontWeight = FontWeight.SEMI_BOLD
        val configuration = this.journeyModel
        val titleTypeface = journeyModel.getFont(title.context, fontType, fontWeight)
        val icons = journeyModel.iconsResources
        val features = journeyModel.features
        title.typeface = titleTypeface
        title.text = journeyModel.getJourneyTitle(title.context, ServiceModeRequest.JOURNEYS)
        title.setTextColor(journeyConfig.main().foreground)
        ViewUtils.setAccessibilityHeading(title)

        val preferences = requireBinding().imageButtonJourneysPreferences
        if (!features.lockedRequest) {
            CompatUtils.setImageTint(preferences, journeyConfig.main().foreground)
            preferences.setOnClickListener(JourneysClickHandler(this, 10))
            ViewUtils.show(preferences)
        } else {
            ViewUtils.hide(preferences)
        }

        val refresh = requireBinding().imageButtonJourneysRefresh
        CompatUtils.setImageTint(refresh, journeyConfig.main().foreground)
        refresh.setOnClickListener(JourneysClickHandler(this, 11))

        val originIcon = requireBinding().imageViewJourneysOrigin
        val originIconContext = originIcon.context
        val lockedRequest = features.lockedRequest
        val departureDrawable = d5_2.O(originIconContext, icons.departureRes)
        originIcon.setImageDrawable(
            departureDrawable ?: originIconContext.getDrawable(R.drawable.landador_ic_departure)
        )

        val originText = requireBinding().textViewJourneysOrigin
        originText.typeface = journeyModel.getFont(originText.context, fontType, fontWeight)
        originText.setTextColor(textColorStates)
        if (!lockedRequest) {
            // The wider end margin leaves room for the inverter button while it is visible.
            val marginEnd: Float = if (requireBinding().imageButtonJourneysResultInverter.visibility == View.VISIBLE) {
                68f
            } else {
                16f
            }
            ViewUtils.setMarginEnd(originText, marginEnd)
            originText.setOnClickListener(JourneysClickHandler(this, 12))
        } else {
            ViewUtils.setMarginEnd(originText, 16f)
        }

        val origin = requireBinding().clearableEditTextJourneysOrigin
        origin.clearButtonColor = journeyConfig.main().background
        origin.setFont(journeyModel.getFont(origin.context, fontType, fontWeight))
        origin.setOnClearText(ClearSearchAction(this, origin, 1))
        origin.setOnFocusChangeListener(FieldFocusListener(this, origin, 1))
        ViewUtils.setAccessibilityRole(origin)
        // Only the inner edit text is exposed to accessibility, so a screen reader stops on the
        // field once rather than on both the container and the field.
        origin.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        origin.editText?.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
        updateDepartureContentDescription()

        val destinationIcon = requireBinding().imageViewJourneysDestination
        val destinationIconContext = destinationIcon.context
        val arrivalDrawable = d5_2.O(destinationIconContext, icons.arrivalRes)
        destinationIcon.setImageDrawable(
            arrivalDrawable ?: destinationIconContext.getDrawable(R.drawable.landador_ic_arrival)
        )

        val destinationText = requireBinding().textViewJourneysDestination
        destinationText.typeface = journeyModel.getFont(destinationText.context, fontType, fontWeight)
        destinationText.setTextColor(textColorStates)
        if (!lockedRequest) {
            ViewUtils.setMarginEnd(
                destinationText,
                if (requireBinding().imageButtonJourneysResultInverter.visibility == View.VISIBLE) 68f else 16f
            )
            destinationText.setOnClickListener(JourneysClickHandler(this, 0))
        } else {
            ViewUtils.setMarginEnd(destinationText, 16f)
        }

        val destination = requireBinding().clearableEditTextJourneysDestination
        destination.clearButtonColor = journeyConfig.main().background
        destination.setFont(journeyModel.getFont(destination.context, fontType, fontWeight))
        destination.setOnClearText(ClearSearchAction(this, destination, 0))
        destination.setOnFocusChangeListener(FieldFocusListener(this, destination, 0))
        ViewUtils.setAccessibilityRole(destination)
        destination.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        destination.editText?.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
        updateArrivalContentDescription()

        val inverter = requireBinding().imageButtonJourneysResultInverter
        // mutate() keeps the stroke change from spreading to other users of the same drawable
        // state. Layer 1 must be a GradientDrawable, or the cast throws.
        val inverterBackground = inverter.background.mutate() as LayerDrawable
        val inverterStroke = inverterBackground.getDrawable(1) as GradientDrawable
        inverterStroke.setStroke(dpToPx(4), tintColorStates)
        // Kind 12 of app.dispatch.ClickActionListener, the bag of merged lambdas, moved here.
        inverter.setOnClickListener {
            val j = this
            val payload = inverter
            j.journeyPrefs?.onSelected(
                JourneyRouteState.JOURNEYS,
                AnalyticsAction.TAP,
                AnalyticsElement.INVERTER,
                ElementType.BUTTON
            )
            // The button is disabled and any running animation is cleared before the new 200
            // ms linear rotation starts. Nothing here re-enables it.
            payload.isEnabled = false
            payload.clearAnimation()
            val animator = payload.animate()
            // Rotation alternates between 0 and -180. Any rotation of zero or more goes to
            // -180, and a negative one returns to 0. So 0 becomes -180 and -180 becomes 0.
            val targetRotation =
                if (!(payload.getRotation() < 0.0f)) -180.0f else 0.0f
            animator.rotation(targetRotation)
            val duration = animator.setDuration(200L)
            val interpolator = duration.setInterpolator(LinearInterpolator())
            interpolator.start()
            val vm = j.getViewModel()
            val y = vm.searchState
            // Origin and destination are swapped using the old destination as temporaries.
            // From A and to B become from B and to A, with names and ids moving together.
            val f0 = y.toName
            val g0 = y.toId
            y.toName = y.fromName
            y.toId = y.fromId
            y.fromName = f0
            y.fromId = g0
            j.m0()
            JourneysFragment.G0(j)
            JourneysFragment.z0(j, null, 1)
            j.A0()
        }
        inverter.imageTintList = tintColorStates
        // The inverter starts disabled; enableInputs turns it on once a result or failure arrives.
        inverter.isEnabled = false

        val datetime = requireBinding().materialButtonJourneysDatetime
        ViewUtils.setBackgroundTint(datetime, journeyConfig.main().foreground)
        datetime.setTextColor(journeyConfig.main().onForeground)
        val datetimeTypeface = journeyModel.getFont(datetime.context, fontType, fontWeight)
        val timeShift = features.departureTimeShift
        datetime.typeface = datetimeTypeface
        // An explicit time is formatted. Without a time, the label reads "arrive now" or "leave
        // now" depending on the date mode.
        val datetimeText = if (getViewModel().request.dateTime != null) {
            formatDateTime(getViewModel().request.dateTime)
        } else if (getViewModel().request.dateTimeRepresents == DepartureMode.ARRIVAL) {
            getString(R.string.arrive_now)
        } else {
            getString(R.string.leave_now)
        }
        datetime.text = datetimeText
        datetime.setOnClickListener(JourneysClickHandler(this, 1))

        val earlier = requireBinding().materialButtonJourneysEarlier
        val earlierShift = d5_2.E(earlier.context, timeShift.earlierMinutes * 60, 0)
        ViewUtils.setBackgroundTint(earlier, journeyConfig.main().foreground)
        ViewUtils.setIconTint(earlier, journeyConfig.main().onForeground)
        earlier.setTextColor(journeyConfig.main().onForeground)
        earlier.typeface = journeyModel.getFont(earlier.context, fontType, fontWeight)
        earlier.text = String.format("- %s", earlierShift)
        earlier.contentDescription = getString(R.string.accessibility_leave_earlier, earlierShift)
        earlier.setOnClickListener(JourneysClickHandler(this, 2))

        val later = requireBinding().materialButtonJourneysLater
        val laterShift = d5_2.E(later.context, timeShift.laterMinutes * 60, 0)
        ViewUtils.setBackgroundTint(later, journeyConfig.main().foreground)
        ViewUtils.setIconTint(later, journeyConfig.main().onForeground)
        later.setTextColor(journeyConfig.main().onForeground)
        later.typeface = journeyModel.getFont(later.context, fontType, fontWeight)
        later.text = String.format("+ %s", laterShift)
        later.contentDescription = getString(R.string.accessibility_leave_earlier, laterShift)
        later.setOnClickListener(JourneysClickHandler(this, 3))

        refreshEarlierButton()
        val categories = getViewModel().categories
        ViewUtils.setBackgroundTint(requireBinding().viewJourneysTabsBackground, journeyConfig.tabs().background)

        val transports = requireBinding().materialButtonJourneysTabTransports
        // A tab whose category is absent is removed; the walk tab is always set up. This check
        // uses all categories, while updateTabsVisibility keeps only the enabled ones.
        if (hasJourneyType(categories, JourneyType.TRANSPORTS)) {
            val tabContext = transports.context
            val drawable = d5_2.O(tabContext, icons.transportsTabRes)
            transports.icon = drawable ?: tabContext.getDrawable(R.drawable.landador_journey_ic_tab_train)
            ViewUtils.setIconTint(transports, journeyConfig.tabs().foreground)
            ViewUtils.setBackgroundTint(transports, journeyConfig.tabs().background)
            ViewUtils.setIconPadding(transports, 0)
            transports.setOnClickListener(JourneysClickHandler(this, 4))
            transports.contentDescription = getTabDescription(
                R.string.accessibility_public_transport_tab,
                getViewModel().publicTransportLoading
            )
        } else {
            ViewUtils.hide(transports)
        }

        val walk = requireBinding().materialButtonJourneysTabWalk
        val walkContext = walk.context
        val walkDrawable = d5_2.O(walkContext, icons.walkingTabRes)
        walk.icon = walkDrawable ?: walkContext.getDrawable(R.drawable.landador_journey_ic_walking_normal)
        ViewUtils.setIconTint(walk, journeyConfig.tabs().foreground)
        ViewUtils.setBackgroundTint(walk, journeyConfig.tabs().background)
        ViewUtils.setIconPadding(walk, 0)
        walk.setOnClickListener(JourneysClickHandler(this, 5))
        walk.contentDescription = getTabDescription(R.string.accessibility_walking_tab, getViewModel().publicTransportLoading)

        val bike = requireBinding().materialButtonJourneysTabBike
        if (hasJourneyType(categories, JourneyType.BIKE)) {
            val tabContext = bike.context
            val drawable = d5_2.O(tabContext, icons.bikeTabRes)
            bike.icon = drawable ?: tabContext.getDrawable(R.drawable.landador_ic_physical_mode_bike)
            ViewUtils.setIconTint(bike, journeyConfig.tabs().foreground)
            ViewUtils.setBackgroundTint(bike, journeyConfig.tabs().background)
            ViewUtils.setIconPadding(bike, 0)
            bike.setOnClickListener(JourneysClickHandler(this, 6))
            bike.contentDescription = getTabDescription(R.string.accessibility_bike_tab, getViewModel().bikeLoading)
        } else {
            ViewUtils.hide(bike)
        }

        val car = requireBinding().materialButtonJourneysTabCar
        if (hasJourneyType(categories, JourneyType.CAR)) {
            val tabContext = car.context
            val drawable = d5_2.O(tabContext, icons.carTabRes)
            car.icon = drawable ?: tabContext.getDrawable(R.drawable.landador_ic_physical_mode_car)
            ViewUtils.setIconTint(car, journeyConfig.tabs().foreground)
            ViewUtils.setBackgroundTint(car, journeyConfig.tabs().background)
            ViewUtils.setIconPadding(car, 0)
            car.setOnClickListener(JourneysClickHandler(this, 7))
            car.contentDescription = getTabDescription(R.string.accessibility_car_tab, getViewModel().carLoading)
        } else {
            ViewUtils.hide(car)
        }

        val ridesharing = requireBinding().materialButtonJourneysTabRidesharing
        if (hasJourneyType(categories, JourneyType.RIDESHARING)) {
            val tabContext = ridesharing.context
            val drawable = d5_2.O(tabContext, icons.ridesharingTabRes)
            ridesharing.icon = drawable ?: tabContext.getDrawable(R.drawable.landador_ic_mode_ridesharing)
            ViewUtils.setIconTint(ridesharing, journeyConfig.tabs().foreground)
            ViewUtils.setBackgroundTint(ridesharing, journeyConfig.tabs().background)
            ViewUtils.setIconPadding(ridesharing, 0)
            ridesharing.setOnClickListener(JourneysClickHandler(this, 8))
            ridesharing.contentDescription = getTabDescription(
                R.string.accessibility_ridesharing_tab,
                getViewModel().ridesharingLoading
            )
        } else {
            ViewUtils.hide(ridesharing)
        }

        requireBinding().contentLoadingProgressBarJourneys.indeterminateTintList =
            ColorStateList.valueOf(journeyConfig.loader().background)

        val recycler = requireBinding().recyclerViewJourneysResult
        val adapter = JourneysAdapter(
            JourneysFunctionReference(
                1, this, JourneysFragment::class.java, "onAutoCompletionClick",
                "onAutoCompletionClick(Lcom/garlato/landador/sdk/ui/journey/presentation/model/AutoCompletionItemModel;)V",
                0, 20
            ),
            JourneysFunctionReference(
                1, this, JourneysFragment::class.java, "onAutoCompletionMenuClick",
                "onAutoCompletionMenuClick(Lcom/garlato/landador/sdk/ui/journey/presentation/model/AutoCompletionItemModel;)V",
                0, 21
            ),
            JourneysFunctionReference(
                1, this, JourneysFragment::class.java, "onFavoriteAddressClick",
                "onFavoriteAddressClick(Lcom/garlato/landador/sdk/ui/journey/presentation/model/AutoCompletionItemModel;)V",
                0, 22
            ),
            JourneysFunctionReference(
                1, this, JourneysFragment::class.java, "onFavoriteAddressMenuClick",
                "onFavoriteAddressMenuClick(Lcom/garlato/landador/sdk/ui/journey/presentation/model/AutoCompletionItemModel;)V",
                0, 23
            ),
            BiFunctionReference(
                2, this, JourneysFragment::class.java, "onFavoriteJourneyClick",
                "onFavoriteJourneyClick(Lcom/garlato/landador/sdk/ui/journey/presentation/model/FavoriteJourneyModel;Lkotlin/jvm/functions/Function0;)V",
                0, 3
            ),
            JourneysFunctionReference(
                1, this, JourneysFragment::class.java, "onFavoriteJourneyMenuClick",
                "onFavoriteJourneyMenuClick(Lcom/garlato/landador/sdk/ui/journey/presentation/model/FavoriteJourneyModel;)V",
                0, 24
            ),
            JourneysFunctionReference(
                1, this, JourneysFragment::class.java, "onFavoritePlaceClick",
                "onFavoritePlaceClick(Lcom/garlato/landador/sdk/ui/journey/presentation/model/AutoCompletionItemModel;)V",
                0, 25
            ),
            JourneysFunctionReference(
                1, this, JourneysFragment::class.java, "onFavoritePlaceMenuClick",
                "onFavoritePlaceMenuClick(Lcom/garlato/landador/sdk/ui/journey/presentation/model/AutoCompletionItemModel;)V",
                0, 26
            ),
            JourneysFunctionReference(
                1, this, JourneysFragment::class.java, "onHistoryJourneyClick",
                "onHistoryJourneyClick(Lcom/garlato/landador/sdk/ui/journey/presentation/model/HistoryJourneyModel;)V",
                0, 27
            ),
            JourneysFunctionReference(
                1, this, JourneysFragment::class.java, "onHistoryJourneyMenuClick",
                "onHistoryJourneyMenuClick(Lcom/garlato/landador/sdk/ui/journey/presentation/model/HistoryJourneyModel;)V",
                0, 19
            ),
            JourneyClickReference(
                5, this, JourneysFragment::class.java, "onJourneyClick",
                "onJourneyClick(Lcom/garlato/landador/sdk/ui/journey/core/util/JourneyType;Ljava/lang/String;Ljava/lang/String;Lcom/garlato/landador/sdk/ui/journey/core/util/BikeJourneyType;Z)V",
                0
            ),
            NoArgFunctionReference(0, this, JourneysFragment::class.java, "onMyPositionClick", "onMyPositionClick()V", 0, 3)
        )
        // The last known location is fetched only when permission is already granted; no
        // permission prompt is raised at this point.
        if (AndroidUtils.hasLocationPermission(requireContext())) {
            val client = fusedLocationClient
            // Kind 19 of app.dispatch.LambdaDispatcher, the bag of merged lambdas, moved here.
            val onLocation = { p1: Any? ->
                val fragment = this
                val adapter = adapter as JourneyResultsAdapter
                val locationResult = p1 as Location
                // The fragment and the adapter both keep the latest location, and every row is
                // rebound because any row may depend on it.
                fragment.lastLocation = locationResult
                adapter.userLocation = locationResult
                adapter.notifyDataSetChanged()
                Unit
            }
            LocationExtensions.getLastLocation(client, DefaultCallback(17), onLocation)
        }
        recycler.adapter = adapter
        // Item prefetch and item animations are turned off for this list.
        recycler.layoutManager?.isItemPrefetchEnabled = false
        AndroidUtils.removeItemAnimations(recycler)
        AndroidUtils.setItemDecoration(recycler, SpacingItemDecoration(1, 8))
        AndroidUtils.addDivider(recycler, journeyConfig.main().background)
        // Kind 1 of app.stations.ScrollChangeListener, the bag of merged lambdas, moved here.
        recycler.setOnScrollChangeListener { _, _, _, _, _ ->
            val journeysFragment = this
            val journeyRouteState: JourneyRouteState
            val selectionEvent: SelectionEvent
            // While autocompletion is showing, the journeys screen reports under the
            // autocompletion route and element. Otherwise it reports under the journeys route
            // and list.
            if (journeysFragment.getViewModel().state === JourneysState.AUTO_COMPLETION) {
                journeyRouteState = JourneyRouteState.AUTO_COMPLETION
                selectionEvent = AutoCompletionElement.LIST
            } else {
                journeyRouteState = JourneyRouteState.JOURNEYS
                selectionEvent = JourneysElement.LIST
            }
            val listener2 = journeysFragment.journeyPrefs
            listener2?.onSelected(journeyRouteState, AnalyticsAction.SCROLL, selectionEvent, ElementType.LIST)
        }

        FragmentUtils.observe(
            this, getViewModel().autoCompletion,
            JourneysFunctionReference(
                1, this, JourneysFragment::class.java, "handleAutoCompletion",
                "handleAutoCompletion(Lcom/garlato/landador/sdk/ui/journey/presentation/model/AutoCompletionModel;)V", 0,
                14
            )
        )
        FragmentUtils.observe(
            this, getViewModel().departures,
            JourneysFunctionReference(
                1, this, JourneysFragment::class.java, "handleDepartures",
                "handleDepartures(Lcom/garlato/landador/sdk/ui/journey/presentation/model/NextDeparturesJourneyModel;)V",
                0, 15
            )
        )
        FragmentUtils.observe(
            this, getViewModel().journeys,
            JourneysFunctionReference(
                1, this, JourneysFragment::class.java, "handleJourneys",
                "handleJourneys(Lcom/garlato/landador/sdk/ui/journey/presentation/model/JourneysModel;)V", 0, 16
            )
        )
        FragmentUtils.observe(
            this, getViewModel().savedJourneys,
            JourneysFunctionReference(
                1, this, JourneysFragment::class.java, "handleSavedJourneys",
                "handleSavedJourneys(Ljava/util/List;)V", 0, 17
            )
        )
        FragmentUtils.observe(
            this, getViewModel().failure,
            JourneysFunctionReference(
                1, this, JourneysFragment::class.java, "handleFailure",
                "handleFailure(Lcom/garlato/landador/sdk/engine/toolbox/io/Failure;)V", 0, 18
            )
        )
        // These listeners receive the results sent back from the preferences screen, for both
        // apply and back.
        FragmentHelpers.setFragmentResultListener(this, "journey:bundle:onApplyPreferencesClick", JourneysArgsListener(this, 0))
        FragmentHelpers.setFragmentResultListener(this, "journey:bundle:onBackFromPreferencesClick", JourneysArgsListener(this, 1))

        val arrivalState = this.arrivalState
        val departureState = this.departureState
        // Start-up branches are tried in this priority order. First a direct auto-completion
        // request, then a direct search, then results kept in the view model, then a locked
        // request, then both ends known, departure only, arrival only, and finally the saved
        // journeys list.
        if (showDirectlyAutoCompletion) {
            val viewModel = getViewModel()
            viewModel.currentState = JourneysScreenState.AUTO_COMPLETION
            // Stale LiveData values are cleared so that journeys, suggestions or failures from an
            // earlier screen are not delivered to the new observers.
            viewModel.journeys.value = null
            viewModel.autoCompletion.value = null
            viewModel.failure.value = null
            fillField(
                requireBinding().clearableEditTextJourneysOrigin,
                getViewModel().request.departureId,
                getViewModel().request.departureName,
                true
            )
            fillField(
                requireBinding().clearableEditTextJourneysDestination,
                getViewModel().request.arrivalId,
                getViewModel().request.arrivalName,
                false
            )
            if (hasDeparture(getViewModel().request)) {
                updateState(departureState, if (userLocationAsDeparture) LocationType.MY_POSITION else LocationType.FILLED)
                requireBinding().clearableEditTextJourneysDestination.focus()
            } else if (hasArrival(getViewModel().request)) {
                updateState(arrivalState, if (userLocationAsArrival) LocationType.MY_POSITION else LocationType.FILLED)
                requireBinding().clearableEditTextJourneysOrigin.focus()
            }
            showAutoCompletion(true)
            // The flag is removed so that recreating the view does not reopen auto-completion a
            // second time.
            requireArguments().remove("journey:arg:showDirectlyAutoCompletion")
        } else if (showDirectlyJourneysSearch) {
            val viewModel = getViewModel()
            viewModel.currentState = JourneysScreenState.JOURNEYS
            viewModel.journeys.value = null
            viewModel.autoCompletion.value = null
            viewModel.failure.value = null
            showBackButton(!features.lockedRequest || showBack)
            showLoading()
            fetchJourneys()
            selectDefaultTab()
            // The flag is removed so that recreating the view does not start the same search
            // again.
            requireArguments().remove("journey:arg:showDirectlyJourneysSearch")
        } else if (getViewModel().journeys.value != null) {
            val model = getViewModel().journeys.value as JourneysModel
            if (getViewModel().currentState != JourneysScreenState.JOURNEYS) {
                // Journeys kept while another screen was showing are not redrawn; the saved list
                // is shown without animation instead.
                showSavedJourneys(true)
            } else if (getViewModel().pendingRefresh) {
                showLoading()
                fetchJourneys()
                selectDefaultTab()
                // pendingRefresh is consumed here, so the refetch happens once.
                getViewModel().pendingRefresh = false
            } else if (model.journeysByType.isNotEmpty()) {
                showBackButton(!features.lockedRequest || showBack)
                showRefreshButton(true, true)
                handleJourneys(model)
                getViewModel().onJourneysDisplayed()
            }
        } else if (features.lockedRequest) {
            if (!hasDeparture(getViewModel().request) || !hasArrival(getViewModel().request)) {
                // A locked request cannot be edited on this screen. Without both ends there is
                // nothing to search, so start-up fails with ImpossibleJourneysRequestException.
                throw ImpossibleJourneysRequestException()
            }
            updateState(departureState, LocationType.FILLED)
            updateState(arrivalState, LocationType.FILLED)
            showJourneysResults()
            showLoading()
            fetchJourneys()
            selectDefaultTab()
        } else if (hasDeparture(getViewModel().request) && hasArrival(getViewModel().request)) {
            updateState(departureState, if (userLocationAsDeparture) LocationType.MY_POSITION else LocationType.FILLED)
            updateState(arrivalState, if (userLocationAsArrival) LocationType.MY_POSITION else LocationType.FILLED)
            showJourneysResults()
            showLoading()
            fetchJourneys()
            selectDefaultTab()
        } else if (hasDeparture(getViewModel().request)) {
            fillField(
                requireBinding().clearableEditTextJourneysOrigin,
                getViewModel().request.departureId,
                getViewModel().request.departureName,
                true
            )
            updateState(departureState, if (userLocationAsDeparture) LocationType.MY_POSITION else LocationType.FILLED)
            requireBinding().clearableEditTextJourneysDestination.focus()
            showAutoCompletion(true)
        } else if (hasArrival(getViewModel().request)) {
            fillField(
                requireBinding().clearableEditTextJourneysDestination,
                getViewModel().request.arrivalId,
                getViewModel().request.arrivalName,
                false
            )
            updateState(arrivalState, if (userLocationAsArrival) LocationType.MY_POSITION else LocationType.FILLED)
            requireBinding().clearableEditTextJourneysOrigin.focus()
            showAutoCompletion(true)
        } else {
            showSavedJourneys(true)
        }
        // Header texts are set after every branch, so the labels match whatever request the branch
        // left in place.
        updateHeaderTexts()
        journeyPrefs?.onSelected(JourneyRouteState.JOURNEYS, AnalyticsAction.SHOW, null, null)
    }

    fun showRefreshButton(visible: Boolean, animate: Boolean) {
        val refresh = requireBinding().imageButtonJourneysRefresh
        if (visible) {
            if (animate) {
                ViewUtils.showAnimated(refresh, R.anim.landador_pop_in)
                return
            }
            ViewUtils.show(refresh)
            return
        }
        if (animate) {
            ViewUtils.hideAnimated(refresh, R.anim.landador_pop_out)
            return
        }
        ViewUtils.hide(refresh)
    }

    fun showTabs(visible: Boolean) {
        if (visible) {
            ViewUtils.showAnimated(requireBinding().viewJourneysTabsBackground)
            updateTabsVisibility()
            return
        }
        ViewUtils.hide(requireBinding().viewJourneysTabsBackground)
        ViewUtils.hide(requireBinding().viewJourneysTabsUnderline)
        ViewUtils.hide(requireBinding().materialButtonJourneysTabTransports)
        ViewUtils.hide(requireBinding().materialButtonJourneysTabWalk)
        ViewUtils.hide(requireBinding().materialButtonJourneysTabBike)
        ViewUtils.hide(requireBinding().materialButtonJourneysTabCar)
        ViewUtils.hide(requireBinding().materialButtonJourneysTabRidesharing)
    }

    /**
     * Shows only the tabs that have an enabled transport category.
     */
    fun updateTabsVisibility() {
        if (requireBinding().viewJourneysTabsBackground.visibility == View.VISIBLE) {
            val transports = requireBinding().materialButtonJourneysTabTransports
            val transportsCategories = getViewModel().categories.filter { it.isEnabled }
            if (hasJourneyType(transportsCategories, JourneyType.TRANSPORTS)) {
                ViewUtils.showAnimated(transports)
            } else {
                ViewUtils.hideAnimated(transports)
            }
            ViewUtils.showAnimated(requireBinding().materialButtonJourneysTabWalk)
            val bike = requireBinding().materialButtonJourneysTabBike
            val bikeCategories = getViewModel().categories.filter { it.isEnabled }
            if (hasJourneyType(bikeCategories, JourneyType.BIKE)) {
                ViewUtils.showAnimated(bike)
            } else {
                ViewUtils.hideAnimated(bike)
            }
            val car = requireBinding().materialButtonJourneysTabCar
            val carCategories = getViewModel().categories.filter { it.isEnabled }
            if (hasJourneyType(carCategories, JourneyType.CAR)) {
                ViewUtils.showAnimated(car)
            } else {
                ViewUtils.hideAnimated(car)
            }
            val ridesharing = requireBinding().materialButtonJourneysTabRidesharing
            val ridesharingCategories = getViewModel().categories.filter { it.isEnabled }
            if (hasJourneyType(ridesharingCategories, JourneyType.RIDESHARING)) {
                ViewUtils.showAnimated(ridesharing)
            } else {
                ViewUtils.hideAnimated(ridesharing)
            }
            val underline = requireBinding().viewJourneysTabsUnderline
            if (getViewModel().hideTabUnderline) {
                underline.visibility = View.INVISIBLE
                return
            }
            ViewUtils.show(underline)
        }
    }

    fun showDateButtons(visible: Boolean) {
        if (visible) {
            ViewUtils.showAnimated(requireBinding().materialButtonJourneysDatetime)
            ViewUtils.showAnimated(requireBinding().materialButtonJourneysEarlier)
            ViewUtils.showAnimated(requireBinding().materialButtonJourneysLater)
            return
        }
        ViewUtils.hide(requireBinding().materialButtonJourneysDatetime)
        ViewUtils.hide(requireBinding().materialButtonJourneysEarlier)
        ViewUtils.hide(requireBinding().materialButtonJourneysLater)
    }

    /**
     * Only the name counts here: an arrival with an id but no name gets the hint description.
     */
    fun updateArrivalContentDescription() {
        val description = if (getViewModel().request.arrivalName.length > 0) {
            getString(R.string.journey_header_to, getViewModel().request.arrivalName)
        } else {
            getString(R.string.journey_header_hint, getString(R.string.arrival))
        }
        val binding = requireBinding()
        binding.clearableEditTextJourneysDestination.contentDescription = description
        binding.textViewJourneysDestination.contentDescription = description
    }

    fun updateDepartureContentDescription() {
        val description = if (getViewModel().request.departureName.length > 0) {
            getString(R.string.journey_header_from, getViewModel().request.departureName)
        } else {
            getString(R.string.journey_header_hint, getString(R.string.departure))
        }
        val binding = requireBinding()
        binding.clearableEditTextJourneysOrigin.contentDescription = description
        binding.textViewJourneysOrigin.contentDescription = description
    }

    /**
     * The id is "longitude;latitude", in that order. For example, longitude 2.5 and latitude 48.1
     * give "2.5;48.1".
     */
    fun useMyPosition(location: Location) {
        val coordinates = "${location.longitude};${location.latitude}"
        val name = getString(R.string.my_position)
        onAutoCompletionClick(
            AutoCompletionItemModel(id = coordinates, name = name, type = JourneyRequest.MY_POSITION)
        )
    }

    /**
     * The displayed name is resolved first. Home and work favourites use their title resource. A
     * custom favourite with a blank name is built from its address and city. Other items prefer
     * the label, then the name, then the title resource.
     */
    fun onAutoCompletionClick(item: AutoCompletionItemModel) {
        val favoriteType = item.favoriteType
        val id = item.id
        val type = item.type
        val titleRes = item.titleRes
        var name = item.name
        if (favoriteType != null) {
            when (favoriteType) {
                FavoriteType.HOME, FavoriteType.WORK -> name = getString(titleRes)
                FavoriteType.CUSTOM -> if (name.isBlank()) {
                    name = d5_2.p(item.address, item.city)
                }
            }
        } else {
            val label = item.label
            if (label.isBlank()) {
                if (name.isBlank()) {
                    name = ""
                    // When the title resource cannot be read, the name stays empty and only the id
                    // identifies the place.
                    try {
                        name = getString(titleRes)
                    } catch (e: Exception) {
                        // No title resource: the name stays empty
                    }
                }
            } else {
                name = label
            }
        }
        val departureState = this.departureState
        val arrivalState = this.arrivalState
        // With no focused field, the request is not changed; only the completeness check below
        // runs.
        when (focusedField) {
            JourneysFieldFocus.DEPARTURE -> {
                updateState(
                    departureState,
                    if (type == JourneyRequest.MY_POSITION) LocationType.MY_POSITION else LocationType.FILLED
                )
                val request = getViewModel().request
                request.departureId = id
                request.departureName = name
                val origin = requireBinding().clearableEditTextJourneysOrigin
                // The typed text is cleared and the chosen name is shown as the hint, so the field
                // looks filled while holding no text.
                origin.clear()
                ViewUtils.hideKeyboard(origin)
                origin.hint = name
                updateDepartureContentDescription()
            }
            JourneysFieldFocus.ARRIVAL -> {
                updateState(
                    arrivalState,
                    if (type == JourneyRequest.MY_POSITION) LocationType.MY_POSITION else LocationType.FILLED
                )
                val request = getViewModel().request
                request.arrivalId = id
                request.arrivalName = name
                val destination = requireBinding().clearableEditTextJourneysDestination
                destination.clear()
                ViewUtils.hideKeyboard(destination)
                destination.hint = name
                updateArrivalContentDescription()
            }
            else -> {}
        }
        val arrivalCurrent = arrivalState.current
        val arrivalFilled = arrivalCurrent == LocationType.MY_POSITION || arrivalCurrent == LocationType.FILLED
        val departureCurrent = departureState.current
        val departureFilled = departureCurrent == LocationType.MY_POSITION || departureCurrent == LocationType.FILLED
        // The journeys search starts only once both ends are filled or set to the user's position.
        // Otherwise suggestions are reloaded and focus moves to the other field.
        if (arrivalFilled && departureFilled) {
            requireBinding().clearableEditTextJourneysOrigin.clear()
            requireBinding().textViewJourneysOrigin.text =
                displayName(getViewModel().request.departureId, getViewModel().request.departureName)
            requireBinding().clearableEditTextJourneysDestination.clear()
            requireBinding().textViewJourneysDestination.text =
                displayName(getViewModel().request.arrivalId, getViewModel().request.arrivalName)
            showRefreshButton(true, true)
            showJourneysResults()
            showLoading()
            fetchJourneys(fromAutoCompletion = true)
            selectDefaultTab()
        } else {
            JourneysViewModel.loadAutoCompletion(
                getViewModel(),
                null,
                !(departureState.current == LocationType.MY_POSITION || arrivalState.current == LocationType.MY_POSITION),
                3
            )
            // When focus was on arrival or on no field, focus goes back to the origin field.
            if (focusedField == JourneysFieldFocus.DEPARTURE) {
                requireBinding().clearableEditTextJourneysDestination.focus()
            } else {
                requireBinding().clearableEditTextJourneysOrigin.focus()
            }
        }
    }

    /**
     * Back behaves differently in each screen state. From auto-completion it returns to the
     * results, or to the saved journeys when auto-completion was not opened from the results. From
     * the results it resets the time and leaves or shows saved journeys. From saved journeys it
     * leaves only when showBack is set.
     */
    override fun onBackPressed() {
        when (getViewModel().currentState) {
            JourneysScreenState.AUTO_COMPLETION -> {
                ViewUtils.hideKeyboard(requireView())
                // When auto-completion was not opened from the results, any partial input is
                // dropped: both request ends are emptied and the saved journeys screen is shown
                // again.
                if (getViewModel().previousState != JourneysScreenState.JOURNEYS) {
                    val request = getViewModel().request
                    request.departureId = ""
                    request.departureName = ""
                    request.arrivalId = ""
                    request.arrivalName = ""
                    requireBinding().clearableEditTextJourneysOrigin.clear()
                    requireBinding().clearableEditTextJourneysDestination.clear()
                    showSavedJourneys(false)
                    return
                }
                val departureState = this.departureState
                // Pending values are only restored when both fields count as filled by isFilled,
                // that is, when they held a value before this auto-completion session or got one
                // during it.
                if (isFilled(departureState)) {
                    val arrivalState = this.arrivalState
                    if (isFilled(arrivalState)) {
                        val departureCurrent = departureState.current
                        // Set when at least one of the fields is not filled anymore
                        var fieldNotFilled = false
                        if (departureCurrent == LocationType.FILLED || departureCurrent == LocationType.MY_POSITION) {
                            val arrivalCurrent = arrivalState.current
                            if (arrivalCurrent != LocationType.FILLED && arrivalCurrent != LocationType.MY_POSITION) {
                                fieldNotFilled = true
                            }
                        } else {
                            fieldNotFilled = true
                        }
                        // The pending pair is written back only if it is complete, meaning both
                        // address and name are non-blank. It is consumed once, so a second back
                        // press cannot restore it again.
                        if ((departureCurrent == LocationType.CLEARED || fieldNotFilled) &&
                            !pendingDepartureAddress.isBlank() && !pendingDepartureName.isBlank()
                        ) {
                            getViewModel().request.departureId = pendingDepartureAddress
                            getViewModel().request.departureName = pendingDepartureName
                            pendingDepartureAddress = ""
                            pendingDepartureName = ""
                            requireBinding().clearableEditTextJourneysOrigin.clear()
                            requireBinding().textViewJourneysOrigin.text =
                                displayName(getViewModel().request.departureId, getViewModel().request.departureName)
                            val previous = departureState.previous
                            // The state pair is swapped back so the field reads as filled again.
                            // For example, (FILLED, CLEARED) becomes (CLEARED, FILLED).
                            if (previous == LocationType.FILLED || previous == LocationType.MY_POSITION) {
                                departureState.previous = departureState.current
                                departureState.current = previous
                            }
                        }
                        if ((arrivalState.current == LocationType.CLEARED || fieldNotFilled) &&
                            !pendingArrivalAddress.isBlank() && !pendingArrivalName.isBlank()
                        ) {
                            getViewModel().request.arrivalId = pendingArrivalAddress
                            getViewModel().request.arrivalName = pendingArrivalName
                            pendingArrivalAddress = ""
                            pendingArrivalName = ""
                            requireBinding().clearableEditTextJourneysDestination.clear()
                            requireBinding().textViewJourneysDestination.text =
                                displayName(getViewModel().request.arrivalId, getViewModel().request.arrivalName)
                            val previous = arrivalState.previous
                            if (previous == LocationType.FILLED || previous == LocationType.MY_POSITION) {
                                arrivalState.previous = arrivalState.current
                                arrivalState.current = previous
                            }
                        }
                    }
                }
                showJourneysResults()
                // The results already held by the view model are redrawn without a new fetch, so
                // leaving auto-completion costs no request.
                displayJourneys(getViewModel().journeys.value as JourneysModel?, getViewModel().currentTab)
                // Next departures are not re-applied on the ridesharing tab.
                if (getViewModel().currentTab != JourneyType.RIDESHARING) {
                    handleDepartures(getViewModel().departures.value as NextDeparturesJourneyModel?)
                }
            }
            JourneysScreenState.JOURNEYS -> {
                val viewModel = getViewModel()
                val request = viewModel.request
                // Leaving the results resets the request to "leave now", so the next search starts
                // from the current time.
                request.dateTime = null
                request.dateTimeRepresents = DepartureMode.DEPARTURE
                requireBinding().materialButtonJourneysDatetime.text = formatDateTime(request.dateTime)
                viewModel.cancelRequests()
                if (!journeyModel.features.lockedRequest) {
                    showSavedJourneys(false)
                    return
                }
                // With a locked request there is no saved journeys screen to fall back to. The
                // fragment pops its back stack entry, or finishes the activity when the stack is
                // empty.
                onFinish.invoke()
                if (parentFragmentManager.backStackEntryCount > 0) {
                    super.onBackPressed()
                    return
                }
                activity?.finish()
            }
            JourneysScreenState.SAVED_JOURNEYS -> {
                // Without showBack, back on the saved journeys screen is consumed and does
                // nothing.
                if (showBack) {
                    onFinish.invoke()
                    if (parentFragmentManager.backStackEntryCount > 0) {
                        super.onBackPressed()
                        return
                    }
                    activity?.finish()
                }
            }
        }
    }

    /**
     * The screen state is set to JOURNEYS even when the result is for another tab, in which case
     * nothing is drawn.
     */
    fun displayJourneys(model: JourneysModel?, tab: JourneyType) {
        getViewModel().currentState = JourneysScreenState.JOURNEYS
        if (tab != getViewModel().currentTab) {
            return
        }
        val journeys = model?.journeysByType?.get(getViewModel().currentTab)
        if (journeys != null && journeys.isNotEmpty()) {
            // pendingScrollToTop is consumed by the first non-empty result only.
            if (pendingScrollToTop) {
                pendingScrollToTop = false
                requireBinding().recyclerViewJourneysResult.scrollToPosition(0)
            }
            requireBinding().materialButtonJourneysDatetime.text = formatDateTime(getViewModel().request.dateTime)
            refreshEarlierButton()
            updateHeaderTexts()
            enableInputs()
            selectTab(tab)
            requireBinding().root.post(JourneysViewRunnable(this, 0))
            ViewUtils.hide(requireBinding().includeJourneysFavoriteHistoryEmptyState.rootView)
            val recycler = requireBinding().recyclerViewJourneysResult
            val adapter = recycler.adapter as JourneysAdapter
            var dateTime = getViewModel().request.dateTime
            if (dateTime == null) {
                // With no request time, the adapter gets the current time without seconds.
                dateTime = TransitUtils.withoutSeconds(DateTime.now())
            }
            val isWheelchair = getViewModel().request.travelerType == ConfigStyle.WHEELCHAIR
            val displayConfig = getViewModel().getDisplayConfig()
            getViewModel().getDisplayConfig()
            adapter.setJourneys(journeys, tab, dateTime, isWheelchair, displayConfig)
            ViewUtils.showAnimated(recycler)
            return
        }
        val lastFailure = getViewModel().lastFailure
        val error = getViewModel().journeysErrors[tab]
        // The error text is chosen in priority order: the last recorded failure, then wheelchair
        // travel, then the tab's own error, then the tab's "no journey" text. It is forced because
        // the tab has already been checked above.
        showJourneysError(
            if (lastFailure != null) {
                if (lastFailure is SameOriginDestinationFailure) {
                    R.string.same_origin_destination_error
                } else {
                    R.string.an_error_occurred
                }
            } else if (getViewModel().request.travelerType == ConfigStyle.WHEELCHAIR) {
                R.string.no_accessible_journey_found
            } else if (error != null) {
                errorMessage(error)
            } else {
                noJourneyFoundMessage(tab)
            },
            force = true
        )
    }

    /**
     * 0.4 alpha is the disabled look, also used for the later button.
     */
    fun setEarlierButtonEnabled(enabled: Boolean) {
        val earlier: View = requireBinding().materialButtonJourneysEarlier
        earlier.alpha = if (enabled) 1.0f else 0.4f
        earlier.isEnabled = enabled
    }

    /**
     * A field is marked activated when it has any value. Without one, it shows the departure or
     * arrival label.
     */
    fun updateHeaderTexts() {
        val departureIdBlank = getViewModel().request.departureId.isBlank()
        val departureNameBlank = getViewModel().request.departureName.isBlank()
        val departureText = if (!departureNameBlank) {
            getViewModel().request.departureName
        } else if (!departureIdBlank) {
            getViewModel().request.departureId
        } else {
            getString(R.string.departure)
        }
        val origin: View = requireBinding().textViewJourneysOrigin
        // Activation here depends on the id as well as the name, unlike the content description,
        // which uses the name only.
        origin.isActivated = !departureNameBlank || !departureIdBlank
        requireBinding().textViewJourneysOrigin.text = departureText
        updateDepartureContentDescription()
        val arrivalNameBlank = getViewModel().request.arrivalName.isBlank()
        val arrivalIdBlank = getViewModel().request.arrivalId.isBlank()
        val arrivalText = if (!arrivalNameBlank) {
            getViewModel().request.arrivalName
        } else if (!arrivalIdBlank) {
            getViewModel().request.arrivalId
        } else {
            getString(R.string.arrival)
        }
        requireBinding().textViewJourneysDestination.isActivated = !(arrivalNameBlank && arrivalIdBlank)
        requireBinding().textViewJourneysDestination.text = arrivalText
        updateArrivalContentDescription()
    }

    /**
     * A time that is null or equal to now reads as "arrive now" or "leave now". Otherwise the
     * pattern depends on locale and screen width in dp.
     */
    fun formatDateTime(time: DateTime?): String {
        if (time != null && !TransitUtils.isNow(time)) {
            val formatRes = when (getViewModel().request.dateTimeRepresents) {
                DepartureMode.ARRIVAL -> R.string.arrive
                DepartureMode.DEPARTURE -> R.string.leave
            }
            // The width is the app's pixel width divided by the system density. For example, 1080
            // px at density 3.0 gives 360dp, which selects the medium "d MMM" or "MMM d" pattern.
            val widthDp = resources.displayMetrics.widthPixels / Resources.getSystem().displayMetrics.density
            // Shorter month formats on narrow screens
            val pattern = if (ViewUtils.isFrenchLocale(resources)) {
                if (widthDp <= 320f) {
                    "d/MM, HH'h'mm"
                } else if (widthDp <= 360f) {
                    "d MMM, HH'h'mm"
                } else {
                    "d MMMM, HH'h'mm"
                }
            } else {
                if (widthDp <= 320f) {
                    "MM/d, h:mma"
                } else if (widthDp <= 360f) {
                    "MMM d, h:mma"
                } else {
                    "MMMM d, h:mma"
                }
            }
            // Periods are stripped from the formatted date before it goes into the leave or arrive
            // string.
            return getString(formatRes, DateFormatter.format(pattern, time).replace(".", ""))
        }
        return when (getViewModel().request.dateTimeRepresents) {
            DepartureMode.ARRIVAL -> getString(R.string.arrive_now)
            DepartureMode.DEPARTURE -> getString(R.string.leave_now)
        }
    }

    fun requireBinding(): ResultsBinding = binding!!

    fun getViewModel(): JourneysViewModel = journeysViewModel.value

    /**
     * A null model is ignored. The index addresses both the per-tab list and the displayed list,
     * and only the current tab's row is redrawn.
     */
    fun handleDepartures(model: NextDeparturesJourneyModel?) {
        if (model != null) {
            val adapter = requireBinding().recyclerViewJourneysResult.adapter as JourneysAdapter
            val currentTab = getViewModel().currentTab
            val nextDepartures = model.nextDepartures
            val journeyType = model.journeyType
            val index = model.index
            val items = adapter.items
            // Departures are only attached while every displayed item is a journey
            if (items != null && items.all { it is JourneyItemModel }) {
                val typeItems = when (journeyType) {
                    JourneyType.TRANSPORTS -> adapter.transportsItems
                    JourneyType.WALK -> adapter.walkItems
                    JourneyType.BIKE -> adapter.bikeItems
                    JourneyType.CAR -> adapter.carItems
                    JourneyType.RIDESHARING -> adapter.ridesharingItems
                }
                val typeItem = typeItems.getOrNull(index) as? JourneyItemModel
                if (typeItem != null) {
                    typeItem.nextDepartures = nextDepartures
                    typeItem.departuresLoaded = true
                }
                val item = items.getOrNull(index) as? JourneyItemModel
                if (item != null) {
                    item.nextDepartures = nextDepartures
                    item.departuresLoaded = true
                }
                if (currentTab == journeyType) {
                    adapter.notifyItemChanged(index)
                }
            }
        }
    }

    /**
     * Auto-completion and next-departure failures only re-enable the inputs; the results stay on
     * screen. A null failure matches no branch and does nothing.
     */
    fun handleFailure(failure: Failure?) {
        if (failure is AutoCompletionFailure) {
            Log.w("Journey", "[AutoCompletion] " + failure.message)
            enableInputs()
            return
        }
        if (failure is NextDeparturesFailure) {
            Log.w("Journey", "[Next departures] " + failure.message)
            enableInputs()
            // The data must be a Pair of JourneyType and Int; any other shape makes the casts
            // throw.
            val pair = failure.data as Pair<*, *>
            val first = pair.first
            val second = pair.second
            val adapter = requireBinding().recyclerViewJourneysResult.adapter as JourneysAdapter
            val journeyType = first as JourneyType
            val index = second as Int
            val currentTab = getViewModel().currentTab
            val items = adapter.items
            // Departures are only marked as unavailable while every displayed item is a journey
            if (items != null && items.all { it is JourneyItemModel }) {
                val typeItems = when (journeyType) {
                    JourneyType.TRANSPORTS -> adapter.transportsItems
                    JourneyType.WALK -> adapter.walkItems
                    JourneyType.BIKE -> adapter.bikeItems
                    JourneyType.CAR -> adapter.carItems
                    JourneyType.RIDESHARING -> adapter.ridesharingItems
                }
                val typeItem = typeItems.getOrNull(index) as? JourneyItemModel
                if (typeItem != null) {
                    typeItem.nextDepartures = NextDepartures.UNAVAILABLE
                    typeItem.departuresLoaded = true
                }
                val item = items.getOrNull(index) as? JourneyItemModel
                if (item != null) {
                    item.nextDepartures = NextDepartures.UNAVAILABLE
                    item.departuresLoaded = true
                }
                if (currentTab == journeyType) {
                    adapter.notifyItemChanged(index)
                }
            }
        } else {
            if (failure is FetchJourneysFailure) {
                val data = failure.data
                Log.w("Journey", "[FetchJourneys] " + (data as? LandadorError).toString())
                // No force is passed, so the message appears only while the transports tab is
                // current.
                showJourneysError(R.string.an_error_occurred, JourneyType.TRANSPORTS)
                return
            }
            if (failure is JourneysNotFoundFailure) {
                // The failure is kept as lastFailure, so displayJourneys shows it ahead of per-tab
                // messages.
                getViewModel().lastFailure = failure
                val error = failure.data as? LandadorError
                Log.w("Journey", "[FetchJourneys] " + error)
                showJourneysError(errorMessage(error))
                return
            }
            if (failure is SameOriginDestinationFailure) {
                getViewModel().lastFailure = failure
                Log.w("Journey", "[FetchJourneys] " + failure)
                showJourneysError(R.string.same_origin_destination_error)
                return
            }
            if (failure is NetworkFailure) {
                Log.e("NetworkFailure", failure.message)
                // A network failure is forced onto whichever tab is current.
                showJourneysError(R.string.an_error_occurred, force = true)
            }
        }
    }

    /**
     * Results are ignored unless the results screen is showing. A result enables the later button.
     */
    fun handleJourneys(model: JourneysModel?) {
        if (getViewModel().currentState == JourneysScreenState.JOURNEYS && model != null) {
            refreshEarlierButton()
            val later: View = requireBinding().materialButtonJourneysLater
            later.alpha = 1.0f
            later.isEnabled = true
            selectTab(getViewModel().currentTab)
            displayJourneys(model, getViewModel().currentTab)
        }
    }

    fun enableInputs() {
        requireBinding().textViewJourneysOrigin.isEnabled = true
        requireBinding().textViewJourneysDestination.isEnabled = true
        requireBinding().imageButtonJourneysResultInverter.isEnabled = true
        ViewUtils.hideAnimated(requireBinding().contentLoadingProgressBarJourneys)
    }

    /**
     * A null error, or any unlisted error, gives the generic message.
     */
    fun errorMessage(error: LandadorError?): Int {
        return when (error) {
            LandadorError.DATE_OUT_OF_BOUNDS -> R.string.date_out_of_bounds
            LandadorError.NO_ORIGIN,
            LandadorError.NO_DESTINATION,
            LandadorError.NO_ORIGIN_NOR_DESTINATION,
            LandadorError.NO_SOLUTION -> {
                if (getViewModel().request.travelerType == ConfigStyle.WHEELCHAIR) {
                    R.string.no_accessible_journey_found
                } else {
                    noJourneyFoundMessage(getViewModel().currentTab)
                }
            }
            else -> R.string.an_error_occurred
        }
    }

    /**
     * The checks run in order: fine location permission, then location services, then the last
     * known location. The keyboard is hidden before any system UI appears.
     */
    fun onMyPositionClick() {
        journeyPrefs?.onSelected(JourneyRouteState.JOURNEYS, AnalyticsAction.TAP, AnalyticsElement.MY_POSITION, ElementType.ITEM)
        if (!AndroidUtils.hasFineLocationPermission(requireContext())) {
            ViewUtils.hideKeyboard(requireView())
            locationPermissionLauncher.launch("android.permission.ACCESS_FINE_LOCATION")
            return
        }
        if (!AndroidUtils.isLocationEnabled(requireContext())) {
            ViewUtils.hideKeyboard(requireView())
            val context = requireContext()
            val onLocationEnabled = FragmentCallback(this, 2)
            AndroidUtils.requestLocationActivation(context, locationSettingsLauncher, onLocationEnabled)
            return
        }
        // Kind 9 of app.dispatch.DispatchFunction, the bag of merged lambdas, moved here.
        LocationExtensions.getLastLocation(fusedLocationClient, FragmentCallback(this, 4)) { result: Any? ->
            val fragment = this
            val location = result as Location
            fragment.lastLocation = location
            // lastLocation is stored in every state, but the list is only touched during
            // auto-completion.
            if (fragment.getViewModel().state === JourneysState.AUTO_COMPLETION) {
                fragment.setMyPositionItem(location)
                val adapter = fragment.binding?.recyclerViewJourneysResult?.adapter as? AutoCompletionAdapter
                if (adapter != null) {
                    val items = adapter.autoCompletionItems
                    // Only the first item's loading flag is cleared, and an empty list is left
                    // alone.
                    if (items.isNotEmpty()) {
                        (items.first() as AutoCompletionItemModel).isLoading = false
                        adapter.notifyItemChanged(0)
                    }
                }
            }
        }
    }

    fun refreshJourneys() {
        requireBinding().materialButtonJourneysDatetime.text = formatDateTime(getViewModel().request.dateTime)
        refreshEarlierButton()
        showLoading()
        fetchJourneys()
        selectDefaultTab()
    }
}
