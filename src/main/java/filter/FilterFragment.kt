package filter

import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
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
import aroundme.config.PageState
import aroundme.map.MapSheetPresenter
import app.bookmark3.PreferenceActions
import app.bookmark3.PreferencesLoader
import app.list.model.FilterItemModel
import aroundme.config.AnalyticsElement
import aroundme.config.FiltersElement
import app.util.addItemDecorationIfNone
import app.util.applyEdgeEffect
import app.extensions.observeLifecycle
import app.extensions.setTintColor
import fonts.FontFamily
import fonts.FontWeight
import app.fragment.PrefsPortraitFragment
import app.journey.ui.SpacingItemDecoration
import app.schedule.MultiModeAdapter
import app.subscriptions.DispatchHandler
import views.ViewUtils
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.valratix.mobi.R
import landador.io.AnalyticsAction
import landador.io.ElementType

/**
 * Screen for choosing point-of-interest categories, with select/deselect all, reset, apply and
 * back.
 */
class FilterFragment : PrefsPortraitFragment() {

    private var _binding: MapSheetPresenter? = null

    /**
     * Valid only between onCreateView and onDestroyView. Outside that window _binding is null and
     * the cast throws.
     */
    internal val binding: MapSheetPresenter
        get() = _binding as MapSheetPresenter

    internal lateinit var filterAdapter: MultiModeAdapter

    internal lateinit var filterViewModel: FilterViewModel

    /**
     * True when the toggle button currently offers "select all", that is, when no item is checked.
     */
    internal var allSelected = false

    internal var handler: ((Any?) -> Unit)? = null

