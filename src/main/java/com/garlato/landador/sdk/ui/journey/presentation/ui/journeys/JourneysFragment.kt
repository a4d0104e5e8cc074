package com.garlato.landador.sdk.ui.journey.presentation.ui.journeys

import app.util.dpToPx
import app.util.JourneyUtils
import app.util.addItemDecorationIfNone
import app.util.applyEdgeEffect
import app.util.disableItemAnimatorChangeAnimations
import app.util.toLatLng
import app.util.observe
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Typeface
import android.widget.EditText
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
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
import androidx.activity.addCallback
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.garlato.landador.sdk.engine.design.di.ViewModelFactory
import javax.inject.Provider
import app.coroutine2.JourneyConfig
import app.coroutine2.JourneyRepository
import app.coroutine2.JourneyStore
import app.coroutine2.LandadorRemoteLoader
import app.coroutine2.PlacesSearcher
import app.coroutine2.TileConfig
import app.travel.ClearHistoryUseCase
import app.travel.ClearHistoryUseCase2
import app.travel.DeleteJourneyUseCase
import app.travel.JourneyFetchUseCase
import app.travel.LineLiveDataUseCase
import app.travel.PlacesLoader
import app.travel.PlaceParams
import app.travel.PreferencesUseCase
import app.travel.RemoveBookmarkUseCase
import app.travel.SaveAddressUseCase
import app.travel.SaveHistoryUseCase
import app.travel.SuspendUseCase
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.location.LocationServices
import views.ViewUtils
import com.google.android.gms.internal.measurement.DisplayHelpers
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.garlato.landador.sdk.engine.design.component.ClearableEditText
import com.garlato.landador.sdk.ui.journey.core.ImpossibleJourneysRequestException
import com.valratix.mobi.R
import app.transit.util.isNowInRange
import app.transit.util.withoutSeconds
import androidx.viewbinding.ViewBindings
import androidx.core.os.bundleOf
import landador.io.AnalyticsAction
import landador.io.ElementType
import landador.io.Failure
import landador.io.LandadorError
import landador.io.NetworkFailure
import app.journey.model.AutoCompletionItemModel
import app.journey.model.FavoriteType
import app.journey.model.HistoryJourneyModel
import app.journey.model.Journey
import app.journey.model.JourneysModel
import app.journey.model.ModeLinesModel
import app.journey.model.NextDeparturesJourneyModel
import app.journey.model.TransportCategoryModel
import app.domain.SavedJourneysDomain
import androidx.activity.result.contract.ActivityResultContracts
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.Priority
import app.common.ObjectPair
import app.journey2.ClearSearchAction
import app.journey2.EmptyAction
import app.journey2.DeleteHistoryAction
import app.journey2.JourneyItemAction
import app.travel.AddressIdParams
import app.travel.IdParams
import app.travel.PoiIdParams
import functions.Supplier
import app.journey.model.FavoriteJourneyModel
import app.journey2.FavoriteModalBottomSheetDialogFragment
import app.journey2.FavoriteModalMode
import app.journey2.JourneysFragmentAction
import app.journey2.JourneyClickHandler
import app.journey2.ModeFilterAction
import app.journey.config.ParkMode
import app.journey.config.AddPoiInfo
import app.journey.config.ScheduleMode
import app.travel.JourneysRequestParams
import journey.request.JourneysRequestParams as JourneysRequestOptions
import app.base.BaseViewModel
import journey.request.JourneyPreferences
import app.journey2.JourneysArgsListener
import app.journey2.JourneysFieldFocus
import app.journey2.JourneysResultCallback
import app.journey2.JourneysScreenState
import app.journey2.JourneysViewModel
import app.journey2.JourneysViewRunnable
import app.journey2.LocationType
import app.journey2.PreferencesFragment
import app.journey2.PreferencesViewModel
import app.journey2.DateTimeDialogFragment
import app.journey2.DateTimeChangeHandler
import java.util.Timer
import app.preferences2.JourneysAdapter
import kotlin.jvm.internal.Ref
import kotlin.concurrent.timerTask
import org.joda.time.format.DateTimeFormat
import org.joda.time.DateTime
import androidx.core.os.BundleCompat
import androidx.core.view.ViewCompat
import app.journey.config.AnalyticsElement
import app.journey.config.JourneyRouteState
import android.view.animation.LinearInterpolator
import app.journey.config.AutoCompletionElement
import app.journey.config.JourneysElement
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
import app.ui.base.PortraitFragment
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

/**
 * The view binding, the two field-state pairs, the focused field and the debounce timers belong to
 * the fragment. The request, results and tab flags sit in view models scoped to the activity, so a
 * view rebuilt after returning from the preferences screen finds the previous search still there,
 * and onViewCreated can redisplay it.
 */
class JourneysFragment : PortraitFragment() {

    /**
     * Decides which end the next picked suggestion fills. The focus listeners of the two edit
     * texts and editField set it, and onAutoCompletionClick reads it. While it is null, a pick
     * changes neither end of the request and the focus moves to the origin field.
     */
    var focusedField: JourneysFieldFocus? = null
    /**
     * Latest position known to the screen. The location callback, the last-location read in
     * onViewCreated and onMyPositionClick write it. debouncedSearch passes it as a LatLng with
     * each typed search; while it is null, the search goes out without a position.
     */
    var lastLocation: Location? = null
    /**
     * fetchJourneys sets this just before a request goes out, and displayJourneys clears it the
     * first time it draws a non-empty list. The list therefore jumps to its first row once per new
     * search, and not when the same results are drawn again, for example after a back press from
     * auto-completion.
     */
    var pendingScrollToTop: Boolean = false
    /**
     * Read from the showBack argument in onViewCreated. When true, the back button stays visible
     * on the saved journeys list and a back press there leaves the screen; when false, that press
     * does nothing.
     */
    var showBack: Boolean = false
    /**
     * Holder shared with the lambda from debouncedSearch. The lambda puts a fresh Timer in it on
     * every keystroke, so cancelSearchTimers always reaches the latest one through this field.
     * showAutoCompletion installs a new holder each time it runs.
     */
    private var originSearchTimer: Ref.ObjectRef<Timer>? = null
    private var destinationSearchTimer: Ref.ObjectRef<Timer>? = null
    /**
     * Null until onCreateView inflates and binds the layout, and null again after onDestroyView.
     * onCreateView only inflates while it is null.
     */
    var binding: ResultsBinding? = null
    /**
     * Set in onAttach. The two activityViewModels delegates below read it only when their value is
     * first asked for, so neither view model may be touched before onAttach.
     */
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Both are set in onViewCreated. onStart and onStop use them, and the fragment lifecycle runs
     * those after the view is created; the location reads in this class use them as well.
     */
    lateinit var fusedLocationClient: FusedLocationProviderClient
    lateinit var locationCallback: LocationCallback

    /**
     * Kept as a Lazy so getViewModel can call value each time. The instances are tied to the
     * activity, so other fragments of the same activity that ask with this factory get the same
     * objects.
     */
    val journeysViewModel: Lazy<JourneysViewModel> = activityViewModels { viewModelFactory }
    val preferencesViewModel: Lazy<PreferencesViewModel> = activityViewModels { viewModelFactory }

    /**
     * Runs just before onBackPressed closes the screen, ahead of popping the back stack or
     * finishing the activity.
     */
    var onFinish: () -> Unit = DefaultCallback(17)

    // Previous and current state of the arrival field
    val arrivalState: ObjectPair = ObjectPair(LocationType.EMPTY, LocationType.EMPTY)

    /**
     * Fallback ends that onBackPressed restores. When a field was cleared during auto-completion
     * and the user goes back to the results, a non-blank address and name pair is written back
     * into the request as id and name. Both strings are then emptied, so the restore happens only
     * once.
     */
    var pendingArrivalAddress: String = ""
    var pendingArrivalName: String = ""
    var pendingDepartureAddress: String = ""
    var pendingDepartureName: String = ""

    // Previous and current state of the departure field
    val departureState: ObjectPair = ObjectPair(LocationType.EMPTY, LocationType.EMPTY)

