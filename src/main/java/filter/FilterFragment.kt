/*
 * Shows a checklist of point-of-interest filters grouped under headers, with buttons to go back,
 * select or deselect all, reset and apply. onAttach builds the view model, onCreateView binds the
 * layout's views by hand, and onViewCreated wires observers, styling and listeners before it loads
 * or reuses the preferences. The adapter, the allSelected flag and the two opener callbacks are
 * shared with FilterClickListener and with the view model's observers. The opener's back callback
 * must arrive through the fragment result before any path that closes the screen runs, because
 * back, failure, an empty load and a completed save all call it.
 */
package filter

import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import aroundme.config.AnalyticsScreen
import aroundme.config.FilterAction
import aroundme.config.AroundMeSession
import app.bookmark3.PreferenceActions
import app.bookmark3.PreferencesLoader
import app.filter.model.FilterModel
import app.list.model.FilterItemModel
import app.list.model.PoiFilterModel
import aroundme.config.AnalyticsElement
import aroundme.config.FilterGroup
import aroundme.config.FiltersElement
import app.util.addItemDecorationIfNone
import app.util.applyEdgeEffect
import fonts.FontFamily
import fonts.FontWeight
import app.fragment.PrefsPortraitFragment
import app.ui2.SpacingItemDecoration
import landador.io.Failure
import tint.setTintColor
import views.ViewUtils
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.valratix.mobi.R
import landador.io.AnalyticsAction
import landador.io.ElementType

class FilterFragment : PrefsPortraitFragment() {

    /**
     * This is non-null only between onCreateView and onDestroyView.
     */
    private var _binding: LandadorNearbyFragmentFilterBinding? = null

    /**
     * Reading this while _binding is null throws, because null cannot be cast to the non-null
     * binding type.
     */
    internal val binding: LandadorNearbyFragmentFilterBinding
        get() = _binding as LandadorNearbyFragmentFilterBinding

    /**
     * This is assigned in onViewCreated, so click listeners and observers must not use it before
     * then.
     */
    internal lateinit var filterAdapter: FilterAdapter

    internal lateinit var filterViewModel: FilterViewModel

    /**
     * True when no item is checked and the button reads "select all", whether the select/deselect
     * button cleared the items or updateSelectAllButton was called with false. False when the
     * button reads "deselect".
     */
    internal var allSelected = false

    /**
     * This stays null until the fragment result arrives. In that case a finished save sends
     * nothing to the opener, but the screen still closes.
     */
    internal var handler: ((Any?) -> Unit)? = null