    /**
     * Must be set before a back press, otherwise the lateinit access throws.
     */
    internal lateinit var onBackPressed: () -> Unit

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Built in onAttach, so it exists before onViewCreated observes it. A new instance is
        // created on every attach.
        filterViewModel = PageState.appComponent.component().aroundMeComponent.let { component ->
            FilterViewModel(
                fetchPoiPreferencesUseCase = PreferencesLoader(aroundMeCache = component.provider.get()),
                savePoiPreferencesUseCase = PreferenceActions(aroundMeCache = component.provider.get()),
            )
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View? {
        setStatusBarColor(settings.primary.accentColor)
        lockPortrait()
        val view = inflater.inflate(R.layout.landador_nearby_fragment_filter, container, false)
        // Id of the view being looked up, reported when it is missing from the layout
        var missingId = R.id.image_button_filter_toolbar_back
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
                        if (ViewBindings.findChildViewById<MaterialCardView>(view, R.id.material_card_view_filter_home) != null) {
                            missingId = R.id.recycler_view_filter
                            val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.recycler_view_filter)
                            if (recyclerView != null) {
                                missingId = R.id.text_view_filter_title
                                val titleView = ViewBindings.findChildViewById<TextView>(view, R.id.text_view_filter_title)
                                if (titleView != null) {
                                    // Assumes the layout root is a ConstraintLayout.
                                    _binding = MapSheetPresenter(
                                        view as ConstraintLayout,
                                        backButton,
                                        applyButton,
                                        resetButton,
                                        selectButton,
                                        recyclerView,
                                        titleView,
                                    )
                                    // Returns only after every required view was found. Any failed
                                    // lookup drops through to the exception below.
                                    return binding.root
                                }
                            }
                        }
                    }
                }
            }
        }
        // missingId now holds the first view that was not found. For example, if the reset button
        // is absent, it holds material_button_filter_reset.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so destroyed views are not kept alive until the next onCreateView.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Results sent under this key reach the handler only while this fragment's lifecycle is at
        // least started.
        parentFragmentManager.setFragmentResultListener(
            "aroundMe:tag:FilterFragment",
            this,
            DispatchHandler(this, 7),
        )
        // These observers are bound to the lifecycle, so they stop delivering once it ends.
        observeLifecycle(filterViewModel.errorChannel, this::handleFailure)
        observeLifecycle(filterViewModel.poiPreferences, this::handlePreferences)
        observeLifecycle(filterViewModel.saveStatus, this::handleSaveFilters)
        binding.root.setBackgroundColor(settings.primary.backgroundColor)
        binding.view.apply {
            setTintColor(this, settings.primary.textColor)
            // Back arrow uses the listener's fallback branch (2), which reports the tap and
            // navigates back.
            setOnClickListener(FilterClickListener(this@FilterFragment, 2))
        }
        binding.apply {
            val tmp = this@FilterFragment.settings
            label.apply {
                setTypeface(styleProvider.getTypeface(this.context, FontFamily.ALPHANUMERIC, FontWeight.SEMI_BOLD))
                setTextColor(tmp.primary.textColor)
                setText(styleProvider.titlesResources.title)
                ViewUtils.enableMarquee(this)
            }
            cache.apply {
                setTypeface(styleProvider.getTypeface(this.context, FontFamily.ALPHANUMERIC, FontWeight.SEMI_BOLD))
                ViewUtils.setIconTint(this, tmp.primary.textColor)
                ViewUtils.setButtonBackground(this, tmp.primary.buttonBackgroundColor)
                setTextColor(tmp.primary.buttonTextColor)
                // Starts as "deselect", matching allSelected = false.
                setText(getString(R.string.deselect))
                // Kind 27 of app.dispatch.ClickActionListener, the bag of merged lambdas, moved here.
                setOnClickListener {
                    val filterFragment = this@FilterFragment
                    val allButton = this
                    filterFragment.tracker?.track(
                        AnalyticsScreen.FILTERS,
                        AnalyticsAction.TAP,
                        AnalyticsElement.SELECT_DESELECT_ALL,
                        ElementType.BUTTON
                    )
                    // The flag and the checked state move in opposite directions. When allSelected was
                    // true, it becomes false, every FilterItemModel is checked and the button reads
                    // "deselect". Otherwise the flag becomes true, all items are unchecked and the
                    // button reads "select all". Entries that are not FilterItemModel are left
                    // untouched.
                    if (filterFragment.allSelected) {
                        filterFragment.allSelected = false
                        val network = filterFragment.filterAdapter
                        val itemList = network.items as ArrayList<*>
                        val unclickableItems = itemList.filterIsInstance<FilterItemModel>()
                        unclickableItems.forEach { it.isChecked = true }
                        network.notifyDataSetChanged()
                        network.onSelectionChanged()
                        allButton.setText(filterFragment.getString(R.string.deselect))
                    } else {
                        filterFragment.allSelected = true
                        val network = filterFragment.filterAdapter
                        val itemList = network.items as ArrayList<*>
                        val unclickableItems = itemList.filterIsInstance<FilterItemModel>()
                        unclickableItems.forEach { it.isChecked = false }
                        network.notifyDataSetChanged()
                        network.onSelectionChanged()
                        allButton.setText(filterFragment.getString(R.string.select_all))
                    }
                }
            }
            settings.apply {
                filterAdapter = MultiModeAdapter(this@FilterFragment).apply {
                    // ALLOW restores the list's scroll state as soon as the adapter is attached,
                    // without waiting for data.
                    stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.ALLOW
                }
                adapter = filterAdapter
                addItemDecorationIfNone(SpacingItemDecoration(4))
                applyEdgeEffect(tmp.primary.backgroundColor, 0, 14)
                // Kind 4 of app.stations.ScrollChangeListener, the bag of merged lambdas, moved here.
                setOnScrollChangeListener { _, _, _, _, _ ->
                    val filterFragment = this@FilterFragment
                    val actionHandler = filterFragment.analytics
                    if (actionHandler != null) {
                        actionHandler.handle(AnalyticsScreen.FILTERS, AnalyticsAction.SCROLL, FiltersElement.FILTERS_LIST, ElementType.LIST)
                    }
                }
            }
            payload.apply {
                setTypeface(styleProvider.getTypeface(this.context, FontFamily.ALPHANUMERIC, FontWeight.SEMI_BOLD))
                ViewUtils.setIconTint(this, tmp.secondary.textColor)
                ViewUtils.setButtonBackground(this, tmp.secondary.buttonBackgroundColor)
                strokeColor = ColorStateList.valueOf(tmp.secondary.backgroundColor)
                ViewUtils.setRippleColor(this, tmp.secondary.backgroundColor)
                setTextColor(tmp.secondary.backgroundColor)
                // Reset button (action 0), which restores the items from the adapter's extra list.
                setOnClickListener(FilterClickListener(this@FilterFragment, 0))
            }
            extraState.apply {
                setTypeface(styleProvider.getTypeface(this.context, FontFamily.ALPHANUMERIC, FontWeight.SEMI_BOLD))
                setTextColor(tmp.secondary.textColor)
                ViewUtils.setIconTint(this, tmp.secondary.backgroundColor)
                // Apply button (action 1), which saves the current sections.
                setOnClickListener(FilterClickListener(this@FilterFragment, 1))
            }
        }
        // Fetches only when nothing is loaded yet. When the view is recreated under the same view
        // model, the existing list is reused without a reload.
        if (filterViewModel.poiPreferences.value == null) {
            val viewModel = filterViewModel
            viewModel.fetchPoiPreferencesUseCase.execute(onResult = FilterViewModelObserver(viewModel, 0))
        } else {
            filterAdapter.setModels(filterViewModel.poiPreferences.value as List<*>)
        }
        locationService?.handle(AnalyticsScreen.FILTERS, AnalyticsAction.SHOW, null, null)
    }

    override fun onBackPressed() {
        // The caller's callback runs before the default back handling.
        onBackPressed.invoke()
        super.onBackPressed()
    }

    /**
     * any tells whether some item is checked. If one is, the button offers "deselect", otherwise
     * "select all". Any change also enables the apply button and gives it the primary colours.
     */
    fun updateSelectAllButton(any: Boolean) {
        locationService?.handle(AnalyticsScreen.FILTERS, AnalyticsAction.TAP, FilterAction.FILTER, ElementType.ITEM)
        allSelected = !any
        (binding.cache as MaterialButton).setText(
            if (allSelected) getString(R.string.select_all) else getString(R.string.deselect),
        )
        binding.extraState.apply {
            setEnabled(true)
            setTextColor(settings.primary.textColor)
            backgroundTintList = ColorStateList.valueOf(settings.primary.backgroundColor)
        }
    }
}
