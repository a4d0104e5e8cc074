/*
 * Runs the place search screen. Text typed in the field is searched once the user pauses, and
 * results come back through AutoCompletionViewModel as sections that are flattened, sorted by
 * distance when a position is known, given headers and shown in the list. onAttach builds both
 * view models, onCreateView binds the views, and onViewCreated wires the observers, listeners and
 * debounce timer, then loads the history once. Tapping a row saves it to the history, merges it
 * into the matching NearbyViewModel list and passes it to the opener's listener. A history row's
 * menu opens AutoCompletionBottomSheetDialogFragment to delete that row.
 */
package app.nearby.autocomplete

import android.Manifest
import android.content.Context
import android.location.Location
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.aroundme.map.NearbyViewModel
import app.bookmark3.BookmarkedStopsLoader
import app.bookmark3.HistoryUseCase
import app.bookmark3.LocationParams
import app.bookmark3.MapUseCase
import app.bookmark3.PreferenceActions
import app.bookmark3.PreferencesLoader
import app.bookmark3.TokenId
import bindings.AddressItemBinding
import app.domain2.AddressDomain
import app.domain2.PoiDomain
import app.domain2.StopAreaDomain
import app.domain2.StopPointDomain
import app.fragment.PrefsPortraitFragment
import app.list.model.AddressAutoCompletionModel
import app.list.model.HeaderModel
import app.list.model.ListItem
import app.list.model.PoiAutoCompletionModel
import app.list.model.PoiModel
import app.list.model.StationAutoCompletionModel
import app.list.model.StopAreaModel
import app.list.model.StopPointModel
import app.nearby.adapter.AutocompleteAdapter
import app.travel.PlacesLoader
import app.util.addItemDecorationIfNone
import app.util.observe
import app.aroundme2.ScheduleRepository
import app.executor.TransitUtils
import fonts.FontFamily
import fonts.FontWeight
import app.ui2.SpacingItemDecoration
import views.ViewUtils
import aroundme.config.AnalyticsScreen
import aroundme.config.AnalyticsElement
import aroundme.config.AroundMeSession
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.LocationSource
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.card.MaterialCardView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.garlato.landador.sdk.engine.design.component.ClearableEditText
import com.valratix.mobi.R
import kotlin.jvm.internal.Ref
import java.util.Timer
import java.util.TimerTask
import landador.io.AnalyticsAction
import landador.io.ElementType
import landador.io.Failure
import usecase.dragSafe

/**
 * As a LocationSource, this class only stores the listener handed to activate and drops it in
 * deactivate; it never pushes a location to that listener.
 */
class AutoCompletionFragment : PrefsPortraitFragment(), LocationSource {

    private var _binding: AddressItemBinding? = null
    val binding get() = _binding!!

    /**
     * Built in onAttach. The companion functions reach saveToHistoryUseCase through it, and
     * onViewCreated observes its results and errorChannel.
     */
    lateinit var autoCompletionViewModel: AutoCompletionViewModel
    lateinit var nearbyDataViewModel: NearbyViewModel

    /**
     * Set in onViewCreated. search and handleAutoCompletion read lastLocation from it, and onPause
     * removes locationCallback from it, so neither may run before the view exists.
     */
    lateinit var fusedLocationClient: FusedLocationProviderClient
    lateinit var locationCallback: LocationCallback

    /**
     * Written only by activate and deactivate; nothing in this class reads it.
     */
    var lifecycleOwner: LocationSource.OnLocationChangedListener? = null

    /**
     * Stays null when no result was set under the tag. In that case a tap still saves the item,
     * hides the root and clears the stack, but notifies no one.
     */
    var onItemSelectedListener: ((ListItem) -> Unit)? = null