    /**
     * Black while enabled, light gray otherwise. showLoading disables the two header texts, so the
     * departure and arrival labels turn gray during a search until enableInputs turns them back
     * on.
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

    /**
     * The same two states for the inverter icon and its ring, using the screen's main background
     * color while enabled. The inverter starts disabled in onViewCreated, and showLoading disables
     * it again, so it stays gray until enableInputs runs.
     */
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
     * Registered while the fragment is constructed, because the Activity Result API needs
     * registration before the fragment is created. onMyPositionClick hands it to
     * JourneyUtils.checkLocationSettings when the location provider is off.
     */
    val locationSettingsLauncher =
        registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult(), JourneysResultCallback(this, 0))

    /**
     * onMyPositionClick launches this with the fine location permission when that permission has
     * not been granted. The answer goes to the JourneysResultCallback built here.
     */
    val locationPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission(), JourneysResultCallback(this, 1))

    /**
     * Shows an error message in the results; a result for a tab other than the current one is only shown when forced.
     */
    fun showJourneysError(messageRes: Int, tab: JourneyType = getViewModel().currentTab, force: Boolean = false) {
        // tab defaults to the current tab, so a plain call always gets through. A message for
        // another tab is dropped unless force is true; for example, a transports failure reported
        // while the bike tab is shown does not appear.
        if (tab != getViewModel().currentTab && !force) {
            return
        }
        // The message takes the place of the results list.
        val showError = {
            ViewUtils.hide(requireBinding().recyclerViewJourneysResult)
            requireBinding().textViewJourneysEmptyState.setText(messageRes)
            ViewUtils.showAnimated(requireBinding().textViewJourneysEmptyState)
        }
        // Posted to the root, so the swap happens on a later main-thread message. If the loader is
        // still showing at that point, enableInputs hides it and turns the header texts and
        // inverter back on before the message replaces the list.
        requireBinding().root.post {
            val callback = showError
            if (requireBinding().contentLoadingProgressBarJourneys.visibility == View.VISIBLE) {
                enableInputs()
            }
            callback()
        }
    }

    /**
     * Covers all five journey types, so adding a type requires a case here. errorMessage and
     * displayJourneys fall back to it when no more specific message applies.
     */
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
        // Because && binds tighter than ||, the last clause reads as (EMPTY or CLEARED) and
        // current FILLED. Examples as (previous, current): (FILLED, CLEARED) gives true,
        // (MY_POSITION, EMPTY) gives true, (CLEARED, FILLED) gives true, (EMPTY, MY_POSITION)
        // gives false and (EMPTY, CLEARED) gives false.
        val previous = state.previous
        return previous == LocationType.FILLED || previous == LocationType.MY_POSITION ||
            (previous == LocationType.EMPTY || previous == LocationType.CLEARED) && state.current == LocationType.FILLED
    }

    /**
     * Shifts the pair by one step: current becomes previous and newState becomes current. For
     * example, (EMPTY, FILLED) followed by CLEARED gives (FILLED, CLEARED). Only the last two
     * states are kept.
     */
    fun updateState(state: ObjectPair, newState: LocationType) {
        state.previous = state.current
        state.current = newState
    }

    /**
     * Replays a history entry. Both ends of the request take the entry's ids and labels, the
     * header shows each label or else its id, both field states become FILLED, and the usual
     * search sequence runs. showJourneysResults goes first because handleJourneys drops results
     * unless the state is JOURNEYS.
     */
    fun onHistoryJourneyClick(model: HistoryJourneyModel) {
        journeyPrefs?.onSelected(JourneyRouteState.JOURNEYS, AnalyticsAction.TAP, AnalyticsElement.HISTORY, ElementType.BUTTON)
        val request = getViewModel().request
        val departureId = model.fromId
        val arrivalName = model.toLabel
        val arrivalId = model.toId
        val departureName = model.fromLabel
        request.departureId = departureId
        request.departureName = departureName
        request.arrivalId = arrivalId
        request.arrivalName = arrivalName
        requireBinding().textViewJourneysOrigin.text = displayName(model.fromId, departureName)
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

    /**
     * Opens the favourite bottom sheet with three callbacks. They are stored as a fragment result
     * on the parent fragment manager, under the same string the dialog is shown with, before show
     * is called. The fragment manager keeps that result until a listener for the key is
     * registered. Callbacks that are not passed default to the EmptyAction values.
     */
    fun showFavoriteModal(
        modalMode: FavoriteModalMode,
        onCancelClick: Supplier = EmptyAction.FIRST,
        onDeleteClick: Supplier = EmptyAction.SECOND,
        onSearch: Supplier = EmptyAction.THIRD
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
     * Each case looks at the categories from a different angle. TRANSPORTS is true when any
     * physical mode id is left after bike, bike sharing, car and taxi are removed: [Bike, Car]
     * gives false, [Bus, Car] gives true. BIKE, CAR and RIDESHARING look at the direct path, first
     * and last section modes instead. WALK falls through to false, and so does every type for an
     * empty list; the walk tab is set up and shown without calling this.
     */
    fun hasJourneyType(categories: List<TransportCategoryModel>, tab: JourneyType): Boolean {
        when (tab) {
            JourneyType.TRANSPORTS -> {
                val modes = categories.flatMap { it.physicalModeIds }.toMutableList()
                modes.removeAll { mode ->
                    mode == "physical_mode:Bike" || mode == "physical_mode:BikeSharingService" ||
                        mode == "physical_mode:Car" || mode == "physical_mode:Taxi"
                }
                if (modes.isNotEmpty()) {
                    return true
                }
            }
            // True when any one category offers bike or bss in any of its three section mode sets.
            // CAR accepts car or car_no_park, and RIDESHARING accepts only ridesharing.
            JourneyType.BIKE -> return categories.any { sectionModes(it).let { modes -> modes.contains("bss") || modes.contains("bike") } }
            JourneyType.CAR -> return categories.any { sectionModes(it).let { modes -> modes.contains("car") || modes.contains("car_no_park") } }
            JourneyType.RIDESHARING -> return categories.any { sectionModes(it).contains("ridesharing") }
            JourneyType.WALK -> {}
        }
        return false
    }

    /** The direct path, first and last section modes of a category. */
    fun sectionModes(category: TransportCategoryModel): Set<String> =
        category.directPathModes + category.firstSectionModes + category.lastSectionModes

    /**
     * The earlier button is only enabled for a time still ahead. A null time, which means now, and
     * a time already past both leave it disabled. For example, a request for 18:00 checked at
     * 17:30 enables it.
     */
    fun refreshEarlierButton() {
        val dateTime = getViewModel().request.dateTime
        setEarlierButtonEnabled(dateTime?.isAfterNow ?: false)
    }

    /**
     * Returns the name when it is set, else the id, else an empty string.
     */
    fun displayName(id: String, name: String): String {
        // isBlank treats a name of only spaces as missing, so a name of "  " with id "A" shows
        // "A".
        if (!name.isBlank()) {
            return name
        }
        if (!id.isBlank()) {
            return id
        }
        return ""
    }

    /**
     * True when either the arrival id or the arrival name is not blank. hasDeparture applies the
     * same rule to the departure.
     */
    fun hasArrival(request: JourneysRequest): Boolean {
        return !displayName(request.arrivalId, request.arrivalName).isBlank()
    }

    fun hasDeparture(request: JourneysRequest): Boolean {
        return !displayName(request.departureId, request.departureName).isBlank()
    }

    /**
     * Builds and sends a journey search for one tab. The body is wrapped in action and only runs
     * when the preferences LiveData delivers its next value, so category selections and traveler
     * settings are applied first. It then derives the mode filters for the tab, records a fresh
     * request id for that tab, and starts the use case. The answer goes through ModeFilterAction
     * with the tab and the fromAutoCompletion flag.
     */
    fun fetchJourneys(tab: JourneyType = JourneyType.TRANSPORTS, fromAutoCompletion: Boolean = false) {
        // This local is the preferences view model. Code inside action reaches the journeys view
        // model through getViewModel, and a second local named viewModel later shadows this one.
        val viewModel = preferencesViewModel.value
        val action = { value: Any? ->
            val type = tab
            val flag = fromAutoCompletion

            val preferences = value as JourneyPreferences?
            if (preferences != null) {
                // When preferences are present, each category's isSelected is taken from the
                // selection list at the category's own position, so that list must hold an entry
                // for every category. Everything after this block uses the refreshed selection.
                // The four mode flags computed next set noModeSelected, which hides the tab
                // underline, and transportsUnselected, which makes selectDefaultTab open the walk
                // tab.
                for (category in getViewModel().categories) {
                    category.isSelected = preferences.transportCategorySelections[getViewModel().categories.indexOf(category)]
                }

                // Traveler type and both speeds come from the preferences, and both speeds are
                // read from the cyclingSpeed preference. The traveler type also drives the bike
                // removal further down.
                val request = getViewModel().request
                request.travelerType = preferences.travelerType
                request.walkSpeed = preferences.cyclingSpeed.walkSpeed
                request.bikeSpeed = preferences.cyclingSpeed.bikeSpeed
            }

            val hasTransports = hasJourneyType(getViewModel().categories.filter { it.isSelected }, JourneyType.TRANSPORTS)
            val hasBike = hasJourneyType(getViewModel().categories.filter { it.isSelected }, JourneyType.BIKE)
            val hasCar = hasJourneyType(getViewModel().categories.filter { it.isSelected }, JourneyType.CAR)
            val hasRidesharing = hasJourneyType(getViewModel().categories.filter { it.isSelected }, JourneyType.RIDESHARING)
            getViewModel().noModeSelected = !hasTransports && !hasBike && !hasCar && !hasRidesharing
            getViewModel().transportsUnselected = !hasTransports
            if (getViewModel().categories.isNotEmpty()) {
                // Filters are only rebuilt when categories exist; with an empty category list,
                // currentFilters keeps whatever an earlier call stored. The unions over all
                // selected categories are gathered first, with each section mode set seeded with
                // walking. They are then narrowed to what the requested tab can use.
                val linkedHashSet = LinkedHashSet<AddPoiInfo>()
                val allowedFirstSectionModes = linkedSetOf("walking")
                val allowedLastSectionModes = linkedSetOf("walking")
                val allowedDirectPathModes = linkedSetOf("walking")
                // Physical mode ids to keep, in category order. linkedHashSet3 collects the
                // forbidden ids, in the order of the known list further down.
                val linkedHashSet2 = LinkedHashSet<String>()
                val linkedHashSet3 = LinkedHashSet<String>()
                // One entry per selected category, null where a category has no park mode; only
                // the CAR type reads them.
                val parkModes = ArrayList<ParkMode?>()
                for (category in getViewModel().categories.filter { it.isSelected }) {
                    linkedHashSet2.addAll(category.physicalModeIds.filterNotNull())
                    allowedFirstSectionModes.addAll(category.firstSectionModes)
                    allowedLastSectionModes.addAll(category.lastSectionModes)
                    allowedDirectPathModes.addAll(category.directPathModes)
                    linkedHashSet.addAll(category.addPoiInfos)
                    parkModes.add(category.parkMode)
                }
                // Narrows the kept physical modes by the ordinal of the requested type. Ordinals 0
                // and 1 drop bike, bike sharing and car; 2 drops only car; 3 drops bike and bike
                // sharing; any other ordinal keeps all. With selected modes {Bus, Bike, Car},
                // ordinal 2 keeps {Bus, Bike}. Taxi is not dropped in this step.
                val type2 = type
                val physicalModeIds = linkedHashSet2
                // Drop the physical modes that the requested journey type handles on its own
                val filteredModes = when (type2.ordinal) {
                    1, 0 -> {
                        physicalModeIds.filter { mode -> mode != "physical_mode:Bike" && mode != "physical_mode:BikeSharingService" && mode != "physical_mode:Car" }
                    }
                    2 -> {
                        physicalModeIds.filter { mode -> mode != "physical_mode:Car" }
                    }
                    3 -> {
                        physicalModeIds.filter { mode -> mode != "physical_mode:Bike" && mode != "physical_mode:BikeSharingService" }
                    }
                    else -> {
                        physicalModeIds.toMutableList()
                    }
                }
                // The same set instance is cleared and refilled, so the forbidden-mode step
                // further down subtracts the narrowed modes rather than the raw union.
                linkedHashSet2.clear()
                linkedHashSet2.addAll(filteredModes)
                // First section modes by ordinal: 2 keeps bike, bss and walking; 3 keeps car,
                // car_no_park and walking; 4 keeps ridesharing and walking; other ordinals keep
                // walking only. Because the set was seeded with walking, walking survives every
                // case. For example, {walking, bike, car} with ordinal 3 becomes {walking, car}.
                val allowedFirstSectionModes2 = type
                val it2 = allowedFirstSectionModes
                val filter = it2.filter { mode ->
                    when (allowedFirstSectionModes2.ordinal) {
                        2 -> mode == "bike" || mode == "bss" || mode == "walking"
                        3 -> mode == "car" || mode == "car_no_park" || mode == "walking"
                        4 -> mode == "ridesharing" || mode == "walking"
                        else -> mode == "walking"
                    }
                }
                allowedFirstSectionModes.clear()
                allowedFirstSectionModes.addAll(filter)
                // Last section modes go through the same per-ordinal rule as the first section
                // modes, so for a given tab both ends are limited to the same list of modes.
                val allowedFirstSectionModes3 = type
                val it3 = allowedLastSectionModes
                val filter2 = it3.filter { mode ->
                    when (allowedFirstSectionModes3.ordinal) {
                        2 -> mode == "bike" || mode == "bss" || mode == "walking"
                        3 -> mode == "car" || mode == "car_no_park" || mode == "walking"
                        4 -> mode == "ridesharing" || mode == "walking"
                        else -> mode == "walking"
                    }
                }
                allowedLastSectionModes.clear()
                allowedLastSectionModes.addAll(filter2)
                // The direct path set is cut in place and, unlike the section sets, loses walking
                // on ordinals 2, 3 and 4. {walking, bike, bss} becomes {bike, bss} on ordinal 2,
                // and the set becomes empty when no selected category offers a matching direct
                // mode. Other ordinals keep walking alone.
                val collection = allowedDirectPathModes
                when (type.ordinal) {
                    2 -> {
                        collection.retainAll(setOf("bike", "bss"))
                    }
                    3 -> {
                        collection.retainAll(listOf("car", "car_no_park"))
                    }
                    4 -> {
                        collection.retainAll(setOf("ridesharing"))
                    }
                    else -> {
                        collection.retainAll(setOf("walking"))
                    }
                }
                // Extra points of interest are kept only where the type uses them: BSS_STANDS for
                // BIKE and CAR_PARK for CAR. Every other combination is dropped, so the set is
                // empty for transports, walk and ridesharing.
                val filter4 = linkedHashSet.filter { poiType -> if (type == JourneyType.BIKE) poiType == AddPoiInfo.BSS_STANDS else (poiType == AddPoiInfo.CAR_PARK && type == JourneyType.CAR) }
                linkedHashSet.clear()
                linkedHashSet.addAll(filter4)
                // A park mode is only sent for CAR, taken from the non-null modes of the selected
                // categories, and ON_STREET wins over NONE. [null, NONE, ON_STREET] gives
                // ON_STREET, [NONE] gives NONE, and any other type gives null.
                var parkMode2: ParkMode? = null
                val filter5 = parkModes.filter {
                    parkMode -> type == JourneyType.CAR && parkMode != null
                }
                val parkModeSet = filter5.filterNotNull().toSet()
                if (parkModeSet.contains(ParkMode.ON_STREET)) {
                    parkMode2 = ParkMode.ON_STREET
                } else if (parkModeSet.contains(ParkMode.NONE)) {
                    parkMode2 = ParkMode.NONE
                }

                // Luggage and wheelchair travelers lose bike and bss from all three mode sets,
                // after the type filter has run. A wheelchair request on ordinal 2 therefore ends
                // with {walking} for both sections and an empty direct path set.
                when (getViewModel().request.travelerType) {
                    ConfigStyle.LUGGAGE, ConfigStyle.WHEELCHAIR -> {
                        allowedFirstSectionModes.remove("bike")
                        allowedFirstSectionModes.remove("bss")
                        allowedLastSectionModes.remove("bike")
                        allowedLastSectionModes.remove("bss")
                        allowedDirectPathModes.remove("bike")
                        allowedDirectPathModes.remove("bss")
                    }
                    else -> {}
                }
                // Every physical mode the request may forbid, 22 ids. A kept id outside this list
                // has no effect on the result.
                val hashSetOf = setOf("physical_mode:Air", "physical_mode:Bike",
                        "physical_mode:BikeSharingService", "physical_mode:Boat", "physical_mode:Bus",
                        "physical_mode:BusRapidTransit", "physical_mode:Car", "physical_mode:CheckIn",
                        "physical_mode:CheckOut", "physical_mode:Coach", "physical_mode:Ferry",
                        "physical_mode:Funicular", "physical_mode:LocalTrain",
                        "physical_mode:LongDistanceTrain", "physical_mode:Metro", "physical_mode:RailShuttle",
                        "physical_mode:RapidTransit", "physical_mode:Shuttle",
                        "physical_mode:SuspendedCableCar", "physical_mode:Taxi", "physical_mode:Train",
                        "physical_mode:Tramway")
                // Worked example: on ordinal 0 with selected {Bus, Metro, Bike}, Bike was already
                // removed, so the kept set is {Bus, Metro}. The other 20 known ids, Bike included,
                // become forbidden.
                val toList = linkedHashSet2.map { str -> str }
                // Every known physical mode that was not selected is forbidden
                val forbiddenUris = (hashSetOf - toList.toSet()).toList()
                // A new set on every call, so it only holds this call's forbidden ids.
                linkedHashSet3.addAll(forbiddenUris)
                // The constructor takes its six values by position: points of interest, direct
                // path, first section, forbidden ids, last section, park mode. Several of them are
                // plain string sets, so swapping two arguments would still compile.
                val addPoiInfos = linkedHashSet
                // The filters are replaced rather than merged.
                getViewModel().currentFilters = JourneysRequestOptions(
                    addPoiInfos, allowedDirectPathModes, allowedFirstSectionModes, linkedHashSet3, allowedLastSectionModes, parkMode2
                )
            }
            if (JourneySdk.getInstance().configuration.features.showRealtimeDelays) {
                // Realtime is forced when the SDK feature asks for it. Otherwise the request keeps
                // its own schedule type, which selectedScheduleMode copies a few lines down.
                getViewModel().request.scheduleType = ScheduleMode.REALTIME
            }
            val asJoda = getViewModel().request.dateTime
            getViewModel().currentDepartureDateTime = asJoda ?: DateTime.now()
            getViewModel().isNowRequest = when (val dateTime = getViewModel().request.dateTime) {
                // A null request time means now. Otherwise isNowInRange decides whether the chosen
                // time still counts as now. For a null request, currentDepartureDateTime falls
                // back to the current time.
                null -> true
                else -> isNowInRange(dateTime)
            }
            getViewModel().selectedScheduleMode = getViewModel().request.scheduleType
            if (!JourneyUtils.hasActiveInternetConnection(requireContext())) {
                // Without a connection, no request id changes and nothing is sent. The
                // NetworkFailure branch of handleFailure forces the generic error onto whichever
                // tab is shown.
                handleFailure(NetworkFailure())
            } else {
                // Lets displayJourneys scroll the list back to the top once this answer is drawn.
                pendingScrollToTop = true
                val request = getViewModel().request
                val params = getViewModel().currentFilters
                val isRidesharing = type == JourneyType.RIDESHARING
                val viewModel = getViewModel()
                // Gathers the request, the current filters and whether the type is ridesharing
                // into the use case parameters.
                val sections = JourneysRequestParams(request, params, isRidesharing)
                // Cleared with setValue, which requires the main thread. The action runs from a
                // LiveData observer, and LiveData calls its observers on the main thread.
                getViewModel().errorChannel.value = null
                // A fresh id for this search, stored by ordinal in the slot for its type: 2 bike,
                // 3 car, 4 ridesharing, and anything else in the transports slot. Ordinals 0 and 1
                // therefore share one slot.
                val generateUuid = BaseViewModel.generateUuid()
                when (type.ordinal) {
                    2 -> viewModel.bikeRequestId = generateUuid
                    3 -> viewModel.carRequestId = generateUuid
                    4 -> viewModel.ridesharingRequestId = generateUuid
                    else -> viewModel.transportsRequestId = generateUuid
                }
                // Any running auto-refresh stops before the new search starts.
                viewModel.cancelRefreshTimer()
                // Transports and walk searches start over: the journeys kept for every tab and the
                // per-tab errors are dropped. Bike, car and ridesharing searches leave them in
                // place, which lets onTabClick add one tab's journeys next to the others.
                if (type == JourneyType.TRANSPORTS || type == JourneyType.WALK) {
                    viewModel.resultsLiveData.value?.journeys?.clear()
                    viewModel.journeysErrors.clear()
                }

                viewModel.setTransportFlag(type, true)
                // The same uuid that was just stored for this type is passed with the request.
                // The use case's answer carries the request id it was asked with, as the handler expects.
                viewModel.fetchJourneysUseCase(generateUuid, { ModeFilterAction(viewModel, type, flag, request)((it as Outcome<*>).also { outcome -> outcome.message = generateUuid }) }, sections)
            }
        }
        // observeOnce gives the action only the next preferences value. When the LiveData already
        // holds a value, it is delivered to the new observer once the view lifecycle is at least
        // started. A null value still runs the action; only the preference copy is skipped.
        observeOnce(viewModel.preferences) { action(it) }
    }

    /** Hands [body] the next value of [liveData] only, while the view lives. */
    fun <T> observeOnce(liveData: LiveData<T>, body: (T) -> Unit) {
        // The observer removes itself before calling body, so a value that body triggers on the
        // same LiveData is not handled a second time. Because it is bound to viewLifecycleOwner,
        // it is also dropped with the view if no value arrives first.
        liveData.observe(viewLifecycleOwner, object : Observer<T> {
            override fun onChanged(value: T) {
                liveData.removeObserver(this)
                body(value)
            }
        })
    }

    /**
     * Opens transports, unless the last search found no transport mode among the selected
     * categories; then it opens walk.
     */
    fun selectDefaultTab() {
        getViewModel().currentTab = if (getViewModel().transportsUnselected) JourneyType.WALK else JourneyType.TRANSPORTS
        selectTab(getViewModel().currentTab)
    }

    /**
     * Records tab as current and slides the underline under its button. The constraint change is
     * posted to the root, so it runs on a later main-thread message than the tint and visibility
     * lines that follow it.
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
        requireBinding().root.post {
            val constraintSet = ConstraintSet()
            constraintSet.clone(requireBinding().root)
            // Pinning both start and end to the tab's button gives the underline that button's
            // width and position.
            constraintSet.connect(requireBinding().viewJourneysTabsUnderline.id, ConstraintSet.START, tabId, ConstraintSet.START)
            constraintSet.connect(requireBinding().viewJourneysTabsUnderline.id, ConstraintSet.END, tabId, ConstraintSet.END)
            val autoTransition = TransitionSet()
            autoTransition.setOrdering(TransitionSet.ORDERING_TOGETHER)
            val changeBounds = ChangeBounds()
            changeBounds.duration = 100L
            changeBounds.interpolator = LinearInterpolator()
            autoTransition.addTransition(changeBounds)
            // The transition starts before the constraints are applied, so the indicator slides to
            // the view with id tabId over 100ms.
            TransitionManager.beginDelayedTransition(requireBinding().root, autoTransition)
            constraintSet.applyTo(requireBinding().root)
        }
        // Setting INVISIBLE directly keeps the underline's space in the layout while no mode is
        // selected, and the early return skips showing it.
        val underline = requireBinding().viewJourneysTabsUnderline
        ViewUtils.setBackgroundTint(underline, journeyConfig.tabs().foreground)
        if (getViewModel().noModeSelected) {
            underline.visibility = View.INVISIBLE
            return
        }
        ViewUtils.show(underline)
    }

    /**
     * Puts the request's display name for one end into an edit text. When both the id and the name
     * are blank, the edit text gets the Departure or Arrival hint instead. The content description
     * for that side is then refreshed; it reads the request, not the values passed in.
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
     * Searches the places named by the typed text 300 ms after the last keystroke; each keystroke
     * restarts the wait. The user's position is offered above the history of an empty search.
     */
    fun debouncedSearch(timer: Ref.ObjectRef<Timer>): (String) -> Unit = { text ->
        timer.element.cancel()
        timer.element = Timer()
        timer.element.schedule(timerTask {
            // java.util.Timer runs its task on its own thread, so the search is posted back to the
            // main thread. If the view is already gone, binding is null and nothing runs. A
            // cancelled Timer cannot schedule again, so each keystroke needs a new one. The last
            // flag is true only for empty text while neither field is set to my position.
            binding?.root?.post {
                getViewModel().fetchAutoCompletion(text, lastLocation?.toLatLng(),
                    text.isEmpty() && departureState.current != LocationType.MY_POSITION && arrivalState.current != LocationType.MY_POSITION)
            }
        }, 300)
    }

    /** Stops the pending searches of both fields. */
    private fun cancelSearchTimers() {
        // The holders stay null until showAutoCompletion first runs, so the null checks skip them.
        // Cancelling a Timer that is already cancelled has no effect.
        originSearchTimer?.element?.cancel()
        destinationSearchTimer?.element?.cancel()
    }

    /**
     * The factory is built here, before onCreate and onCreateView, so the view models resolve as
     * soon as a later callback reads them.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.viewModelFactory = journeyViewModelFactory(context)
    }

    /**
     * Switches to place search. previousState records where back returns to: SAVED_JOURNEYS when
     * fromSavedJourneys is true, otherwise the state the screen was in; onBackPressed compares it
     * with JOURNEYS. fromSavedJourneys also chooses whether the refresh and inverter buttons hide
     * with an animation.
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
        // Auto-refresh of the results stops while the user edits the fields.
        currentViewModel.cancelRefreshTimer()
        showRefreshButton(false, fromSavedJourneys)
        showBackButton(true)
        showEditTexts(true)
        showInverterButton(false, fromSavedJourneys)
        showDateButtons(false)
        showTabs(false)
        val origin = requireBinding().clearableEditTextJourneysOrigin
        // The old timers are cancelled and each field gets a new holder with a fresh Timer,
        // because the previous listener lambdas still hold the old holders.
        cancelSearchTimers()
        val originTimer = Ref.ObjectRef<Timer>()
        originTimer.element = Timer()
        originSearchTimer = originTimer
        origin.setAfterTextChangedListener(debouncedSearch(originTimer))
        val destination = requireBinding().clearableEditTextJourneysDestination
        val destinationTimer = Ref.ObjectRef<Timer>()
        destinationTimer.element = Timer()
        destinationSearchTimer = destinationTimer
        destination.setAfterTextChangedListener(debouncedSearch(destinationTimer))
        // Empty states and the loader are hidden, so only the suggestion list shows.
        ViewUtils.hide(requireBinding().textViewJourneysEmptyState)
        ViewUtils.hide(requireBinding().includeJourneysFavoriteHistoryEmptyState.rootView)
        ViewUtils.hideAnimated(requireBinding().contentLoadingProgressBarJourneys)
        val recycler = requireBinding().recyclerViewJourneysResult
        // onViewCreated sets this adapter; the cast fails if the recycler holds any other adapter.
        val adapter = recycler.adapter as JourneysAdapter
        val isWheelchair = getViewModel().request.travelerType == ConfigStyle.WHEELCHAIR
        val displayConfig = getViewModel().getDisplayConfig()
        getViewModel().getDisplayConfig()
        adapter.showAutoCompletion(isWheelchair, displayConfig)
        ViewUtils.showAnimated(recycler)
        requireBinding().root.post(JourneysViewRunnable(this, 1))
        val searchViewModel = getViewModel()
        val departureCurrent = departureState.current
        // An initial empty search with no position. The last flag, which the comment on
        // debouncedSearch ties to offering the user's position, is false when either field already
        // uses that position.
        searchViewModel.fetchAutoCompletion(
            "",
            null,
            departureCurrent != LocationType.MY_POSITION && arrivalState.current != LocationType.MY_POSITION,
        )
    }

    /**
     * Sets the status bar color and the portrait lock on every call, but inflates and binds only
     * while binding is null. Each required view is looked up in turn. The first missing view ends
     * the bind block and leads to a NullPointerException that names its resource; a complete set
     * builds ResultsBinding and returns its root.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        setStatusBarColor(journeyConfig.main().statusBar)
        lockPortraitOrientation()
        if (binding == null) {
            val view = inflater.inflate(
                R.layout.landador_journey_fragment_journeys,
                container,
                false
            )
            // missingId is set before every lookup, so when a lookup returns null it already names
            // that view. For example, a layout without the refresh button throws with the name of
            // R.id.image_button_journeys_refresh.
            var missingId = R.id.card_view_journeys_destination
            run bind@{
                val cardViewDestination = ViewBindings.findChildViewById<CardView>(view, missingId) ?: return@bind
                missingId = R.id.card_view_journeys_origin
                // The origin card is only checked for presence; ResultsBinding does not receive
                // it.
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

                // The included empty state is checked the same way, but a missing child throws at
                // once, named through includeMissingId. Only the include root and its text view
                // are kept, in a RouteItemBinding.
                var includeMissingId = R.id.image_view_pager_favorite_journeys_empty_state_dummy_arrival_1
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

                // The arguments are positional and must follow the ResultsBinding constructor
                // order, from the root first to the tabs underline last.
                binding = ResultsBinding(
                    view as ConstraintLayout, cardViewDestination,
                    editTextDestination, editTextOrigin, progressBar, backButton, drawerMenuButton,
                    preferencesButton, refreshButton, inverterButton, imageViewDestination, imageViewOrigin,
                    emptyState, datetimeButton, earlierButton, laterButton, bikeTab,
                    carTab, ridesharingTab, transportsTab, walkTab,
                    cardView, recyclerView, textViewDestination, textViewEmptyState, textViewOrigin,
                    textViewTitle, tabsBackground, tabsUnderline
                )
                return requireBinding().root
            }
            // Reached only when a lookup returned early, with missingId naming the view that was
            // not found.
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        }
        // When a binding already exists, its root is returned as it is.
        return requireBinding().root
    }

    /**
     * Puts the screen into its waiting state: results and empty states hidden, loader shown, and
     * header texts and inverter disabled until enableInputs. A transports or walk search also
     * empties every tab's label and resets its description. A single-tab search, such as
     * onTabClick for bike, leaves the labels alone.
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
     * The timers stop while binding still exists. After super returns, binding is set to null, so
     * late callbacks that use binding?. find no view, and requireBinding would throw.
     */
    override fun onDestroyView() {
        getViewModel().cancelRefreshTimer()
        cancelSearchTimers()
        super.onDestroyView()
        binding = null
    }

    /**
     * Returns to the saved journeys list. Both request ends are emptied, both fields cleared and
     * marked EMPTY, the header shows the placeholders, and the stored journeys are read once and
     * handed to the view model. skipAnimation turns off the refresh and inverter animations.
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
        // The later button is dimmed and disabled the same way as the earlier one; handleJourneys
        // turns it back on when results arrive.
        requireBinding().materialButtonJourneysDatetime.text = formatDateTime(getViewModel().request.dateTime)
        setEarlierButtonEnabled(false)
        val later: View = requireBinding().materialButtonJourneysLater
        later.alpha = 0.4f
        later.isEnabled = false
        showTabs(false)
        val origin = requireBinding().clearableEditTextJourneysOrigin
        // The listeners are replaced before clear(), so any text change caused by clearing reaches
        // an empty lambda and no search is scheduled.
        origin.setAfterTextChangedListener { }
        cancelSearchTimers()
        origin.clear()
        // EMPTY goes through updateState, so previous keeps what the field held before.
        updateState(departureState, LocationType.EMPTY)
        val destination = requireBinding().clearableEditTextJourneysDestination
        destination.setAfterTextChangedListener { }
        destination.clear()
        updateState(arrivalState, LocationType.EMPTY)
        requireBinding().textViewJourneysOrigin.text = getString(R.string.departure)
        requireBinding().textViewJourneysDestination.text = getString(R.string.arrival)
        updateDepartureContentDescription()
        updateArrivalContentDescription()
        ViewUtils.hide(requireBinding().textViewJourneysEmptyState)
        ViewUtils.hide(requireBinding().includeJourneysFavoriteHistoryEmptyState.rootView)
        // The card is attached to the top of the tab background with a 12 dp margin.
        // showJourneysResults attaches it to the bottom of the tab background with a -20 dp margin
        // instead.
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
        // postValue clears the error on a later main-thread message, not at once.
        savedViewModel.errorChannel.postValue(null)
        // The stored journeys are read once. The outcome's failure goes to the view model's
        // handleFailure, and its success, cast to SavedJourneysDomain, goes to
        // handleSavedJourneysResult.
        observeOnce(savedViewModel.storedJourneys) { result: Any? ->
            val viewModel = savedViewModel
            val outcome = result as Outcome<*>
            outcome.fold(
                viewModel::handleFailure,
                { viewModel.handleSavedJourneysResult(it as SavedJourneysDomain) }
            )
        }
    }

    /**
     * Switches to the results layout. The state becomes JOURNEYS first, because handleJourneys and
     * displayJourneys depend on it. The edit text listeners are emptied and the timers cancelled,
     * so no suggestion search runs behind the results, and the card overlaps the tab bar by 20 dp.
     */
    fun showJourneysResults() {
        getViewModel().currentState = JourneysScreenState.JOURNEYS
        // The back button stays hidden only when the request is locked and showBack is false.
        showBackButton(!journeyModel.features.lockedRequest || showBack)
        showRefreshButton(true, true)
        showEditTexts(false)
        showInverterButton(true, true)
        showDateButtons(true)
        showTabs(true)
        requireBinding().clearableEditTextJourneysOrigin.setAfterTextChangedListener { }
        requireBinding().clearableEditTextJourneysDestination.setAfterTextChangedListener { }
        cancelSearchTimers()
        val constraints = ConstraintSet()
        constraints.clone(requireBinding().root)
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
     * Requests high-accuracy updates every 10 000 ms, delivered on the main looper, so the
     * callback writes lastLocation on the main thread, where it is also read. onStart calls this
     * only with the fine location permission, and onStop removes the callback.
     */
    fun requestLocationUpdates() {
        fusedLocationClient.requestLocationUpdates(
            LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 10_000L).build(),
            locationCallback,
            Looper.getMainLooper()
        )
    }

    /**
     * The boolean passed in is the tab's loading flag. True appends the loading text; false
     * appends nothing, so "%s %s" gives the label followed by one space.
     */
    fun getTabDescription(resId: Int, selected: Boolean): String {
        val label = getString(resId)
        val selLabel = if (selected) getString(R.string.accessibility_loading) else ""

        return String.format("%s %s", label, selLabel)
    }

    /**
     * Auto-refresh stops while the screen is paused; onResume does not restart it.
     */
    override fun onPause() {
        getViewModel().cancelRefreshTimer()
        super.onPause()
    }

    /**
     * When the screen resumes in auto-completion, the empty search runs again so the suggestions
     * match the current fields. No position is passed.
     */
    override fun onResume() {
        if (getViewModel().currentState == JourneysScreenState.AUTO_COMPLETION) {
            val viewModel = getViewModel()
            val departureCurrent = departureState.current
            viewModel.fetchAutoCompletion(
                "",
                null,
                departureCurrent != LocationType.MY_POSITION && arrivalState.current != LocationType.MY_POSITION,
            )
        }
        super.onResume()
    }

    /**
     * The back button pops in when shown and pops out when hidden; unlike the refresh and inverter
     * buttons, it has no path without animation.
     */
    fun showBackButton(visible: Boolean) {
        val back = requireBinding().imageButtonJourneysBack
        if (visible) {
            ViewUtils.showAnimated(back, R.anim.landador_pop_in)
            return
        }
        ViewUtils.hideAnimated(back, R.anim.landador_pop_out)
    }

    /**
     * Location updates only start with the fine permission, but onStop removes them whether or not
     * they were started.
     */
    override fun onStart() {
        if (JourneyUtils.hasFineLocationPermission(requireContext())) {
            requestLocationUpdates()
        }
        super.onStart()
    }

    override fun onStop() {
        fusedLocationClient.removeLocationUpdates(locationCallback)
        super.onStop()
    }

    /**
     * True swaps the header texts for the two edit texts, and false swaps them back; both pairs
     * animate.
     */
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

    /**
     * Shows or hides the inverter, using the pop animations only when animate is true.
     */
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

    /**
     * Wires the whole screen once per view: back handling, location, styling, date buttons, tabs,
     * the adapter and the LiveData observers, and then picks the first screen to show. The
     * observers are registered before the branches at the end, so a null written to a LiveData
     * there still reaches handlers, which all ignore null.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound to the view lifecycle, so the callback goes away with the view. While the view
        // exists, it consumes every back press and routes it to onBackPressed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) { onBackPressed() }

        fusedLocationClient = LocationServices.getFusedLocationProviderClient(requireContext())
        // The callback only records the newest position; nothing is redrawn from it.
        locationCallback = object : LocationCallback() {
            override fun onLocationResult(result: LocationResult) {
                lastLocation = result.lastLocation
            }
        }

        // Uses the request argument, or an empty request when none was passed.
        val arguments =
            BundleCompat.getParcelable(requireArguments(), "journey:arg:JourneysRequest", JourneysRequest::class.java)
                ?: JourneysRequest()

        // The argument's request replaces the view model's request on every view creation. A time
        // already past is dropped, which means now. A future time loses its seconds: 18:15:42
        // tomorrow becomes 18:15:00.
        getViewModel().request = arguments.apply {
            if (dateTime?.isBeforeNow == true)
                dateTime = null
            dateTime = dateTime?.let { withoutSeconds(it) }
        }

        // The two showDirectly flags are removed from the arguments once used, so a rebuilt view
        // does not repeat them.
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
        // The drawer menu button is always hidden on this screen.
        ViewUtils.hide(drawerMenu)

        val back = requireBinding().imageButtonJourneysBack
        ViewUtils.setIconTint(back, journeyConfig.main().foreground)
        back.setOnClickListener { onBackPressed() }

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
        ViewCompat.setAccessibilityHeading(title, true)

        val preferences = requireBinding().imageButtonJourneysPreferences
        // The preferences button only appears for unlocked requests. It replaces this fragment in
        // the container of this view, on the activity's fragment manager, and adds the change to
        // the back stack; the two result listeners registered further down receive the answer.
        if (!features.lockedRequest) {
            ViewUtils.setIconTint(preferences, journeyConfig.main().foreground)
            preferences.setOnClickListener {
                journeyPrefs?.onSelected(JourneyRouteState.JOURNEYS, AnalyticsAction.TAP, AnalyticsElement.FILTERS, ElementType.BUTTON)
                requireActivity().supportFragmentManager.beginTransaction().replace(ViewUtils.containerId(requireView()), PreferencesFragment())
                    .addToBackStack(null).commit()
            }
            ViewUtils.show(preferences)
        } else {
            ViewUtils.hide(preferences)
        }

        val refresh = requireBinding().imageButtonJourneysRefresh
        ViewUtils.setIconTint(refresh, journeyConfig.main().foreground)
        refresh.setOnClickListener { refreshJourneys() }

        val originIcon = requireBinding().imageViewJourneysOrigin
        val originIconContext = originIcon.context
        val lockedRequest = features.lockedRequest
        // Uses a configured icon resource, or the built-in departure icon when DisplayHelpers
        // returns null.
        val departureDrawable = DisplayHelpers.drawable(originIconContext, icons.departureRes)
        originIcon.setImageDrawable(
            departureDrawable ?: originIconContext.getDrawable(R.drawable.landador_ic_departure)
        )

        val originText = requireBinding().textViewJourneysOrigin
        originText.typeface = journeyModel.getFont(originText.context, fontType, fontWeight)
        originText.setTextColor(textColorStates)
        // Unlocked headers can be tapped and open auto-completion on that end. The end margin is
        // 68 dp when the inverter is visible at this moment and 16 dp otherwise; locked headers
        // always get 16 dp.
        if (!lockedRequest) {
            val marginEnd: Float = if (requireBinding().imageButtonJourneysResultInverter.visibility == View.VISIBLE) {
                68f
            } else {
                16f
            }
            setMarginEnd(originText, marginEnd)
            originText.setOnClickListener { editField(JourneysFieldFocus.DEPARTURE) }
        } else {
            setMarginEnd(originText, 16f)
        }

        val origin = requireBinding().clearableEditTextJourneysOrigin
        origin.clearButtonColor = journeyConfig.main().background
        origin.setFont(journeyModel.getFont(origin.context, fontType, fontWeight) ?: Typeface.DEFAULT)
        origin.setOnClearText(ClearSearchAction(this, origin, 1))
        // Focusing the field sets focusedField, which tells onAutoCompletionClick which end a pick
        // fills.
        origin.setOnFocusChangeListener({ hasFocus -> if (hasFocus) focusedField = JourneysFieldFocus.DEPARTURE })
        // setAccessibilityRole gives the wrapper an EditText class name. The wrapper is then
        // marked not important for accessibility, while its inner edit text is marked important.
        setAccessibilityRole(origin)
        origin.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        origin.editText?.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
        updateDepartureContentDescription()

        val destinationIcon = requireBinding().imageViewJourneysDestination
        val destinationIconContext = destinationIcon.context
        val arrivalDrawable = DisplayHelpers.drawable(destinationIconContext, icons.arrivalRes)
        destinationIcon.setImageDrawable(
            arrivalDrawable ?: destinationIconContext.getDrawable(R.drawable.landador_ic_arrival)
        )

        val destinationText = requireBinding().textViewJourneysDestination
        destinationText.typeface = journeyModel.getFont(destinationText.context, fontType, fontWeight)
        destinationText.setTextColor(textColorStates)
        if (!lockedRequest) {
            setMarginEnd(
                destinationText,
                if (requireBinding().imageButtonJourneysResultInverter.visibility == View.VISIBLE) 68f else 16f
            )
            destinationText.setOnClickListener { editField(JourneysFieldFocus.ARRIVAL) }
        } else {
            setMarginEnd(destinationText, 16f)
        }

        val destination = requireBinding().clearableEditTextJourneysDestination
        destination.clearButtonColor = journeyConfig.main().background
        destination.setFont(journeyModel.getFont(destination.context, fontType, fontWeight) ?: Typeface.DEFAULT)
        destination.setOnClearText(ClearSearchAction(this, destination, 0))
        destination.setOnFocusChangeListener({ hasFocus -> if (hasFocus) focusedField = JourneysFieldFocus.ARRIVAL })
        setAccessibilityRole(destination)
        destination.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        destination.editText?.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
        updateArrivalContentDescription()

        val inverter = requireBinding().imageButtonJourneysResultInverter
        // mutate gives this button its own copy of the background state, so changing the stroke
        // does not affect other views that use the same drawable. Layer 1 must be a
        // GradientDrawable, or the cast fails.
        val inverterBackground = inverter.background.mutate() as LayerDrawable
        val inverterStroke = inverterBackground.getDrawable(1) as GradientDrawable
        // A 4 dp ring that follows tintColorStates, gray while the inverter is disabled.
        inverterStroke.setStroke(dpToPx(4), tintColorStates)
        inverter.setOnClickListener {
            val payload = inverter
            journeyPrefs?.onSelected(
                JourneyRouteState.JOURNEYS,
                AnalyticsAction.TAP,
                AnalyticsElement.INVERTER,
                ElementType.BUTTON
            )
            // Disabled at once, so a second tap cannot start another swap. showLoading also
            // disables it, and enableInputs turns it back on.
            payload.isEnabled = false
            payload.clearAnimation()
            val animator = payload.animate()
            // Alternates between two angles, animated linearly over 200 ms: a rotation of 0 goes
            // to -180, and -180 goes back to 0.
            val targetRotation =
                if (!(payload.getRotation() < 0.0f)) -180.0f else 0.0f
            animator.rotation(targetRotation)
            val duration = animator.setDuration(200L)
            val interpolator = duration.setInterpolator(LinearInterpolator())
            interpolator.start()
            // Swaps the two ends of the request, ids and names together, then redraws the headers
            // and runs the same search sequence as a refresh. The field states are left as they
            // were.
            val request = getViewModel().request
            val oldArrivalName = request.arrivalName
            val oldArrivalId = request.arrivalId
            request.arrivalName = request.departureName
            request.arrivalId = request.departureId
            request.departureName = oldArrivalName
            request.departureId = oldArrivalId
            updateHeaderTexts()
            showLoading()
            fetchJourneys()
            selectDefaultTab()
        }
        inverter.imageTintList = tintColorStates
        // Disabled until the first enableInputs.
        inverter.isEnabled = false

        val datetime = requireBinding().materialButtonJourneysDatetime
        ViewUtils.setBackgroundTint(datetime, journeyConfig.main().foreground)
        datetime.setTextColor(journeyConfig.main().onForeground)
        val datetimeTypeface = journeyModel.getFont(datetime.context, fontType, fontWeight)
        val timeShift = features.departureTimeShift
        datetime.typeface = datetimeTypeface
        // Without a time, the label reads arrive now or leave now according to dateTimeRepresents.
        // With a time, formatDateTime decides, and it also returns those texts for a time within
        // the now range.
        val datetimeText = if (getViewModel().request.dateTime != null) {
            formatDateTime(getViewModel().request.dateTime)
        } else if (getViewModel().request.dateTimeRepresents == DepartureMode.ARRIVAL) {
            getString(R.string.arrive_now)
        } else {
            getString(R.string.leave_now)
        }
        datetime.text = datetimeText
        datetime.setOnClickListener {
            val request = getViewModel().request
            val dialog = DateTimeDialogFragment()
            // The dialog opens on the request's time, or on the current time without seconds.
            dialog.arguments = bundleOf(
                "journey:arg:dateTimeRepresents" to request.dateTimeRepresents,
                "journey:arg:selection" to (request.dateTime ?: withoutSeconds(DateTime.now()))
            )
            // The dialog answers with the chosen mode and time, which the search then uses: shown
            // results are searched again, the recent searches only show the time.
            val onDateTimeSelected = DateTimeChangeHandler(this)
            // The handler is stored as a fragment result under the dialog's requestKey before the
            // dialog is shown with that same key as its tag.
            parentFragmentManager.setFragmentResult(dialog.requestKey, bundleOf(DateTimeDialogFragment.CALLBACK_KEY to onDateTimeSelected))
            dialog.show(parentFragmentManager, dialog.requestKey)
        }

        val earlier = requireBinding().materialButtonJourneysEarlier
        // The shift is configured in minutes, but durationText receives seconds. An earlierMinutes
        // of 15 becomes 900, and the label reads "- " followed by that duration.
        val earlierShift = DisplayHelpers.durationText(earlier.context, timeShift.earlierMinutes * 60, 0)
        ViewUtils.setBackgroundTint(earlier, journeyConfig.main().foreground)
        ViewUtils.setIconTint(earlier, journeyConfig.main().onForeground)
        earlier.setTextColor(journeyConfig.main().onForeground)
        earlier.typeface = journeyModel.getFont(earlier.context, fontType, fontWeight)
        earlier.text = String.format("- %s", earlierShift)
        earlier.contentDescription = getString(R.string.accessibility_leave_earlier, earlierShift)
        // A tap moves the time back by earlierMinutes through shiftDateTime; the later button
        // moves it forward by laterMinutes the same way.
        earlier.setOnClickListener { shiftDateTime(-timeShift.earlierMinutes) }

        val later = requireBinding().materialButtonJourneysLater
        val laterShift = DisplayHelpers.durationText(later.context, timeShift.laterMinutes * 60, 0)
        ViewUtils.setBackgroundTint(later, journeyConfig.main().foreground)
        ViewUtils.setIconTint(later, journeyConfig.main().onForeground)
        later.setTextColor(journeyConfig.main().onForeground)
        later.typeface = journeyModel.getFont(later.context, fontType, fontWeight)
        later.text = String.format("+ %s", laterShift)
        later.contentDescription = getString(R.string.accessibility_leave_later, laterShift)
        later.setOnClickListener { shiftDateTime(timeShift.laterMinutes) }

        refreshEarlierButton()
        // Tabs are set up from all categories, selected or not. Selected categories are a subset
        // of these, so a tab hidden here without listeners also stays hidden when
        // updateTabsVisibility applies the selection.
        val categories = getViewModel().categories
        ViewUtils.setBackgroundTint(requireBinding().viewJourneysTabsBackground, journeyConfig.tabs().background)

        val transports = requireBinding().materialButtonJourneysTabTransports
        if (hasJourneyType(categories, JourneyType.TRANSPORTS)) {
            val tabContext = transports.context
            val drawable = DisplayHelpers.drawable(tabContext, icons.transportsTabRes)
            transports.icon = drawable ?: tabContext.getDrawable(R.drawable.landador_journey_ic_tab_train)
            ViewUtils.setIconTint(transports, journeyConfig.tabs().foreground)
            ViewUtils.setBackgroundTint(transports, journeyConfig.tabs().background)
            transports.iconPadding = 0
            transports.setOnClickListener { onTabClick(JourneyType.TRANSPORTS) }
            transports.contentDescription = getTabDescription(
                R.string.accessibility_public_transport_tab,
                getViewModel().isTransportRequestLoading
            )
        } else {
            ViewUtils.hide(transports)
        }

        // The walk tab is always set up, since hasJourneyType returns false for WALK. Its
        // description uses the transports loading flag.
        val walk = requireBinding().materialButtonJourneysTabWalk
        val walkContext = walk.context
        val walkDrawable = DisplayHelpers.drawable(walkContext, icons.walkingTabRes)
        walk.icon = walkDrawable ?: walkContext.getDrawable(R.drawable.landador_journey_ic_walking_normal)
        ViewUtils.setIconTint(walk, journeyConfig.tabs().foreground)
        ViewUtils.setBackgroundTint(walk, journeyConfig.tabs().background)
        walk.iconPadding = 0
        walk.setOnClickListener { onTabClick(JourneyType.WALK) }
        walk.contentDescription = getTabDescription(R.string.accessibility_walking_tab, getViewModel().isTransportRequestLoading)

        val bike = requireBinding().materialButtonJourneysTabBike
        if (hasJourneyType(categories, JourneyType.BIKE)) {
            val tabContext = bike.context
            val drawable = DisplayHelpers.drawable(tabContext, icons.bikeTabRes)
            bike.icon = drawable ?: tabContext.getDrawable(R.drawable.landador_ic_physical_mode_bike)
            ViewUtils.setIconTint(bike, journeyConfig.tabs().foreground)
            ViewUtils.setBackgroundTint(bike, journeyConfig.tabs().background)
            bike.iconPadding = 0
            bike.setOnClickListener { onTabClick(JourneyType.BIKE) }
            bike.contentDescription = getTabDescription(R.string.accessibility_bike_tab, getViewModel().isBikeRequestLoading)
        } else {
            ViewUtils.hide(bike)
        }

        val car = requireBinding().materialButtonJourneysTabCar
        if (hasJourneyType(categories, JourneyType.CAR)) {
            val tabContext = car.context
            val drawable = DisplayHelpers.drawable(tabContext, icons.carTabRes)
            car.icon = drawable ?: tabContext.getDrawable(R.drawable.landador_ic_physical_mode_car)
            ViewUtils.setIconTint(car, journeyConfig.tabs().foreground)
            ViewUtils.setBackgroundTint(car, journeyConfig.tabs().background)
            car.iconPadding = 0
            car.setOnClickListener { onTabClick(JourneyType.CAR) }
            car.contentDescription = getTabDescription(R.string.accessibility_car_tab, getViewModel().isCarRequestLoading)
        } else {
            ViewUtils.hide(car)
        }

        val ridesharing = requireBinding().materialButtonJourneysTabRidesharing
        if (hasJourneyType(categories, JourneyType.RIDESHARING)) {
            val tabContext = ridesharing.context
            val drawable = DisplayHelpers.drawable(tabContext, icons.ridesharingTabRes)
            ridesharing.icon = drawable ?: tabContext.getDrawable(R.drawable.landador_ic_mode_ridesharing)
            ViewUtils.setIconTint(ridesharing, journeyConfig.tabs().foreground)
            ViewUtils.setBackgroundTint(ridesharing, journeyConfig.tabs().background)
            ridesharing.iconPadding = 0
            ridesharing.setOnClickListener { onTabClick(JourneyType.RIDESHARING) }
            ridesharing.contentDescription = getTabDescription(
                R.string.accessibility_ridesharing_tab,
                getViewModel().isRidesharingRequestLoading
            )
        } else {
            ViewUtils.hide(ridesharing)
        }

        requireBinding().contentLoadingProgressBarJourneys.indeterminateTintList =
            ColorStateList.valueOf(journeyConfig.loader().background)

        val recycler = requireBinding().recyclerViewJourneysResult
        // The adapter takes its click handlers by position, in this order. The first handler, for
        // a suggestion, saves the pick to history with its mode line ids, but only when the item
        // has a type. It then fills the field through onAutoCompletionClick.
        val adapter = JourneysAdapter(
            // A suggestion picked is kept in the place history, which an empty field lists.
            { item ->
                item.type?.let { type -> getViewModel().saveHistoryAutoCompletionUseCase("", {}, PlaceParams(item.address, item.coords, item.id,
                    item.modeLines.flatMapTo(ArrayList()) { (it as ModeLinesModel).lines.map { line -> line.id } }, item.name, item.osmRegionId, type)) }
                onAutoCompletionClick(item)
            },
            ::onAutoCompletionMenuClick,
            ::onFavoriteAddressClick,
            ::onFavoriteAddressMenuClick,
            ::onFavoriteJourneyClick,
            ::onFavoriteJourneyMenuClick,
            ::onFavoritePlaceClick,
            ::onFavoritePlaceMenuClick,
            ::onHistoryJourneyClick,
            ::onHistoryJourneyMenuClick,
            JourneyClickHandler(this),
            ::onMyPositionClick
        )
        // With the fine permission, the last known location goes to the adapter and the whole list
        // rebinds. When there is no location, the DefaultCallback runs instead.
        if (JourneyUtils.hasFineLocationPermission(requireContext())) {
            val client = fusedLocationClient
            val onLocation = { p1: Any? ->
                val locationResult = p1 as Location
                lastLocation = locationResult
                adapter.userLocation = locationResult
                adapter.notifyDataSetChanged()
                Unit
            }
            getLastLocation(client, DefaultCallback(17), onLocation)
        }
        recycler.adapter = adapter
        // Item prefetch is turned off on the layout manager, if there is one.
        recycler.layoutManager?.isItemPrefetchEnabled = false
        recycler.disableItemAnimatorChangeAnimations()
        recycler.addItemDecorationIfNone(SpacingItemDecoration(1, 8))
        recycler.applyEdgeEffect(journeyConfig.main().background)
        // Every scroll change reports an AnalyticsAction.SCROLL selection. It is tagged as the
        // suggestion list during auto-completion and as the journeys list otherwise.
        recycler.setOnScrollChangeListener { _, _, _, _, _ ->
            val journeyRouteState: JourneyRouteState
            val selectionEvent: SelectionEvent
            if (getViewModel().currentState == JourneysScreenState.AUTO_COMPLETION) {
                journeyRouteState = JourneyRouteState.AUTO_COMPLETION
                selectionEvent = AutoCompletionElement.LIST
            } else {
                journeyRouteState = JourneyRouteState.JOURNEYS
                selectionEvent = JourneysElement.LIST
            }
            journeyPrefs?.onSelected(journeyRouteState, AnalyticsAction.SCROLL, selectionEvent, ElementType.LIST)
        }

        // Each LiveData of the view model feeds one handler for as long as the view lives. A null
        // value passes through each of these handlers without changing anything.
        viewLifecycleOwner.observe(getViewModel().autoCompletionLiveData) { handleAutoCompletion(it) }
        viewLifecycleOwner.observe(getViewModel().departuresLiveData) { handleDepartures(it as NextDeparturesJourneyModel?) }
        viewLifecycleOwner.observe(getViewModel().resultsLiveData) { handleJourneys(it) }
        viewLifecycleOwner.observe(getViewModel().savedJourneys) { handleSavedJourneys(it as List<*>?) }
        viewLifecycleOwner.observe(getViewModel().errorChannel) { handleFailure(it) }
        // These listeners receive the results sent back from the preferences screen, for both
        // apply and back; that screen is pushed on the activity's fragment manager.
        val preferencesResults = requireActivity().supportFragmentManager
        // Registered on the activity's fragment manager, where the preferences screen is pushed,
        // with this fragment as lifecycle owner. Each listener is active only while this fragment
        // is at least started and is removed when the fragment is destroyed.
        preferencesResults.setFragmentResultListener("journey:bundle:onApplyPreferencesClick", this) { key, result -> JourneysArgsListener(this, 0)(key, result) }
        preferencesResults.setFragmentResultListener("journey:bundle:onBackFromPreferencesClick", this) { key, result -> JourneysArgsListener(this, 1)(key, result) }

        val arrivalState = this.arrivalState
        val departureState = this.departureState
        // The first matching case picks the opening screen, in this order: direct auto-completion,
        // direct search, results already in the view model, a locked request, both ends known, one
        // end known, or nothing.
        if (showDirectlyAutoCompletion) {
            val viewModel = getViewModel()
            viewModel.currentState = JourneysScreenState.AUTO_COMPLETION
            // Old results, suggestions and errors are set to null, so the observers registered
            // just above do not replay them.
            viewModel.resultsLiveData.value = null
            viewModel.autoCompletionLiveData.value = null
            viewModel.errorChannel.value = null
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
            // A known departure is marked FILLED or MY_POSITION, and the arrival field takes
            // focus. Only when there is no departure does a known arrival get marked, with the
            // departure field focused.
            if (hasDeparture(getViewModel().request)) {
                updateState(departureState, if (userLocationAsDeparture) LocationType.MY_POSITION else LocationType.FILLED)
                requireBinding().clearableEditTextJourneysDestination.focus()
            } else if (hasArrival(getViewModel().request)) {
                updateState(arrivalState, if (userLocationAsArrival) LocationType.MY_POSITION else LocationType.FILLED)
                requireBinding().clearableEditTextJourneysOrigin.focus()
            }
            // Opens auto-completion with saved journeys as the place back returns to.
            showAutoCompletion(true)
            requireArguments().remove("journey:arg:showDirectlyAutoCompletion")
        } else if (showDirectlyJourneysSearch) {
            val viewModel = getViewModel()
            viewModel.currentState = JourneysScreenState.JOURNEYS
            viewModel.resultsLiveData.value = null
            viewModel.autoCompletionLiveData.value = null
            viewModel.errorChannel.value = null
            showBackButton(!features.lockedRequest || showBack)
            showLoading()
            fetchJourneys()
            selectDefaultTab()
            requireArguments().remove("journey:arg:showDirectlyJourneysSearch")
        } else if (getViewModel().resultsLiveData.value != null) {
            val model = getViewModel().resultsLiveData.value as JourneysModel
            if (getViewModel().currentState != JourneysScreenState.JOURNEYS) {
                showSavedJourneys(true)
            } else if (getViewModel().pendingRefresh) {
                showLoading()
                fetchJourneys()
                selectDefaultTab()
                getViewModel().pendingRefresh = false
            } else if (model.journeys.isNotEmpty()) {
                showBackButton(!features.lockedRequest || showBack)
                showRefreshButton(true, true)
                handleJourneys(model)
                getViewModel().startAutoRefresh()
            }
        } else if (features.lockedRequest) {
            // A locked request offers no way to edit its ends on this screen, so both ends must
            // already be known; otherwise ImpossibleJourneysRequestException is thrown.
            if (!hasDeparture(getViewModel().request) || !hasArrival(getViewModel().request)) {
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
        // Runs after every branch, so the header matches the request whichever screen was picked.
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

    /**
     * Showing delegates each tab button to updateTabsVisibility. Hiding covers the background, the
     * underline and all five tabs at once.
     */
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
        // Does nothing while the tab background is not VISIBLE. Tabs follow the selected
        // categories only, and walk is always shown.
        if (requireBinding().viewJourneysTabsBackground.visibility == View.VISIBLE) {
            val transports = requireBinding().materialButtonJourneysTabTransports
            val transportsCategories = getViewModel().categories.filter { it.isSelected }
            if (hasJourneyType(transportsCategories, JourneyType.TRANSPORTS)) {
                ViewUtils.showAnimated(transports)
            } else {
                ViewUtils.hideAnimated(transports)
            }
            ViewUtils.showAnimated(requireBinding().materialButtonJourneysTabWalk)
            val bike = requireBinding().materialButtonJourneysTabBike
            val bikeCategories = getViewModel().categories.filter { it.isSelected }
            if (hasJourneyType(bikeCategories, JourneyType.BIKE)) {
                ViewUtils.showAnimated(bike)
            } else {
                ViewUtils.hideAnimated(bike)
            }
            val car = requireBinding().materialButtonJourneysTabCar
            val carCategories = getViewModel().categories.filter { it.isSelected }
            if (hasJourneyType(carCategories, JourneyType.CAR)) {
                ViewUtils.showAnimated(car)
            } else {
                ViewUtils.hideAnimated(car)
            }
            val ridesharing = requireBinding().materialButtonJourneysTabRidesharing
            val ridesharingCategories = getViewModel().categories.filter { it.isSelected }
            if (hasJourneyType(ridesharingCategories, JourneyType.RIDESHARING)) {
                ViewUtils.showAnimated(ridesharing)
            } else {
                ViewUtils.hideAnimated(ridesharing)
            }
            val underline = requireBinding().viewJourneysTabsUnderline
            if (getViewModel().noModeSelected) {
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
     * Reads only the arrival name, so an arrival given by id alone is described with the hint, the
     * same as an empty one.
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

    /**
     * Same rule as the arrival description, applied to the departure end.
     */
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
     * The id is the longitude, then a semicolon, then the latitude: a position at latitude 48.85
     * and longitude 2.35 gives "2.35;48.85". The MY_POSITION type makes onAutoCompletionClick mark
     * the focused field as MY_POSITION.
     */
    fun useMyPosition(location: Location) {
        val coordinates = "${location.longitude};${location.latitude}"
        val name = getString(R.string.my_position)
        onAutoCompletionClick(
            AutoCompletionItemModel(id = coordinates, name = name, type = JourneyRequest.MY_POSITION)
        )
    }

    /**
     * Fills the focused end from a picked suggestion, favourite or my position. The display name
     * is resolved first and then written to the request and the field. Finally, the screen starts
     * a search when both ends are filled, or otherwise keeps editing on the other field.
     */
    fun onAutoCompletionClick(item: AutoCompletionItemModel) {
        val favoriteType = item.favoriteType
        val id = item.id
        val type = item.type
        val titleRes = item.nameRes
        var name = item.name
        // For favourites, HOME and WORK always use their title resource. A CUSTOM favourite with a
        // blank name is named from its address and city, and any other favourite type keeps its
        // name.
        if (favoriteType != null) {
            when (favoriteType) {
                FavoriteType.HOME, FavoriteType.WORK -> name = getString(titleRes)
                FavoriteType.CUSTOM -> if (name.isBlank()) {
                    name = DisplayHelpers.placeName(item.address, item.city)
                }
                else -> {}
            }
        } else {
            // For other items, label and name hold the same value, so a blank name falls back to
            // the title resource. getString throws for an id that is not a resource, and the name
            // then stays empty.
            val label = item.name
            if (label.isBlank()) {
                if (name.isBlank()) {
                    name = ""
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
        // Only the focused end changes; with no focused field, the request stays as it was.
        when (focusedField) {
            JourneysFieldFocus.DEPARTURE -> {
                updateState(
                    departureState,
                    if (type == JourneyRequest.MY_POSITION) LocationType.MY_POSITION else LocationType.FILLED
                )
                val request = getViewModel().request
                request.departureId = id
                request.departureName = name
                // The edit text is emptied and shows the chosen name as its hint, and the keyboard
                // closes.
                val origin = requireBinding().clearableEditTextJourneysOrigin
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
        // An end counts as filled when its current state is FILLED or MY_POSITION. A departure at
        // MY_POSITION with an arrival at FILLED starts a search, while a CLEARED or EMPTY end
        // keeps the user in auto-completion.
        val arrivalCurrent = arrivalState.current
        val arrivalFilled = arrivalCurrent == LocationType.MY_POSITION || arrivalCurrent == LocationType.FILLED
        val departureCurrent = departureState.current
        val departureFilled = departureCurrent == LocationType.MY_POSITION || departureCurrent == LocationType.FILLED
        if (arrivalFilled && departureFilled) {
            // Both edit texts are cleared and the headers show the chosen ends before the switch
            // to results. The search is sent for the transports tab with fromAutoCompletion set.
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
            // An empty search refreshes the suggestions, with the my position flag false once
            // either end uses it, and focus moves to the other field.
            getViewModel().fetchAutoCompletion(
                "",
                null,
                !(departureState.current == LocationType.MY_POSITION || arrivalState.current == LocationType.MY_POSITION),
            )
            if (focusedField == JourneysFieldFocus.DEPARTURE) {
                requireBinding().clearableEditTextJourneysDestination.focus()
            } else {
                requireBinding().clearableEditTextJourneysOrigin.focus()
            }
        }
    }

    /**
     * Back depends on the screen state. From auto-completion, it returns to where
     * showAutoCompletion came from. From results, it resets the time and goes to the saved list,
     * or closes a locked screen. From the saved list, it closes only when showBack is set.
     */
    fun onBackPressed() {
        when (getViewModel().currentState) {
            JourneysScreenState.AUTO_COMPLETION -> {
                ViewUtils.hideKeyboard(requireView())
                // Any previous state other than JOURNEYS means the user came from the saved list,
                // so both ends are emptied and that list is shown with animation.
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
                // The restore only runs when both fields pass isFilled, meaning each held a place
                // before or was just filled.
                if (isFilled(departureState)) {
                    val arrivalState = this.arrivalState
                    if (isFilled(arrivalState)) {
                        // fieldNotFilled is true when either current state is something other than
                        // FILLED or MY_POSITION. A departure at FILLED with an arrival at CLEARED
                        // gives true; both at FILLED gives false.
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
                        // A departure that is currently CLEARED, or any unfilled end, gets its
                        // pending address and name back when both are non-blank. If the previous
                        // state was FILLED or MY_POSITION, the pair is swapped: (FILLED, CLEARED)
                        // becomes (CLEARED, FILLED), so the field reads as filled again.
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
                            if (previous == LocationType.FILLED || previous == LocationType.MY_POSITION) {
                                departureState.previous = departureState.current
                                departureState.current = previous
                            }
                        }
                        // The same restore, applied to the arrival end.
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
                // Results come back from the view model without a new search. Departures are
                // reapplied, except on the ridesharing tab.
                showJourneysResults()
                displayJourneys(getViewModel().resultsLiveData.value, getViewModel().currentTab)
                if (getViewModel().currentTab != JourneyType.RIDESHARING) {
                    handleDepartures(getViewModel().departuresLiveData.value as NextDeparturesJourneyModel?)
                }
            }
            // Leaving results resets the request to depart now and stops auto-refresh. An unlocked
            // screen goes back to the saved list. A locked one runs onFinish, then clears the back
            // stack if it has entries, or finishes the activity otherwise.
            JourneysScreenState.JOURNEYS -> {
                val viewModel = getViewModel()
                val request = viewModel.request
                request.dateTime = null
                request.dateTimeRepresents = DepartureMode.DEPARTURE
                requireBinding().materialButtonJourneysDatetime.text = formatDateTime(request.dateTime)
                viewModel.cancelRefreshTimer()
                if (!journeyModel.features.lockedRequest) {
                    showSavedJourneys(false)
                    return
                }
                onFinish.invoke()
                if (parentFragmentManager.backStackEntryCount > 0) {
                    clearStack()
                    return
                }
                activity?.finish()
            }
            // Without showBack, the press is consumed and nothing happens, because the back
            // callback is always enabled.
            JourneysScreenState.SAVED_JOURNEYS -> {
                if (showBack) {
                    onFinish.invoke()
                    if (parentFragmentManager.backStackEntryCount > 0) {
                        clearStack()
                        return
                    }
                    activity?.finish()
                }
            }
        }
    }

    /**
     * Draws one tab's journeys. The state becomes JOURNEYS even when tab is not the current tab,
     * and in that case nothing is drawn. A non-empty list goes to the adapter; otherwise an error
     * message is chosen.
     */
    fun displayJourneys(model: JourneysModel?, tab: JourneyType) {
        getViewModel().currentState = JourneysScreenState.JOURNEYS
        if (tab != getViewModel().currentTab) {
            return
        }
        // Journeys are kept per type in a map, and a missing key and an empty list both lead to
        // the message path.
        val journeys = model?.journeys?.get(getViewModel().currentTab)
        if (journeys != null && journeys.isNotEmpty()) {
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
            // A null request time, meaning now, is passed to the adapter as the current time
            // without seconds.
            var dateTime = getViewModel().request.dateTime
            if (dateTime == null) {
                dateTime = withoutSeconds(DateTime.now())
            }
            val isWheelchair = getViewModel().request.travelerType == ConfigStyle.WHEELCHAIR
            val displayConfig = getViewModel().getDisplayConfig()
            getViewModel().getDisplayConfig()
            adapter.setJourneys(journeys, tab, dateTime, isWheelchair, displayConfig)
            ViewUtils.showAnimated(recycler)
            return
        }
        // Messages are chosen in this order: a stored failure first, giving the same origin and
        // destination text or else the generic error; then the accessible-journey message for
        // wheelchair travelers; then the tab's own error; then the tab's no-journey text. So a
        // wheelchair traveler with a bike error still sees the accessible message.
        val lastFailure = getViewModel().lastFailure
        val error = getViewModel().journeysErrors[tab]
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
     * A disabled earlier button is dimmed to 40% opacity.
     */
    fun setEarlierButtonEnabled(enabled: Boolean) {
        val earlier: View = requireBinding().materialButtonJourneysEarlier
        earlier.alpha = if (enabled) 1.0f else 0.4f
        earlier.isEnabled = enabled
    }

    /**
     * Each header shows the name, else the id, else the placeholder, and is activated when a name
     * or an id is set. For example, an arrival with name "" and id "B" shows "B" and is activated.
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
     * A null time, or one that isNowInRange counts as now, gives leave now or arrive now.
     * Otherwise the pattern depends on the language and on the width in dp, computed from the
     * fragment's pixel width and the system density. For example, 1080 px at density 3.0 is 360
     * dp, which gets the abbreviated month, "MMM d, h:mma" outside French. At exactly 320 dp, the
     * numeric form is used.
     */
    fun formatDateTime(time: DateTime?): String {
        if (time != null && !isNowInRange(time)) {
            val formatRes = when (getViewModel().request.dateTimeRepresents) {
                DepartureMode.ARRIVAL -> R.string.arrive
                DepartureMode.DEPARTURE -> R.string.leave
            }
            val widthDp = resources.displayMetrics.widthPixels / Resources.getSystem().displayMetrics.density
            // Shorter month formats on narrow screens
            val pattern = if (resources.configuration.locales[0].language == "fr") {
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
            // Dots are stripped from the formatted text, such as those some locales put after an
            // abbreviated month, and the result is placed into the leave or arrive string.
            return getString(formatRes, DateTimeFormat.forPattern(pattern).print(time).replace(".", ""))
        }
        return when (getViewModel().request.dateTimeRepresents) {
            DepartureMode.ARRIVAL -> getString(R.string.arrive_now)
            DepartureMode.DEPARTURE -> getString(R.string.leave_now)
        }
    }

    /**
     * Throws a NullPointerException outside the view's lifetime. Code that may run after the view
     * is gone, such as the timer task, uses binding?. instead.
     */
    fun requireBinding(): ResultsBinding = binding!!

    fun getViewModel(): JourneysViewModel = journeysViewModel.value

    /**
     * Attaches next departures to the journey at model.index, in both the type's own list and the
     * displayed list. This only happens when every displayed item is a Journey, so nothing changes
     * while suggestions or saved rows are shown, and getOrNull skips an index out of range. The
     * row is redrawn only if that type's tab is current.
     */
    fun handleDepartures(model: NextDeparturesJourneyModel?) {
        if (model != null) {
            val adapter = requireBinding().recyclerViewJourneysResult.adapter as JourneysAdapter
            val currentTab = getViewModel().currentTab
            val nextDepartures = model.departures
            val journeyType = model.type
            val index = model.index
            val items = adapter.items
            // Departures are only attached while every displayed item is a journey
            if (items != null && items.all { it is Journey }) {
                val typeItems = when (journeyType) {
                    JourneyType.TRANSPORTS -> adapter.transportsItems
                    JourneyType.WALK -> adapter.walkItems
                    JourneyType.BIKE -> adapter.bikeItems
                    JourneyType.CAR -> adapter.carItems
                    JourneyType.RIDESHARING -> adapter.ridesharingItems
                }
                val typeItem = typeItems.getOrNull(index) as? Journey
                if (typeItem != null) {
                    typeItem.departures = nextDepartures
                    typeItem.departuresLoaded = true
                }
                val item = items.getOrNull(index) as? Journey
                if (item != null) {
                    item.departures = nextDepartures
                    item.departuresLoaded = true
                }
                if (currentTab == journeyType) {
                    adapter.notifyItemChanged(index)
                }
            }
        }
    }

    /**
     * Routes a failure by type. Suggestion and next-departure failures only log and re-enable
     * inputs; next-departure failures also mark the row as loaded with no departures. Journey
     * failures pick a message, and not-found and same-origin failures are kept as lastFailure,
     * which displayJourneys checks first. A null failure or any other type does nothing.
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
            // The failure's data is a Pair of the journey type and the row index.
            val pair = failure.data as Pair<*, *>
            val first = pair.first
            val second = pair.second
            val adapter = requireBinding().recyclerViewJourneysResult.adapter as JourneysAdapter
            val journeyType = first as JourneyType
            val index = second as Int
            val currentTab = getViewModel().currentTab
            val items = adapter.items
            // Departures are only marked as unavailable while every displayed item is a journey
            if (items != null && items.all { it is Journey }) {
                val typeItems = when (journeyType) {
                    JourneyType.TRANSPORTS -> adapter.transportsItems
                    JourneyType.WALK -> adapter.walkItems
                    JourneyType.BIKE -> adapter.bikeItems
                    JourneyType.CAR -> adapter.carItems
                    JourneyType.RIDESHARING -> adapter.ridesharingItems
                }
                val typeItem = typeItems.getOrNull(index) as? Journey
                if (typeItem != null) {
                    typeItem.departures = null
                    typeItem.departuresLoaded = true
                }
                val item = items.getOrNull(index) as? Journey
                if (item != null) {
                    item.departures = null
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
                // Not forced, so the message only shows while the transports tab is current.
                showJourneysError(R.string.an_error_occurred, JourneyType.TRANSPORTS)
                return
            }
            if (failure is JourneysNotFoundFailure) {
                // Stored so that displayJourneys shows the same kind of message for this search.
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
                showJourneysError(R.string.an_error_occurred, force = true)
            }
        }
    }

    /**
     * Only results that arrive while the state is JOURNEYS are drawn. The later button becomes
     * usable again, and the earlier button follows the request time.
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

    /**
     * Undoes the disabling done by showLoading and hides the loader, so the header texts and
     * inverter return to their enabled colors.
     */
    fun enableInputs() {
        requireBinding().textViewJourneysOrigin.isEnabled = true
        requireBinding().textViewJourneysDestination.isEnabled = true
        requireBinding().imageButtonJourneysResultInverter.isEnabled = true
        ViewUtils.hideAnimated(requireBinding().contentLoadingProgressBarJourneys)
    }

    /**
     * Maps an error to a message. DATE_OUT_OF_BOUNDS has its own message. The four no-origin,
     * no-destination and no-solution cases give the accessible text or the per-tab no-journey
     * text. Anything else, null included, gives the generic error.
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
     * Uses the device position for the focused end. It checks the permission, then the location
     * provider, then the last known location; each missing step opens its system flow and stops
     * there. Only in auto-completion is the position turned into a pick, after which the first
     * suggestion row leaves its loading state.
     */
    fun onMyPositionClick() {
        journeyPrefs?.onSelected(JourneyRouteState.JOURNEYS, AnalyticsAction.TAP, AnalyticsElement.MY_POSITION, ElementType.ITEM)
        if (!JourneyUtils.hasFineLocationPermission(requireContext())) {
            ViewUtils.hideKeyboard(requireView())
            locationPermissionLauncher.launch("android.permission.ACCESS_FINE_LOCATION")
            return
        }
        if (!JourneyUtils.isLocationProviderEnabled(requireContext())) {
            ViewUtils.hideKeyboard(requireView())
            val context = requireContext()
            val onLocationEnabled = { JourneysFragmentAction(this, 2).invoke(); Unit }
            JourneyUtils.checkLocationSettings(context, locationSettingsLauncher, onLocationEnabled)
            return
        }
        getLastLocation(fusedLocationClient, JourneysFragmentAction(this, 4)) { result: Any? ->
            val location = result as Location
            lastLocation = location
            if (getViewModel().currentState == JourneysScreenState.AUTO_COMPLETION) {
                useMyPosition(location)
                val adapter = binding?.recyclerViewJourneysResult?.adapter as? JourneysAdapter
                if (adapter != null) {
                    val items = adapter.autoCompletionItems
                    if (items.isNotEmpty()) {
                        (items.first() as AutoCompletionItemModel).isLoading = false
                        adapter.notifyItemChanged(0)
                    }
                }
            }
        }
    }

    /** Opens the auto-completion with both ends in their fields and the tapped one focused. */
    fun editField(field: JourneysFieldFocus) {
        // focusedField is set before the edit text takes focus. showAutoCompletion(false) records
        // the current state, so when this is called from the results, back returns there.
        focusedField = field
        val request = getViewModel().request
        fillField(requireBinding().clearableEditTextJourneysOrigin, request.departureId, request.departureName, true)
        fillField(requireBinding().clearableEditTextJourneysDestination, request.arrivalId, request.arrivalName, false)
        showAutoCompletion(false)
        if (field == JourneysFieldFocus.DEPARTURE) {
            requireBinding().clearableEditTextJourneysOrigin.focus()
        } else {
            requireBinding().clearableEditTextJourneysDestination.focus()
        }
    }

    /** Moves the requested time by [minutes] from the time asked for, or from now, and searches again. */
    fun shiftDateTime(minutes: Int) {
        val request = getViewModel().request
        // With no time set, the shift starts from now: at 10:00:30, an earlier shift of 15 gives
        // 09:45:30, stored as 09:45:00.
        request.dateTime = withoutSeconds((request.dateTime ?: DateTime.now()).plusMinutes(minutes))
        refreshJourneys()
    }

    /** Shows the tab's journeys, searching them first when the last search did not give them. */
    fun onTabClick(tab: JourneyType) {
        getViewModel().currentTab = tab
        selectTab(tab)
        val model = getViewModel().resultsLiveData.value
        // containsKey is enough here, so a tab searched before with no journeys shows its message
        // again instead of searching once more.
        if (model != null && model.journeys.containsKey(tab)) {
            displayJourneys(model, tab)
        } else {
            showLoading(tab)
            fetchJourneys(tab)
        }
    }

    /** Hands the device's last known location to [onLocation], or runs [onNone] when there is none. */
    fun getLastLocation(client: FusedLocationProviderClient, onNone: () -> Any?, onLocation: (Any?) -> Unit) {
        // A failed task counts as no location, so onNone runs both for a failure and for a null
        // result.
        client.lastLocation.addOnCompleteListener { task ->
            val location = if (task.isSuccessful) task.result else null
            if (location == null) onNone() else onLocation(location)
        }
    }

    /** The end margin of [view], in dp. */
    fun setMarginEnd(view: View, marginEnd: Float) {
        (view.layoutParams as ViewGroup.MarginLayoutParams).marginEnd = dpToPx(marginEnd)
    }

    /** A screen reader announces [view] as a text field. */
    fun setAccessibilityRole(view: View) {
        // The delegate reports the EditText class name for the view, so screen readers describe it
        // as a text field even though the view is another class.
        ViewCompat.setAccessibilityDelegate(view, object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.className = EditText::class.java.name
            }
        })
    }

    /** The suggestions, as the auto-completion search posts them. */
    fun handleAutoCompletion(items: Any?) {
        // Ignored outside auto-completion, so an answer that arrives after leaving that state does
        // not overwrite results or saved rows.
        if (items is List<*> && getViewModel().currentState == JourneysScreenState.AUTO_COMPLETION) {
            (requireBinding().recyclerViewJourneysResult.adapter as JourneysAdapter).setAutoCompletion(items)
        }
    }

    /** The history and favourite journeys, or the empty state when there are none. */
    fun handleSavedJourneys(rows: List<*>?) {
        // Ignored outside the saved journeys state. The rows go through the adapter's
        // setAutoCompletion, the same entry point used for suggestions.
        if (rows == null || getViewModel().currentState != JourneysScreenState.SAVED_JOURNEYS) {
            return
        }
        (requireBinding().recyclerViewJourneysResult.adapter as JourneysAdapter).setAutoCompletion(rows)
        if (rows.isEmpty()) {
            // The message names the favourite journeys only where they are listed (as DeleteHistoryAction words it).
            requireBinding().includeJourneysFavoriteHistoryEmptyState.routeText.setText(
                if (journeyModel.isBikeStationEnabled() && journeyModel.isCyclingEnabled()) R.string.empty_favorites_journeys_or_history else R.string.empty_journeys_history)
            ViewUtils.hide(requireBinding().recyclerViewJourneysResult)
            ViewUtils.show(requireBinding().includeJourneysFavoriteHistoryEmptyState.rootView)
        } else {
            ViewUtils.hide(requireBinding().includeJourneysFavoriteHistoryEmptyState.rootView)
            ViewUtils.showAnimated(requireBinding().recyclerViewJourneysResult)
        }
    }

    /** A favourite address or place fills the focused field as any suggestion does. */
    fun onFavoriteAddressClick(item: AutoCompletionItemModel) = onAutoCompletionClick(item)

    fun onFavoritePlaceClick(item: AutoCompletionItemModel) = onAutoCompletionClick(item)

    /** Removes a place of the search history. */
    fun onAutoCompletionMenuClick(item: AutoCompletionItemModel) {
        // The delete is started and the row removed at once, without waiting for the use case.
        getViewModel().deleteAutoCompletionUseCase(IdParams(item.id))
        removeRow(item)
    }

    /**
     * Deletes the favourite address by id and drops its row; onFavoritePlaceMenuClick does the
     * same for a favourite place.
     */
    fun onFavoriteAddressMenuClick(item: AutoCompletionItemModel) {
        getViewModel().deleteFavoriteAddressUseCase(AddressIdParams(item.id))
        removeRow(item)
    }

    fun onFavoritePlaceMenuClick(item: AutoCompletionItemModel) {
        getViewModel().deleteFavoritePoiUseCase(PoiIdParams(item.id))
        removeRow(item)
    }

    /**
     * Removes the item from the adapter's list by equality and refreshes the list.
     */
    fun removeRow(item: Any) {
        val adapter = requireBinding().recyclerViewJourneysResult.adapter as JourneysAdapter
        adapter.autoCompletionItems.remove(item)
        adapter.refresh()
    }

    /** Searches the favourite's journey; [onDone] ends the row's waiting state. */
    fun onFavoriteJourneyClick(model: FavoriteJourneyModel, onDone: () -> Unit) {
        // onDone runs right after the action is invoked, whatever the action does.
        JourneyItemAction(this, model, 0).invoke()
        onDone()
    }

    fun onFavoriteJourneyMenuClick(model: FavoriteJourneyModel) {
        // The menu's search choice is the same JourneyItemAction that a direct tap runs.
        showFavoriteModal(FavoriteModalMode.MENU, onDeleteClick = JourneyItemAction(this, model, 1), onSearch = JourneyItemAction(this, model, 0))
    }

    fun onHistoryJourneyMenuClick(model: HistoryJourneyModel) {
        showFavoriteModal(FavoriteModalMode.MENU, onDeleteClick = DeleteHistoryAction(this, model, 0), onSearch = DeleteHistoryAction(this, model, 1))
    }

    /**
     * Searches again with the current request. The date label and earlier button are refreshed
     * first, followed by the standard loading state, the transports search and the default tab.
     */
    fun refreshJourneys() {
        requireBinding().materialButtonJourneysDatetime.text = formatDateTime(getViewModel().request.dateTime)
        refreshEarlierButton()
        showLoading()
        fetchJourneys()
        selectDefaultTab()
    }

    companion object {
        /** The journey view models, built with the use cases they run; the preferences screen asks for them too. */
        fun journeyViewModelFactory(context: Context): ViewModelProvider.Factory {
            // The repository gets the application context, which lives as long as the process,
            // rather than this fragment's context.
            val appContext = context.applicationContext
            // Each Provider builds its view model with a new set of dependencies when it is first
            // requested. Within the JourneysViewModel graph, one JourneyConfig, one TileConfig and
            // one JourneyRepository are shared by all the use cases that take them.
            return ViewModelFactory(mapOf<Class<out ViewModel>, Provider<ViewModel>>(
                JourneysViewModel::class.java to Provider<ViewModel> {
                    val history = JourneyConfig()
                    val bookmarks = TileConfig()
                    val journeys = JourneyRepository().apply { this.context = appContext }
                    JourneysViewModel(ClearHistoryUseCase(history), SaveAddressUseCase(bookmarks), DeleteJourneyUseCase(bookmarks),
                        RemoveBookmarkUseCase(bookmarks), ClearHistoryUseCase2(history), PlacesLoader(PlacesSearcher(), history, bookmarks),
                        JourneyFetchUseCase(journeys, 0), LineLiveDataUseCase(LandadorRemoteLoader()), JourneyFetchUseCase(journeys, 1),
                        SuspendUseCase<Any?, Any?>(history, bookmarks), SaveHistoryUseCase(history, 0), SaveHistoryUseCase(history, 1))
                },
                PreferencesViewModel::class.java to Provider<ViewModel> {
                    // One JourneyStore is shared by the three preference use cases.
                    val store = JourneyStore()
                    PreferencesViewModel(PreferencesUseCase(store, 1), PreferencesUseCase(store, 0), PreferencesUseCase(store, 2))
                }))
        }
    }
}