    internal lateinit var onBackPressed: () -> Unit

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Each attach builds a new view model, so a previously loaded list survives only while the
        // fragment stays attached.
        filterViewModel = AroundMeSession.getInstance().aroundMeComponent.let { component ->
            FilterViewModel(
                fetchPoiPreferencesUseCase = PreferencesLoader(component.aroundMeCache.get()),
                savePoiPreferencesUseCase = PreferenceActions(component.aroundMeCache.get(), PreferenceActions.SELECT_CATEGORIES),
            )
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        setStatusBarColor(settings.getPrimary().source)
        lockPortrait()
        val view = inflater.inflate(R.layout.landador_nearby_fragment_filter, container, false)
        // Id of the view being looked up, reported when it is missing from the layout
        var missingId = R.id.image_button_filter_toolbar_back
        // The lookups run in a fixed order and stop at the first missing view, which leaves
        // missingId pointing at that view.
        val backButton = ViewBindings.findChildViewById<ImageButton>(view, R.id.image_button_filter_toolbar_back)
        if (backButton != null) {
            missingId = R.id.material_button_filter_apply
            val applyButton = ViewBindings.findChildViewById<MaterialButton>(view, R.id.material_button_filter_apply)
            if (applyButton != null) {
                missingId = R.id.material_button_filter_reset
                val resetButton = ViewBindings.findChildViewById<MaterialButton>(view, R.id.material_button_filter_reset)
                if (resetButton != null) {
                    missingId = R.id.material_button_more_select_deselect
                    val selectButton =
                        ViewBindings.findChildViewById<MaterialButton>(view, R.id.material_button_more_select_deselect)
                    if (selectButton != null) {
                        missingId = R.id.material_card_view_filter_home
                        // The card view must exist in the layout, but it is not kept in the
                        // binding.
                        if (ViewBindings.findChildViewById<MaterialCardView>(view, R.id.material_card_view_filter_home) != null) {
                            missingId = R.id.recycler_view_filter
                            val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.recycler_view_filter)
                            if (recyclerView != null) {
                                missingId = R.id.text_view_filter_title
                                val titleView = ViewBindings.findChildViewById<TextView>(view, R.id.text_view_filter_title)
                                if (titleView != null) {
                                    // The layout root is cast to ConstraintLayout, so the inflated
                                    // layout must have that root type.
                                    _binding = LandadorNearbyFragmentFilterBinding(
                                        view as ConstraintLayout,
                                        backButton,
                                        applyButton,
                                        resetButton,
                                        selectButton,
                                        recyclerView,
                                        titleView,
                                    )
                                    return binding.root
                                }
                            }
                        }
                    }
                }
            }
        }
        // This is reached only when a lookup failed. getResourceName gives the full
        // "package:type/name" form of the id.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding releases the destroyed view hierarchy. Any binding access after
        // this throws until the view is created again.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Results sent under this key reach the handler only while this fragment's lifecycle is at
        // least started: the opener's callbacks for a save and for going back.
        parentFragmentManager.setFragmentResultListener("aroundMe:tag:FilterFragment", this) { _, bundle ->
            handler = bundle.getSerializable("aroundMe:bundle:onSavePreferences") as (Any?) -> Unit
            onBackPressed = bundle.getSerializable("aroundMe:bundle:onBackPressed") as () -> Unit
        }
        // These observers are bound to the view's lifecycle, so they stop delivering once it ends.
        filterViewModel.errorChannel.observe(viewLifecycleOwner, this::handleFailure)
        // A loaded list goes to handlePreferences, which either fills the adapter or closes the
        // screen.
        filterViewModel.poiPreferences.observe(viewLifecycleOwner, this::handlePreferences)
        // A completed save goes to handleSaveFilters, which notifies the opener and closes the
        // screen.
        filterViewModel.saveStatus.observe(viewLifecycleOwner, this::handleSaveFilters)
        val primary = settings.getPrimary().source
        val secondary = settings.getSecondary().source
        binding.root.setBackgroundColor(secondary)
        binding.imageButtonFilterToolbarBack.apply {
            setTintColor(primary)
            // Code 2 falls into the listener's back branch.
            setOnClickListener(FilterClickListener(this@FilterFragment, 2))
        }
        binding.apply {
            textViewFilterTitle.apply {
                setTypeface(session.getTypeface(this.context, FontFamily.ALPHANUMERIC, FontWeight.SEMI_BOLD))
                setTextColor(primary)
                setText(session.titlesResources.filtersTitle)
                isSelected = true
            }
            materialButtonMoreSelectDeselect.apply {
                setTypeface(session.getTypeface(this.context, FontFamily.ALPHANUMERIC, FontWeight.SEMI_BOLD))
                ViewUtils.setIconTint(this, secondary)
                ViewUtils.setBackgroundTint(this, primary)
                setTextColor(secondary)
                // Starting on "deselect" matches the initial allSelected value of false.
                setText(getString(R.string.deselect))
                setOnClickListener {
                    val filterFragment = this@FilterFragment
                    val allButton = this
                    filterFragment.analyticsHandler?.handle(
                        AnalyticsScreen.FILTERS,
                        AnalyticsAction.TAP,
                        AnalyticsElement.SELECT_DESELECT_ALL,
                        ElementType.BUTTON
                    )
                    // Example: when nothing is checked, the button reads "select all", so this
                    // branch checks every item and switches the label back to "deselect".
                    if (filterFragment.allSelected) {
                        filterFragment.allSelected = false
                        val network = filterFragment.filterAdapter
                        val itemList = network.items
                        // Only FilterItemModel rows are changed; headers are skipped.
                        val unclickableItems = itemList.filterIsInstance<FilterItemModel>()
                        unclickableItems.forEach { it.isChecked = true }
                        network.notifyDataSetChanged()
                        // This runs after the refresh, so the adapter's checked state reflects the
                        // rows just changed.
                        network.updateAnyCheckedState()
                        allButton.setText(filterFragment.getString(R.string.deselect))
                    } else {
                        filterFragment.allSelected = true
                        val network = filterFragment.filterAdapter
                        val itemList = network.items
                        val unclickableItems = itemList.filterIsInstance<FilterItemModel>()
                        unclickableItems.forEach { it.isChecked = false }
                        network.notifyDataSetChanged()
                        network.updateAnyCheckedState()
                        allButton.setText(filterFragment.getString(R.string.select_all))
                    }
                }
            }
            recyclerViewFilter.apply {
                filterAdapter = FilterAdapter(this@FilterFragment).apply {
                    // ALLOW lets the RecyclerView restore its layout state as soon as the adapter
                    // is attached, even though the items may still be loading.
                    stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.ALLOW
                }
                adapter = filterAdapter
                addItemDecorationIfNone(SpacingItemDecoration(1, 4))
                applyEdgeEffect(secondary)
                // This fires an analytics event on every scroll change, not once per gesture.
                setOnScrollChangeListener { _, _, _, _, _ ->
                    val filterFragment = this@FilterFragment
                    val actionHandler = filterFragment.analyticsHandler
                    if (actionHandler != null) {
                        actionHandler.handle(AnalyticsScreen.FILTERS, AnalyticsAction.SCROLL, FiltersElement.FILTERS_LIST, ElementType.LIST)
                    }
                }
            }
            materialButtonFilterReset.apply {
                setTypeface(session.getTypeface(this.context, FontFamily.ALPHANUMERIC, FontWeight.SEMI_BOLD))
                ViewUtils.setIconTint(this, primary)
                ViewUtils.setBackgroundTint(this, secondary)
                strokeColor = ColorStateList.valueOf(primary)
                ViewUtils.setRippleTint(this, primary)
                setTextColor(primary)
                // Code 0 selects the listener's reset branch.
                setOnClickListener(FilterClickListener(this@FilterFragment, 0))
            }
            materialButtonFilterApply.apply {
                setTypeface(session.getTypeface(this.context, FontFamily.ALPHANUMERIC, FontWeight.SEMI_BOLD))
                setTextColor(secondary)
                ViewUtils.setIconTint(this, secondary)
                // Code 1 selects the listener's apply branch.
                setOnClickListener(FilterClickListener(this@FilterFragment, 1))
            }
        }
        // A null value means this view model has loaded nothing yet. Observer kind 0 routes the
        // load result into poiPreferences. A view recreated while the fragment stays attached
        // reuses the list already loaded instead of loading again.
        if (filterViewModel.poiPreferences.value == null) {
            val viewModel = filterViewModel
            viewModel.fetchPoiPreferencesUseCase.callWithCallback("", FilterViewModelObserver(viewModel, 0), null)
        } else {
            filterAdapter.setModels(filterViewModel.poiPreferences.value as List<FilterModel>)
        }
        analyticsHandler?.handle(AnalyticsScreen.FILTERS, AnalyticsAction.SHOW, null, null)
    }

    /** The opener's back callback runs before this screen leaves. */
    fun onBackPressed() {
        // This invokes the callback property of the same name, not this function.
        onBackPressed.invoke()
        clearStack()
    }

    /** A failed load or save is logged and the screen closes. */
    fun handleFailure(failure: Failure) {
        Log.w("Nearby", "Error: ${failure.reason}")
        // This calls the function above, which runs the back callback and clears the stack.
        onBackPressed()
    }

    /** The stored preferences fill the list; with nothing there to filter the screen closes. */
    fun handlePreferences(preferences: List<FilterModel>) {
        if (preferences.isEmpty()) {
            Log.w("Nearby", "Empty loaded preferences")
            onBackPressed()
        } else {
            filterAdapter.setModels(preferences)
        }
    }

    /**
     * The saved selection goes to the opener as the point-of-interest types it shows (the
     * free-floating vehicles have their own request), then the screen closes.
     */
    fun handleSaveFilters(saved: List<FilterModel>) {
        // Example: two non-free-floating items with type ids [1, 2] and [2, 3] give PoiFilterModel
        // for 1, 2 and 3, with the duplicate 2 removed by distinct().
        handler?.invoke(saved.filterIsInstance<FilterItemModel>().filter { it.group != FilterGroup.QUICK_FILTER_FREE_FLOATING }
            .flatMap { it.types }.map { PoiFilterModel(it.id) }.distinct())
        onBackPressed()
    }

    /**
     * `any` reports whether some item is checked. With false, allSelected becomes true and the
     * button offers "select all". Every call, whatever its argument, enables the apply button and
     * paints it in the primary and secondary colours.
     */
    fun updateSelectAllButton(any: Boolean) {
        analyticsHandler?.handle(AnalyticsScreen.FILTERS, AnalyticsAction.TAP, FilterAction.FILTER, ElementType.ITEM)
        allSelected = !any
        binding.materialButtonMoreSelectDeselect.setText(
            if (allSelected) getString(R.string.select_all) else getString(R.string.deselect),
        )
        binding.materialButtonFilterApply.apply {
            setEnabled(true)
            setTextColor(settings.getSecondary().source)
            backgroundTintList = ColorStateList.valueOf(settings.getPrimary().source)
        }
    }
}