    /**
     * The same Ref the text listener captures, kept so onDestroyView can cancel whichever Timer is
     * current at that moment; null whenever there is no view.
     */
    private var searchTimerRef: Ref.ObjectRef<Timer>? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)

        val component = AroundMeSession.getInstance().aroundMeComponent

        // Both view models are plain objects built on every attach, not taken from a
        // ViewModelProvider, so they exist before onViewCreated observes them.
        autoCompletionViewModel = AutoCompletionViewModel(
            HistoryUseCase(component.autocompleteTriggers.get(), 0),
            PlacesLoader(
                component.placesFetcher.get(),
                ScheduleRepository(),
                component.autocompleteTriggers.get(),
            ),
            HistoryUseCase(component.autocompleteTriggers.get(), 1)
        )

        // onAutoCompletionItemClick writes into this model's poi, stop area and stop point
        // LiveData.
        nearbyDataViewModel = NearbyViewModel(
            PreferenceActions(component.aroundMeCache.get(), 0),
            PreferenceActions(component.aroundMeCache.get(), 1),
            MapUseCase(component.aroundMeRepository.get(), 1),
            MapUseCase(component.aroundMeRepository.get(), 2),
            BookmarkedStopsLoader(
                ScheduleRepository(),
                component.aroundMeRepository.get(),
                0,
            ),
            BookmarkedStopsLoader(
                ScheduleRepository(),
                component.aroundMeRepository.get(),
                1,
            ),
            PreferencesLoader(component.aroundMeCache.get()),
            PreferenceActions(component.aroundMeCache.get(), 2),
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // The status bar here, and the background and field text in onViewCreated, all take the
        // primary colour from settings.
        setStatusBarColor(settings.getPrimary().source)

        lockPortrait()

        val rebindBinding = inflater.inflate(
            R.layout.landador_nearby_fragment_autocompletion, container, false
        )
        // Required views are checked one by one, and a missing one throws with its id's name. The
        // card, header frame and home card are checked for presence only and are not kept in the
        // binding.
        val findViewById =
            ViewBindings.findChildViewById(rebindBinding, R.id.card_view_autocomplete_search) as CardView?
        if (findViewById == null) {
            throw NullPointerException(
                "Missing required view with ID: ${
                    rebindBinding.resources.getResourceName(R.id.card_view_autocomplete_search)
                }"
            )
        }

        val clearableEditTextAutocompleteSearch =
            ViewBindings.findChildViewById(rebindBinding, R.id.clearable_edit_text_autocomplete_search) as ClearableEditText?
        if (clearableEditTextAutocompleteSearch == null) {
            throw NullPointerException(
                "Missing required view with ID: ${
                    rebindBinding.resources.getResourceName(R.id.clearable_edit_text_autocomplete_search)
                }"
            )
        }

        val floatingActionButtonAutocompleteBack =
            ViewBindings.findChildViewById(rebindBinding, R.id.floating_action_button_autocomplete_back) as FloatingActionButton?
        if (floatingActionButtonAutocompleteBack == null) {
            throw NullPointerException(
                "Missing required view with ID: ${
                    rebindBinding.resources.getResourceName(R.id.floating_action_button_autocomplete_back)
                }"
            )
        }

        val frameLayoutAutocompleteHeader =
            ViewBindings.findChildViewById(rebindBinding, R.id.frame_layout_autocomplete_header) as FrameLayout?
        if (frameLayoutAutocompleteHeader == null) {
            throw NullPointerException(
                "Missing required view with ID: ${
                    rebindBinding.resources.getResourceName(R.id.frame_layout_autocomplete_header)
                }"
            )
        }

        val materialCardViewAutocompleteHome =
            ViewBindings.findChildViewById(rebindBinding, R.id.material_card_view_autocomplete_home) as MaterialCardView?
        if (materialCardViewAutocompleteHome == null) {
            throw NullPointerException(
                "Missing required view with ID: ${
                    rebindBinding.resources.getResourceName(R.id.material_card_view_autocomplete_home)
                }"
            )
        }

        val recyclerViewAutocomplete =
            ViewBindings.findChildViewById(rebindBinding, R.id.recycler_view_autocomplete) as RecyclerView?
        if (recyclerViewAutocomplete == null) {
            throw NullPointerException(
                "Missing required view with ID: ${
                    rebindBinding.resources.getResourceName(R.id.recycler_view_autocomplete)
                }"
            )
        }

        val textViewAutocompleteEmptyState =
            ViewBindings.findChildViewById(rebindBinding, R.id.text_view_autocomplete_empty_state) as TextView?
        if (textViewAutocompleteEmptyState == null) {
            throw NullPointerException(
                "Missing required view with ID: ${
                    rebindBinding.resources.getResourceName(R.id.text_view_autocomplete_empty_state)
                }"
            )
        }

        // The binding keeps just the root, the search field, the back button, the list and the
        // empty-state text.
        _binding = AddressItemBinding(
            rebindBinding as ConstraintLayout,
            clearableEditTextAutocompleteSearch,
            floatingActionButtonAutocompleteBack,
            recyclerViewAutocomplete,
            textViewAutocompleteEmptyState,
            7,
        )

        // Returns the same root stored in the binding; the cast holds because that root was cast
        // to ConstraintLayout when the binding was built.
        return binding.mainLayout as ConstraintLayout
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Cancelling the current Timer stops a debounced search that has not fired yet. A task
        // already running is still stopped by the _binding check inside its posted block.
        searchTimerRef?.element?.cancel()
        searchTimerRef = null
        _binding = null
    }

    override fun onPause() {
        // Removes the callback before the superclass pause. Both lateinit fields must already be
        // set by onViewCreated, or this throws UninitializedPropertyAccessException.
        fusedLocationClient.removeLocationUpdates(locationCallback)

        super.onPause()
    }

    /**
     * The layout manager and adapter are set before the initial search at the end, because
     * showItems casts the list's adapter to AutocompleteAdapter.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Auto completion results: the opener's callback, set as the item-selected listener.
        parentFragmentManager.setFragmentResultListener("aroundMe:tag:AutoCompleteFragment", this) { _, bundle ->
            @Suppress("UNCHECKED_CAST")
            onItemSelectedListener = bundle.getSerializable("aroundMe:bundle:onAutoCompletionClick") as ((ListItem) -> Unit)?
        }

        // Reassigned on every view creation, replacing any earlier client and callback. Nothing
        // here requests updates with the callback; it is handed back at pause.
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(requireContext())
        locationCallback = object : LocationCallback() {}

        // Autocompletion
        observe(autoCompletionViewModel.errorChannel, ::handleFailure)
        // Results arrive as a pair: a flag asking for the history header, and a map of sections
        // whose values become the rows.
        observe(autoCompletionViewModel.results, ::handleAutoCompletion)

        // View configuration
        val mainLayout = binding.mainLayout as ConstraintLayout
        mainLayout.setBackgroundColor(settings.getPrimary().source)

        val backButton = binding.backButton as FloatingActionButton
        backButton.setOnClickListener {
            closeSearch(this, backButton)
        }

        val searchEditText = binding.searchEditText as ClearableEditText
        // Both the text listener and searchTimerRef hold this one Ref, so each sees the Timer the
        // listener most recently swapped in.
        val timerRef = Ref.ObjectRef<Timer>()
        timerRef.element = Timer()
        searchTimerRef = timerRef
        // When getTypeface gives null, the field keeps its own font; the empty-state text below
        // takes the value as it comes, null included.
        session.getTypeface(searchEditText.context, FontFamily.ALPHANUMERIC, FontWeight.REGULAR)?.let {
            searchEditText.setFont(it)
        }
        ClearableEditText.showKeyboard(searchEditText)

        searchEditText.textColor = settings.getPrimary().source
        // The search runs 300 ms after
        // the last keystroke; tracking fires on every keystroke.
        searchEditText.setAfterTextChangedListener { text ->
            timerRef.element.cancel()
            // Each change cancels the previous Timer and schedules a fresh one, so only text left
            // alone for 300 ms is searched. For example, keys at 0, 100 and 200 ms cancel the
            // first two timers, and one search for the full text runs at about 500 ms. Analytics,
            // by contrast, is sent for every change.
            val timer = Timer()
            timerRef.element = timer
            timer.schedule(object : TimerTask() {
                override fun run() {
                    // The TimerTask runs on the Timer's own thread, so post moves the search onto
                    // the view's UI thread. The _binding check skips it when the view was
                    // destroyed while the task was pending.
                    searchEditText.post { if (_binding != null) search(text) }
                }
            }, 300L)
            analyticsHandler?.handle(AnalyticsScreen.SEARCH, AnalyticsAction.EDIT, AnalyticsElement.SEARCH, ElementType.FIELD)
        }
        // Clearing the field calls the no-argument search at once, the same call search makes for
        // empty text, without the 300 ms wait.
        searchEditText.setOnClearText { autoCompletionViewModel.search() }
        searchEditText.setOnFocusChangeListener { hasFocus: Boolean ->
            if (hasFocus) {
                analyticsHandler?.handle(AnalyticsScreen.SEARCH, AnalyticsAction.TAP, AnalyticsElement.SEARCH, ElementType.FIELD)
            }
        }

        val recyclerView = binding.recyclerView as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)

        val onItemClick = { item: ListItem -> onAutoCompletionItemClick(this, item) }
        val onItemMenuClick = { item: ListItem -> onAutoCompletionItemMenuClick(item) }

        recyclerView.adapter = AutocompleteAdapter(onItemClick, onItemMenuClick)
        recyclerView.addItemDecorationIfNone(SpacingItemDecoration(1, 4))

        val emptyStateText = binding.emptyStateText as TextView
        emptyStateText.typeface =
            session.getTypeface(emptyStateText.context, FontFamily.ALPHANUMERIC, FontWeight.REGULAR)

        // Fills the list before anything is typed, using the same no-argument search that empty
        // text triggers.
        autoCompletionViewModel.search()

        analyticsHandler?.handle(AnalyticsScreen.SEARCH, AnalyticsAction.SHOW, null, null)
    }

    override fun deactivate() {
        lifecycleOwner = null
    }

    /**
     * Keeps the map's listener until deactivate clears it.
     */
    override fun activate(listener: LocationSource.OnLocationChangedListener) {
        lifecycleOwner = listener
    }

    /**
     * The words typed, searched: near the
     * user's last position when location is allowed; an empty field gives the history.
     */
    fun search(text: String) {
        // The empty-state text is hidden at the start of every search; only an empty result from
        // handleAutoCompletion shows it again.
        ViewUtils.hide(binding.emptyStateText)
        val context = requireContext()
        // Either permission is enough; 0 is PackageManager.PERMISSION_GRANTED.
        val allowed = context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == 0 ||
            context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == 0
        if (text.isEmpty()) {
            autoCompletionViewModel.search()
        } else if (allowed) {
            // lastLocation completes asynchronously. A failed task or a null result still searches
            // the text, just without a position.
            fusedLocationClient.lastLocation.addOnCompleteListener { task ->
                val location = if (task.isSuccessful) task.result else null
                autoCompletionViewModel.search(text, location?.let { LatLng(it.latitude, it.longitude) })
            }
        } else {
            autoCompletionViewModel.search(text)
        }
    }

    /**
     * A history row's menu: its sheet,
     * whose delete removes the row from the history, then the history is asked again.
     */
    fun onAutoCompletionItemMenuClick(item: ListItem) {
        // Only the three autocompletion models have an id here, and any other row returns without
        // a sheet. A station uses its stop point's id when it has one, otherwise its stop area's
        // id.
        val id = when (item) {
            is AddressAutoCompletionModel -> item.address.id
            is PoiAutoCompletionModel -> item.poi.id
            is StationAutoCompletionModel -> item.stopPoint?.id ?: item.stopArea.id
            else -> return
        }
        // The trailing Unit makes this lambda a () -> Unit, the type the sheet casts the result
        // back to. Its completion callback searches again only while this fragment's view still
        // exists.
        val onDeleteClick = {
            autoCompletionViewModel.deleteFromHistoryUseCase("", { _: Any? -> if (_binding != null) autoCompletionViewModel.search() }, TokenId(id))
            Unit
        }
        val bottomSheet = AutoCompletionBottomSheetDialogFragment()
        // The delete action is stored under the tag the sheet is shown with, before show(): the
        // manager keeps a result until the sheet registers its listener for that key.
        childFragmentManager.setFragmentResult(
            "nearby:tag:AutoCompletionModalBottomSheetDialogFragment",
            bundleOf("nearby:bundle:onDeleteClick" to onDeleteClick)
        )
        // Showing on childFragmentManager makes that manager the sheet's parentFragmentManager,
        // which is where the sheet registers its listener for this tag.
        bottomSheet.show(childFragmentManager, "nearby:tag:AutoCompletionModalBottomSheetDialogFragment")
    }

    /** A failed search: logged. */
    fun handleFailure(failure: Failure) {
        Log.w("AroundMe", "Error when fetching auto completion: $failure")
    }

    /**
     * The sections of a search: none shows the empty text; otherwise the rows
     * under their headers, each section sorted by distance when the user's position is known.
     */
    fun handleAutoCompletion(result: Pair<Boolean, Map<Int, List<Any>>>) {
        val recyclerView = binding.recyclerView as RecyclerView
        // An empty section map hides the list and shows the empty text, returning before any
        // location lookup.
        if (result.second.isEmpty()) {
            ViewUtils.hide(recyclerView)
            ViewUtils.show(binding.emptyStateText)
            return
        }
        val context = requireContext()
        val allowed = context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == 0 ||
            context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == 0
        if (allowed) {
            // With permission, the rows are drawn when lastLocation completes, which can be after
            // this method returns; the _binding check drops them if the view has gone by then.
            // Without permission they are drawn at once, in the order the sections gave them.
            fusedLocationClient.lastLocation.addOnCompleteListener { task ->
                val location = if (task.isSuccessful) task.result else null
                if (_binding != null) showItems(recyclerView, result, location)
            }
        } else {
            showItems(recyclerView, result, null)
        }
        // The list is shown straight away. While a location lookup is pending, it can still hold
        // the previous rows.
        ViewUtils.show(recyclerView)
    }

    private fun showItems(recyclerView: RecyclerView, result: Pair<Boolean, Map<Int, List<Any>>>, location: Location?) {
        // Sections follow the map's iteration order. Within each one, non-ListItem entries are
        // dropped and, when there is a location, rows are sorted nearest first with a stable sort.
        // For example, rows at 900, 120 and 400 m become 120, 400, 900. Rows of other types count
        // as 0 and rise to the top of their section.
        val items = result.second.values.flatMap { section ->
            val rows = section.filterIsInstance<ListItem>()
            if (location == null) rows else rows.sortedBy { distanceTo(location, it) }
        }
        val adapter = recyclerView.adapter as AutocompleteAdapter
        // The adapter's list is replaced in place, then every row is drawn again.
        adapter.items.clear()
        // Headers are added after sorting, so each header lands just above the first row of its
        // kind in the final order.
        adapter.items.addAll(addSectionHeaders(ArrayList(items), result.first))
        adapter.userLocation = location
        adapter.notifyDataSetChanged()
    }

    /**
     * Gives the straight-line distance in metres, which Location.distanceBetween writes into the
     * first slot of the array. A station measures to its stop point when present, otherwise to its
     * stop area.
     */
    private fun distanceTo(location: Location, item: ListItem): Float {
        val coords = when (item) {
            is AddressAutoCompletionModel -> item.address.coords
            is PoiAutoCompletionModel -> item.poi.coords
            is StationAutoCompletionModel -> item.stopPoint?.coords ?: item.stopArea.coords
            else -> return 0f
        }
        val distance = FloatArray(1)
        Location.distanceBetween(location.latitude, location.longitude, coords.latitude, coords.longitude, distance)
        return distance[0]
    }

    companion object {

        /**
         * Logs the back tap, hides the back button, empties the field and pops out its clear
         * button if it has one, then clears the stack.
         */
        @JvmStatic
        fun closeSearch(
            fragment: AutoCompletionFragment,
            backButton: FloatingActionButton
        ) {
            fragment.analyticsHandler?.handle(
                AnalyticsScreen.SEARCH,
                AnalyticsAction.TAP,
                AnalyticsElement.BACK,
                ElementType.BUTTON,
            )

            ViewUtils.hide(backButton)

            val searchEdit = fragment.binding.searchEditText as ClearableEditText
            searchEdit.clear()
            searchEdit.clearButton?.apply {
                ViewUtils.hideAnimated(this, R.anim.landador_pop_out)
            }

            fragment.clearStack()
        }

        @JvmStatic
        fun onAutoCompletionItemClick(
            fragment: AutoCompletionFragment,
            clickedItem: ListItem
        ) {
            // A row whose getClickable() is true is logged as a history tap; any other row is
            // logged as a result tap.
            fragment.analyticsHandler?.handle(
                AnalyticsScreen.SEARCH,
                AnalyticsAction.TAP,
                if (clickedItem.getClickable()) AnalyticsElement.HISTORY else AnalyticsElement.RESULT,
                ElementType.ITEM
            )

            // Each of the three branches hands a domain copy of the tapped item to
            // saveToHistoryUseCase through dragSafe, with null and 6. The poi and station branches
            // also merge the item into a NearbyViewModel list first. Other ListItem types skip all
            // of this and only reach the listener and the clear below.
            when (clickedItem) {
                is AddressAutoCompletionModel -> {
                    with(clickedItem.address) {
                        dragSafe(
                            fragment.autoCompletionViewModel.saveToHistoryUseCase,
                            LocationParams(
                                AddressDomain(
                                    houseNumber = houseNumber,
                                    coords = coords,
                                    city = city,
                                    id = id,
                                    label = label,
                                    name = name,
                                    postalCode = postalCode
                                )
                            ),
                            null,
                            6
                        )
                    }
                }
                is PoiAutoCompletionModel -> {
                    with(fragment.nearbyDataViewModel) {
                        // The current list is changed in place: the poi is appended, then
                        // duplicates by id are removed, keeping the first occurrence. An
                        // already-listed poi therefore keeps its old entry and place; for example,
                        // ids [a, b] plus b stay [a, b], while adding c gives [a, b, c]. With no
                        // list yet, a one-item list is created.
                        var pois = poisLiveData.value as MutableList<PoiModel>?
                        if (pois != null) {
                            pois.add(clickedItem.poi)
                            val distinctPois = pois.distinctBy { it.id }
                            pois.clear()
                            pois.addAll(distinctPois)
                        } else {
                            pois = arrayListOf(clickedItem.poi)
                        }

                        // setValue must run on the main thread, which holds here because this path
                        // starts from a row click.
                        poisLiveData.setValue(pois)
                    }
                    with(clickedItem.poi) {
                        dragSafe(
                            fragment.autoCompletionViewModel.saveToHistoryUseCase,
                            LocationParams(
                                poi = PoiDomain(
                                    AddressDomain(
                                        houseNumber = address.houseNumber,
                                        coords = address.coords,
                                        city = address.city,
                                        id = address.id,
                                        label = address.label,
                                        name = address.name,
                                        postalCode = address.postalCode
                                    ),
                                    null,
                                    coords,
                                    id,
                                    name,
                                    providerId,
                                    status,
                                    type,
                                    typeId
                                )
                            ),
                            null,
                            6
                        )
                    }
                }
                is StationAutoCompletionModel -> {
                    val stopArea = clickedItem.stopArea
                    val stopPoint = clickedItem.stopPoint
                    // A station without a stop point is merged into the stop area list; one with a
                    // stop point goes into the stop point list only. Both use the same
                    // append-then-dedupe-by-id step as the pois.
                    if (stopPoint == null) {
                        with(fragment.nearbyDataViewModel) {
                            var stopAreas = stopAreasLiveData.value as MutableList<StopAreaModel>?
                            if (stopAreas != null) {
                                stopAreas.add(stopArea)
                                val distinctStopAreas = stopAreas.distinctBy { it.id }
                                stopAreas.clear()
                                stopAreas.addAll(distinctStopAreas)
                            } else {
                                stopAreas = arrayListOf(stopArea)
                            }

                            stopAreasLiveData.setValue(stopAreas)
                        }
                    } else {
                        with(fragment.nearbyDataViewModel) {
                            var stopPoints = stopPointsLiveData.value as MutableList<StopPointModel>?
                            if (stopPoints != null) {
                                stopPoints.add(stopPoint)
                                val distinctStopPoints = stopPoints.distinctBy { it.id }
                                stopPoints.clear()
                                stopPoints.addAll(distinctStopPoints)
                            } else {
                                stopPoints = arrayListOf(stopPoint)
                            }

                            stopPointsLiveData.setValue(stopPoints)
                        }
                    }

                    // The stop area domain is built in both cases: it is saved as the station
                    // itself and also set as the parent of the stop point domain. Its lines are
                    // the lines of all its transports, flattened and converted by TransitUtils.
                    val stopAreaDomain = StopAreaDomain(
                        coords = stopArea.coords,
                        id = stopArea.id,
                        label = stopArea.label,
                        name = stopArea.name,
                        bookmarks = ArrayList(),
                        lines = TransitUtils.toTravelSections(stopArea.transports.flatMap { it.lines }),
                    )

                    dragSafe(
                        fragment.autoCompletionViewModel.saveToHistoryUseCase,
                        LocationParams(
                            stopArea = stopAreaDomain,
                            stopPoint = stopPoint?.let {
                                // A stop point without a transport contributes an empty line list.
                                StopPointDomain(
                                    it.coords,
                                    it.id,
                                    it.label,
                                    it.name,
                                    TransitUtils.toTravelSections(it.transport?.lines.orEmpty()),
                                    stopAreaDomain
                                )
                            }
                        ),
                        null,
                        6
                    )
                }
            }

            // Called after the history save and the list merge above, then the root is hidden and
            // the stack cleared.
            fragment.onItemSelectedListener?.invoke(clickedItem)

            val backgroundLayout = fragment.binding.mainLayout as ConstraintLayout
            ViewUtils.hide(backgroundLayout)

            fragment.clearStack()
        }

        @JvmStatic
        fun addSectionHeaders(
            list: ArrayList<ListItem>,
            showHeaderHistory: Boolean
        ): ArrayList<ListItem> {
            // Works on a copy, so the caller's list is unchanged. With the flag set, a single
            // history header goes on top. Otherwise a header goes just before the first address,
            // the first poi, the first station without a stop point and the first with one, each
            // found in the list as it grows. For example, [a1, a2, p1, s1] becomes [Addresses, a1,
            // a2, Places, p1, Stations, s1]. A kind whose rows are not contiguous still gets only
            // one header.
            val mutableList = list.toMutableList() as ArrayList<ListItem>
            if (showHeaderHistory) {
                val header = HeaderModel(R.string.history)
                mutableList.add(0, header)
            } else {
                val addressItem =
                    mutableList.firstOrNull { listItem -> listItem is AddressAutoCompletionModel } as? AddressAutoCompletionModel
                if (addressItem != null) {
                    val headerAddresses = HeaderModel(R.string.addresses)
                    mutableList.add(
                        mutableList.indexOf(addressItem),
                        headerAddresses
                    )
                }

                val poiItem =
                    mutableList.firstOrNull { listItem -> listItem is PoiAutoCompletionModel } as? PoiAutoCompletionModel
                if (poiItem != null) {
                    val headerPois = HeaderModel(R.string.places)
                    mutableList.add(
                        mutableList.indexOf(poiItem), headerPois
                    )
                }

                // Stations are split by whether stopPoint is null, the same split
                // onAutoCompletionItemClick uses to pick the stop area or the stop point list.
                val addressTransportItem =
                    mutableList.firstOrNull { listItem -> listItem is StationAutoCompletionModel && listItem.stopPoint == null } as? StationAutoCompletionModel
                if (addressTransportItem != null) {
                    val headerPoints = HeaderModel(R.string.stations)
                    mutableList.add(
                        mutableList.indexOf(addressTransportItem),
                        headerPoints
                    )
                }

                val pointTransportItem =
                    mutableList.firstOrNull { listItem -> listItem is StationAutoCompletionModel && listItem.stopPoint != null } as? StationAutoCompletionModel
                if (pointTransportItem != null) {
                    // Both station kinds use R.string.stations, so a list holding stations with
                    // and without stop points shows that header twice.
                    val headerStations = HeaderModel(R.string.stations)
                    mutableList.add(
                        mutableList.indexOf(pointTransportItem),
                        headerStations
                    )
                }

            }
            return mutableList
        }
    }

}
