package com.garlato.landador.sdk.ui.schedule.presentation.ui.lines

import landador.io.AnalyticsAction
import landador.io.ElementType
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageButton
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import android.widget.AdapterView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import base.ScheduleBaseFragment
import app.bookmark.LineBookmark
import app.bookmark.StationBookmark
import app.ui.color.UiColor
import landador.io.Failure
import com.garlato.landador.sdk.ui.schedule.databinding.LandadorScheduleFragmentLinesBinding
import app.transit.AutoCompletionModel
import app.transit.FavoriteNextDeparturesModel
import app.transit.FavoriteStationModel
import app.transit.LineModel
import app.transit.NetworkModel
import app.transit.StationModel
import app.schedule.ScheduleAdapter
import app.schedule.FavoriteAdapter
import app.schedule.NetworkFilterAdapter
import app.dispatch.LinesClickListener
import app.dispatch.SearchViewModel
import app.schedule.PagerLinesAdapter
import app.schedule.PagerState
import com.valratix.mobi.R
import app.ui2.SpacingItemDecoration
import app.util.JourneyUtils
import app.util.addItemDecorationIfNone
import views.setIndeterminateTint
import app.util.applyEdgeEffect
import helpers.categoryId
import androidx.core.os.BundleCompat
import views.tint
import helpers.toFilterModels
import app.util.observe
import app.params.DatabaseIdParams
import app.params.StopQuery
import app.params.ScreenParams
import app.base.BaseViewModel.Companion.generateUuid
import resourceproviders.ResourceHelpers
import resources.ResourceHelper
import schedule.model.AnalyticsCategory
import schedule.model.SessionHolder
import schedule.model.ScheduleType
import app.stations.StationsFragment
import app.aroundme.ui.TimetableFragment
import fonts.FontFamily
import fonts.FontWeight
import views.computeTextColor
import views.ViewUtils
import views.fadeIn
import views.fadeOut
import views.hide
import androidx.core.view.ViewCompat
import views.show
import java.util.Timer
import kotlin.concurrent.timerTask
import androidx.transition.ChangeBounds
import androidx.transition.Fade
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet

/**
 * Navigates by replacing the activity's container, found from this fragment's view, with a
 * StationsFragment or TimetableFragment that is added to the back stack.
 */
internal class LinesFragment : ScheduleBaseFragment() {

    /* Dependencies */

    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Assigned only on the normal path of onViewCreated, not when the bookmark shortcut returns
     * early, so reading it on that path throws UninitializedPropertyAccessException.
     */
    lateinit var resourceHelper: ResourceHelper

    /* Properties */

    private var showBack = false

    /**
     * Pager positions are shifted by this amount relative to configuration.transportCategories. It is 1 when the
     * favorites page takes position 0, else 0. With favorites shown, pager position 2 maps to
     * configuration.transportCategories[1].
     */
    internal var pagerOffset = 0

    /**
     * Holds a physical mode id, not a display name: it is the single entry of the lines filter
     * sent by loadDepartures, and updatePagerItem matches it against each pager's physicalModeId.
     * It stays empty until a page or subcategory is selected.
     */
    internal var currentLineName: String = ""

    /**
     * Kept so that onAutoCompletionMenuItemClick can ask again for the same query after deleting a
     * history entry.
     */
    private var searchText: String = ""

    /**
     * Replaced on every text change and cancelled in onDestroyView, so no pending autocompletion
     * task outlives the view.
     */
    private var searchTimer: Timer? = null

    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var _binding: LandadorScheduleFragmentLinesBinding? = null

    /**
     * The cast throws when _binding is null, so any access outside the view's lifetime fails
     * instead of silently doing nothing.
     */
    internal val binding: LandadorScheduleFragmentLinesBinding
        get() = _binding as LandadorScheduleFragmentLinesBinding

    /**
     * Created lazily with viewModelFactory, so the first access must come after onAttach has
     * assigned the factory.
     */
    internal val viewModel: SearchViewModel by viewModels { viewModelFactory }

    /* Lifecycle */

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The !! throws if SessionHolder has no component yet, so the session must be set up
        // before this fragment attaches.
        viewModelFactory = SessionHolder.instance.component!!.providesViewModelFactory()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        applyEdgeToEdge()
        // The status bar takes the dark shade of the primary colour, while the root view later
        // takes the plain primary colour.
        setStatusBarColor(theme.requirePrimary().darkShade)
        _binding = LandadorScheduleFragmentLinesBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Restarts polling only when bookmarks were already loaded, are non-empty and the
     * configuration has next departures. The first start after loading happens in
     * handleFavoriteStations instead.
     */
    override fun onResume() {
        // Restart polling
        if (!(viewModel.stationBookmarksLiveData.value as List<*>?).isNullOrEmpty() && configuration.hasNextDepartures()) {
            viewModel.startPolling()
        }
        super.onResume()
    }

    /**
     * Hides the keyboard and stops both the polling task and its timer, so no departures are
     * requested while the screen is not visible.
     */
    override fun onPause() {
        ViewUtils.hideKeyboard(requireActivity().window.decorView)
        viewModel.pollingTask?.cancel()
        viewModel.pollingTask = null
        viewModel.pollingTimer?.cancel()
        super.onPause()
    }

    /**
     * Stops polling and any pending search task before super runs, then drops the binding last.
     */
    override fun onDestroyView() {
        viewModel.pollingTask?.cancel()
        viewModel.pollingTask = null
        viewModel.pollingTimer?.cancel()
        searchTimer?.cancel()
        super.onDestroyView()
        _binding = null
    }

    /**
     * The departures screen replaces this view, but the fragment stays on the back stack. Its view
     * is created again on return, which is why the bookmark arguments are consumed below.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        /* Open the departures directly when a line and a station bookmark are passed */
        val lineBookmark: LineBookmark? = BundleCompat.getParcelable(requireArguments(), "schedule:arg:lineBookmark", LineBookmark::class.java)
        // Both bookmarks must be present for the shortcut; with only one of them the normal lines
        // screen is built.
        val stationBookmark: StationBookmark? = BundleCompat.getParcelable(requireArguments(), "schedule:arg:stationBookmark", StationBookmark::class.java)
        if (lineBookmark != null && stationBookmark != null) {
            // The network is rebuilt from just the bookmark's id and name.
            val network = NetworkModel(id = lineBookmark.networkId, defaultName = lineBookmark.networkName)
            // The colour is parsed through UiColor, and the text colour is derived from the
            // bookmark's colour and its optional text colour.
            val lineModel = LineModel(
                id = lineBookmark.id,
                code = lineBookmark.code,
                color = UiColor(lineBookmark.color).color,
                textColor = computeTextColor(lineBookmark.color, lineBookmark.textColor),
                commercialModeId = lineBookmark.commercialModeId,
                commercialModeName = lineBookmark.commercialModeName,
                physicalModeId = lineBookmark.physicalMode,
                network = network
            )
            // City and region are filled with empty strings, and the label reuses the name.
            val stationModel = StationModel(
                id = stationBookmark.stopAreaId,
                name = stationBookmark.name,
                label = stationBookmark.name,
                city = "",
                region = "",
                coords = stationBookmark.coords
            )
            // Open the departures immediately, back is handled by the caller.
            openDeparturesFromStation(lineModel, stationModel, true)
            // Once: the view made again when the departures are closed (back, a tab tapped) is the lines screen.
            requireArguments().remove("schedule:arg:lineBookmark")
            requireArguments().remove("schedule:arg:stationBookmark")
            // Skips observers, resourceHelper and pager setup, because this view is about to be
            // replaced by the departures screen.
            return
        }
        resourceHelper = ResourceHelpers.from(requireContext())

        // Every failure sent on the error channel turns the current page into an error state (see
        // handleFailure).
        observe(viewModel.errorChannel, ::handleFailure)
        observe(viewModel.autoCompletionLiveData) {
            // The LiveData value is cast without a check to a pair of results and a flag that
            // hides the empty-state text.
            val (items, hideEmptyState) = it as Pair<List<AutoCompletionModel>, Boolean>
            showAutoCompletionResults(items, hideEmptyState)
        }
        observe(viewModel.linesLiveData) { handleDeparturesRefresh(it as FavoriteNextDeparturesModel) }
        // Each event carries a result page number and a category id and redraws that category's
        // pager item.
        observe(viewModel.updatedCategory) { (page, categoryId) -> updatePagerItem(page, categoryId) }
        observe(viewModel.stationBookmarksLiveData) { handleFavoriteStations(it as List<FavoriteStationModel>) }
        observe(viewModel.networksLiveData) { handleNetworks(it as List<NetworkModel>) }

        // getBoolean returns false when the key is missing, so the back button stays hidden by
        // default.
        showBack = requireArguments().getBoolean("schedule:arg:showBack")
        // Read here but acted on only at the end of onViewCreated, after the pager has been set
        // up.
        val showDirectlyAutoCompletion = requireArguments().getBoolean("schedule:arg:showDirectlyAutoCompletion")
        /* Initialise view */
        binding.root.setBackgroundColor(theme.requirePrimary().color)
        SessionHolder.instance
        // The drawer menu button is always hidden on this screen.
        binding.imageButtonLinesDrawerMenu.hide()
        /* Back button & header title */
        binding.imageButtonLinesBack.apply {
            // Without showBack the back button stays hidden, until setSearchMode shows it to leave
            // search.
            if (showBack) {
                tint(theme.requirePrimary().contrastTextColor)
                setOnClickListener { onBackPressed() }
                show()
            } else {
                hide()
            }
        }
        binding.textViewLinesTitle.apply {
            typeface = configuration.loadTypeface(context, FontFamily.ALPHANUMERIC, FontWeight.SEMI_BOLD)
            setTextColor(theme.requirePrimary().contrastTextColor)
            ViewCompat.setAccessibilityHeading(this, true)
        }
        // The card and its text view both go to LinesClickListener, each with its own integer
        // code.
        binding.cardViewLinesSearch.setOnClickListener(LinesClickListener(this, 1))
        binding.textViewLinesSearch.apply {
            typeface = configuration.loadTypeface(context, FontFamily.ALPHANUMERIC, FontWeight.REGULAR)
            setOnClickListener(LinesClickListener(this@LinesFragment, 2))
        }
        /* Search mode view */
        binding.clearableEditTextLinesSearch.apply {
            // A first timer is created eagerly; each text change then replaces it.
            searchTimer = Timer()
            setFont(configuration.loadTypeface(context, FontFamily.ALPHANUMERIC, FontWeight.REGULAR))
            // Clearing resets the stored query and requests the default suggestions with an empty
            // query.
            setOnClearText {
                searchText = ""
                viewModel.fetchAutoCompletion("")
            }
            setAfterTextChangedListener { text ->
                searchText = text.toString()
                // Cancelling the previous timer drops its task if it has not run yet. The new task
                // has zero delay, runs on the timer thread and posts the fetch to the UI thread.
                searchTimer?.cancel()
                searchTimer = Timer()
                searchTimer?.schedule(timerTask {
                    // When the fragment is detached, activity is null and the fetch is skipped.
                    activity?.runOnUiThread { viewModel.fetchAutoCompletion(text.toString()) }
                }, 0L)
            }
            // Together with the scroll listener on the results list, scrolling clears focus and so
            // hides the keyboard.
            setOnFocusChangeListener { _, hasFocus -> if (!hasFocus) ViewUtils.hideKeyboard(requireActivity().window.decorView) }
        }
        binding.contentLoadingProgressBarLinesSearch.setIndeterminateTint(theme.requireSecondary().color)
        binding.recyclerViewLinesSearch.apply {
            // Adds vertical spacing of 4 only when the list has no decoration yet.
            addItemDecorationIfNone(SpacingItemDecoration(RecyclerView.VERTICAL, 4))
            applyEdgeEffect(theme.requireSecondary().color)
            adapter = ScheduleAdapter(::onAutoCompletionItemClick, ::onAutoCompletionMenuItemClick)
            setOnScrollChangeListener { scrolledView, _, _, _, _ -> scrolledView.clearFocus() }
            // Hidden until setSearchMode switches search on.
            hide()
        }
        binding.textViewLinesEmptyStateSearch.apply {
            typeface = configuration.loadTypeface(context, FontFamily.ALPHANUMERIC, FontWeight.SEMI_BOLD)
        }
        // Setup network spinner
        if (configuration.features.networksFilter) {
            binding.spinnerLinesNetworks.apply {
                // This may be null when networks have not been fetched yet. The spinner then
                // starts empty, and handleNetworks fills it once the networks arrive.
                val networks = viewModel.networksLiveData.value as List<NetworkModel>?
                adapter = NetworkFilterAdapter(context).apply {
                    setNetworks(networks ?: emptyList())
                }
                // The lines of the pages are those of the network chosen (position 0: all networks).
                // NetworkSpinnerListener, another version's listener of this screen, stays out.
                onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                        // The selected network id becomes viewModel.currentQuery, which
                        // loadDepartures uses in place of the page's own networks.
                        viewModel.currentQuery = (adapter as NetworkFilterAdapter).getItem(position).id
                        // Dropping every cached category result forces each category to reload for
                        // the new network when it is next shown.
                        viewModel.categoryPagers.value?.clear()
                        // Only a category page is reloaded; when the favorites page is shown,
                        // positions below pagerOffset are left as they are.
                        if (binding.viewPager2Lines.currentItem >= pagerOffset) reloadCurrentPage()
                        scheduleListener?.update(ScheduleType.LINES, AnalyticsAction.TAP, AnalyticsCategory.NETWORK, ElementType.BUTTON)
                    }

                    override fun onNothingSelected(parent: AdapterView<*>?) {}
                }
                // Returning false lets the spinner handle touches itself.
                setOnTouchListener { _, _ -> false }
                // Autoselect previously selected network
                if (!viewModel.currentQuery.isBlank()) {
                    // Adds 1 because adapter position 0 is the all-networks entry. For example,
                    // with networks [A, B] and currentQuery equal to B's id, indexOfFirst gives 1
                    // and the spinner selects 2.
                    networks?.indexOfFirst { it.id == viewModel.currentQuery }?.also { if (it > -1) setSelection(it + 1) }
                }
                show()
            }
        } else {
            binding.spinnerLinesNetworks.hide()
        }

        // pagerOffset is set before the callback is registered. The callback then ignores
        // positions below the offset, because the favorites page has no entry in
        // configuration.transportCategories.
        val onBookmarksChecked: (Boolean) -> Unit = { withFavorites ->
            pagerOffset = if (withFavorites) 1 else 0
            // The pages: the favourite stations first when there are some, then one per transport
            // category, each tab named after its category.
            binding.viewPager2Lines.adapter = PagerLinesAdapter(
                configuration.transportCategories,
                withFavorites,
                { position, physicalModeId -> loadNextPage(position as Int, physicalModeId as String) },
                { line -> openLineDetails(line as LineModel) },
                { physicalModeId -> onSubcategorySelected(physicalModeId as String) },
                { station -> (station as FavoriteStationModel).let { openDeparturesFromStation(it.line, StationModel(it.id, it.name, it.name, "", "", it.coords), false) } },
                { position, physicalModeId -> hasNextPage(position as Int, physicalModeId as String) },
                { _, _ -> reloadCurrentPage() },
            )
            TabLayoutMediator(binding.tabLayoutLines, binding.viewPager2Lines) { tab, position ->
                tab.text = if (position < pagerOffset) getString(R.string.favorites)
                    else getString(configuration.transportCategories[position - pagerOffset].nameRes)
            }.attach()
            // The favourites page gets the bookmarked stations; handleFavoriteStations then polls their next departures.
            if (withFavorites) viewModel.fetchStationBookmarks()
            binding.viewPager2Lines.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                // The favorites page has no category, so selecting it triggers no load.
                override fun onPageSelected(position: Int) {
                    if (position >= pagerOffset) {
                        this@LinesFragment.onPageSelected(binding.viewPager2Lines, position)
                    }
                }
            })
        }
        // Check if bookmark mode is enabled
        val bookmarkMode = configuration.features.bookmarkMode
        if (bookmarkMode != null && bookmarkMode.enabled) {
            // A favorites page is offered only when bookmark mode is enabled and its display
            // includes home.
            if (bookmarkMode.display?.home == true) {
                // The check is asynchronous; handleStationBookmarks passes the resulting boolean
                // to onBookmarksChecked.
                viewModel.fetchHasStationBookmarksUseCase("", { result ->
                    viewModel.handleStationBookmarks(result) { hasBookmarks -> onBookmarksChecked(hasBookmarks) }
                }, null)
            } else {
                // Without a favorites page, pagerOffset is 0 and pager positions equal category
                // indexes.
                onBookmarksChecked(false)
            }
        } else {
            onBookmarksChecked(false)
        }

        // isSearchMode lives in the view model, which outlives the view, so a recreated view
        // returns to search mode with the cached results.
        if (viewModel.isSearchMode) {
            // Restore the previous search session
            setSearchMode(true, initialSearch = false)
            (viewModel.autoCompletionLiveData.value as Pair<List<AutoCompletionModel>, Boolean>?)?.also { (items, hideEmptyState) ->
                showAutoCompletionResults(items, hideEmptyState)
            }
        } else if (showDirectlyAutoCompletion) {
            // Opening straight into search shows the default suggestions for an empty query.
            setSearchMode(true, initialSearch = true)
        } else if (JourneyUtils.hasActiveInternetConnection(requireContext())) {
            // Disabled until handleNetworks re-enables it once networks arrive. With no
            // connection, no fetch is made here.
            binding.spinnerLinesNetworks.isEnabled = false
            generateUuid()
            viewModel.fetchNetworksUseCase("", { result -> viewModel.handleNetworksResult(result) }, ScreenParams())
        }
        // Reports that the lines screen was shown, on every path that reaches this point.
        scheduleListener?.update(ScheduleType.LINES, AnalyticsAction.SHOW, null, null)
    }

    /**
     * Does nothing unless showBack is set. With entries on the back stack it pops one, otherwise
     * it finishes the activity. In search mode the back button is routed to setSearchMode instead.
     */
    override fun onBackPressed() {
        if (showBack) {
            val backStackEntryCount = parentFragmentManager.backStackEntryCount
            if (backStackEntryCount > 0) {
                scheduleListener?.update(ScheduleType.SEARCH, AnalyticsAction.TAP, AnalyticsCategory.BACK, ElementType.BUTTON)
                super.onBackPressed()
                return
            }
            scheduleListener?.update(ScheduleType.LINES, AnalyticsAction.TAP, AnalyticsCategory.BACK, ElementType.BUTTON)
            activity?.finish()
        }
    }

    /**
     * The position must be at least pagerOffset, or the index below is negative and throws; the
     * page change callback ensures this.
     */
    fun onPageSelected(pager: ViewPager2, position: Int) {
        // Converts the pager position to a configuration index. With pagerOffset 1, position 1
        // gives configuration.transportCategories[0].
        val page = configuration.transportCategories[position - pagerOffset]
        val pagerAdapter = binding.viewPager2Lines.adapter as PagerLinesAdapter
        // Use the selected filter, or the first line of the page
        currentLineName = pagerAdapter.getItem(position).subcategories.firstOrNull { it.isChecked }?.physicalModeId
            ?: (page.modes as List<String>).first()
        // Cached results are redrawn in a posted call, so the pager finishes its page change
        // first.
        val pagers = viewModel.categoryPagers.value?.get(page.categoryId())
        if (!pagers.isNullOrEmpty()) {
            pager.post { updatePagerItem(0, page.categoryId()) }
            return
        }
        // Requests the first result page and shows the loading state until updatePagerItem or
        // handleFailure replaces it.
        if (JourneyUtils.hasActiveInternetConnection(requireContext())) {
            loadDepartures(0, page.categoryId(), listOf(currentLineName), page.networks as List<String>)
            (binding.viewPager2Lines.adapter as? PagerLinesAdapter)?.updatePager(position, state = PagerState.LOADING)
            return
        }
        // Offline, the page shows a connection error and nothing is requested.
        pager.post {
            (pager.adapter as? PagerLinesAdapter)?.updatePager(
                position,
                state = PagerState.ERROR,
                errorRes = R.string.no_result_check_connection
            )
        }
    }

    /**
     * The first adapter item is taken to be the favorites page. Bookmarks are fetched only when
     * that page exists, which is what delivers this list.
     */
    fun handleFavoriteStations(favorites: List<FavoriteStationModel>) {
        (binding.viewPager2Lines.adapter as? PagerLinesAdapter)?.apply {
            val favoritesPage = items.first()
            favoritesPage.state = PagerState.SHOW
            // The page model and its FavoriteAdapter each keep their own list, so both are
            // refilled before notifying.
            favoritesPage.favorites.clear()
            favoritesPage.favorites.addAll(favorites)
            val favoriteAdapter = favoritesPage.adapter as FavoriteAdapter
            favoriteAdapter.favorites.clear()
            favoriteAdapter.favorites.addAll(favorites)
            favoriteAdapter.notifyDataSetChanged()
            notifyItemChanged(0)
        }
        if (configuration.hasNextDepartures()) {
            // Starts polling even when the list is empty, as long as the configuration has next
            // departures.
            viewModel.startPolling()
        }
    }

    /**
     * Reloads the first result page of the current category with the current subcategory.
     */
    fun reloadCurrentPage() {
        if (JourneyUtils.hasActiveInternetConnection(requireContext())) {
            // The offset position is clamped at zero. For example, on the favorites page (item 0,
            // offset 1) the index is -1, so category 0 is loaded, while the loading state is set
            // on the current item.
            val index = (binding.viewPager2Lines.currentItem - pagerOffset).takeIf { it > -1 } ?: 0
            val page = configuration.transportCategories[index]
            loadDepartures(0, page.categoryId(), listOf(currentLineName), page.networks as List<String>)
            (binding.viewPager2Lines.adapter as? PagerLinesAdapter)?.updatePager(
                binding.viewPager2Lines.currentItem,
                state = PagerState.LOADING
            )
        } else {
            (binding.viewPager2Lines.adapter as? PagerLinesAdapter)?.updatePager(
                binding.viewPager2Lines.currentItem,
                state = PagerState.ERROR,
                errorRes = R.string.no_result_check_connection
            )
        }
    }

    /**
     * The search loading overlay is also faded out, since the same error channel serves search
     * requests.
     */
    fun handleFailure(failure: Failure) {
        binding.frameLayoutLinesLoadingSearch.fadeOut()
        (binding.viewPager2Lines.adapter as? PagerLinesAdapter)?.updatePager(
            binding.viewPager2Lines.currentItem,
            state = PagerState.ERROR,
            errorRes = R.string.could_not_find_anything
        )
    }

    fun handleDeparturesRefresh(departures: FavoriteNextDeparturesModel) {
        // Polled departures go only to the first page, and only when its adapter is a
        // FavoriteAdapter.
        val favoritesPage = (binding.viewPager2Lines.adapter as? PagerLinesAdapter)?.items?.firstOrNull() ?: return
        (favoritesPage.adapter as? FavoriteAdapter)?.updateDepartures(departures)
    }

    fun handleNetworks(networks: List<NetworkModel>) {
        // Re-enables the spinner that onViewCreated disabled before the fetch.
        binding.spinnerLinesNetworks.isEnabled = true
        (binding.spinnerLinesNetworks.adapter as? NetworkFilterAdapter)?.setNetworks(networks)
    }

    fun onAutoCompletionItemClick(
        autoCompletionModel: AutoCompletionModel,
        lineModel: LineModel,
        stationModel: StationModel?,
        setLinesOnBack: Boolean
    ) {
        // The choice is saved to history before navigating. With a station it opens that station's
        // departures, otherwise the line's stations.
        viewModel.saveToHistory(autoCompletionModel)
        if (stationModel != null) {
            openDeparturesFromStation(lineModel, stationModel, setLinesOnBack)
        } else {
            openLineDetails(lineModel)
        }
    }

    fun onAutoCompletionMenuItemClick(autoCompletionModel: AutoCompletionModel) {
        // The menu of a history entry: the entry leaves the history and the list is asked again.
        viewModel.deleteFromHistoryUseCase("", { viewModel.fetchAutoCompletion(searchText) }, DatabaseIdParams(autoCompletionModel.databaseId))
    }

    fun showAutoCompletionResults(autoCompletionItems: List<AutoCompletionModel>, hideEmptyState: Boolean) {
        // Make sure the autoCompletion mode is still active
        if (!viewModel.isSearchMode) return
        binding.frameLayoutLinesLoadingSearch.fadeOut()
        if (autoCompletionItems.isNotEmpty()) {
            val adapter: ScheduleAdapter = binding.recyclerViewLinesSearch.adapter as ScheduleAdapter
            adapter.items.clear()
            adapter.items.addAll(autoCompletionItems)
            adapter.notifyDataSetChanged()
            binding.recyclerViewLinesSearch.fadeIn()
        } else {
            binding.recyclerViewLinesSearch.fadeOut()
            // For an empty list, the flag decides whether the empty-state text is hidden or faded
            // in.
            if (hideEmptyState) {
                binding.textViewLinesEmptyStateSearch.hide()
            } else {
                binding.textViewLinesEmptyStateSearch.fadeIn()
            }
        }
    }

    fun loadDepartures(page: Int, categoryId: String, lines: List<String>, networks: List<String>) {
        // Only a first-page load clears the stored error of the category's pager item; later pages
        // keep it.
        if (page == 0) {
            // Reset the first page of the selected category
            val pagerItemPosition: Int = configuration.transportCategories.indexOfFirst { it.categoryId() == categoryId }
            // Converts a category index into an adapter position. For example, a category at index
            // 2 with offset 1 is item 3.
            val offsetPosition: Int = pagerItemPosition + pagerOffset
            (binding.viewPager2Lines.adapter as? PagerLinesAdapter)?.apply {
                items[offsetPosition].errorRes = 0
            }
        }
        // A selected network replaces the networks of the page
        val pollingNetworks: List<String> =
            if (viewModel.currentQuery.isBlank() || !configuration.features.networksFilter) networks else listOf(viewModel.currentQuery)
        // A new id is stored on the view model before each request and passed as its first
        // argument.
        viewModel.stopAreaId = generateUuid()
        viewModel.fetchLinesUseCase(
            viewModel.stopAreaId,
            { result -> viewModel.handleDeparturesResult(result, categoryId, page) },
            StopQuery(lines, pollingNetworks, page)
        )
    }

    fun updatePagerItem(page: Int, categoryId: String) {
        // first throws if no configured category has this id.
        val pageConfiguration = configuration.transportCategories.first { it.categoryId() == categoryId }
        // View index has an offset when the favorites page is shown.
        val pagerItemPosition: Int = configuration.transportCategories.indexOfFirst { it.categoryId() == categoryId } + pagerOffset
        // Filters are built for the adapter position, so the favorites offset must already be
        // applied.
        val filters = toFilterModels(pagerItemPosition, pageConfiguration.modes as List<String>)
        // Nothing happens when no results are cached for the category.
        viewModel.categoryPagers.value?.get(categoryId)?.also { categoryPagers ->
            val pagers = categoryPagers
            (binding.viewPager2Lines.adapter as? PagerLinesAdapter)?.apply {
                // Make sure the selected line still has departures before showing them.
                if (filters.size > 1) {
                    var foundPager = false
                    if (pagers.isNotEmpty()) {
                        for (pager in pagers) {
                            if (pager.physicalModeId == currentLineName) {
                                foundPager = true
                                break
                            }
                        }
                    }
                    if (!foundPager) {
                        updatePager(
                            pagerItemPosition,
                            getItem(pagerItemPosition).subcategoryPagers,
                            getItem(pagerItemPosition).subcategories,
                            state = PagerState.ERROR,
                            errorRes = R.string.could_not_find_anything
                        )
                        return
                    }
                }
                // firstPageOnly is true when no network is selected; pageNumber tells the adapter
                // which result page this update carries.
                updatePager(
                    pagerItemPosition,
                    pagers,
                    filters,
                    firstPageOnly = viewModel.currentQuery.isBlank(),
                    state = PagerState.SHOW,
                    pageNumber = page
                )
            }
        }
    }

    /** The lines of another physical mode of the current page: shown from the loaded pages, else loaded. */
    fun onSubcategorySelected(physicalModeId: String) {
        currentLineName = physicalModeId
        // Assumes the current item is a category page; on the favorites page the index would be
        // negative.
        val page = configuration.transportCategories[binding.viewPager2Lines.currentItem - pagerOffset]
        // Cached results for the chosen mode are shown without a request; otherwise the current
        // page is loaded again.
        if (viewModel.categoryPagers.value?.get(page.categoryId())?.any { it.physicalModeId == physicalModeId } == true) {
            updatePagerItem(0, page.categoryId())
        } else {
            reloadCurrentPage()
        }
    }

    /** Whether the lines of [physicalModeId] on the page at [position] have pages left to load. */
    fun hasNextPage(position: Int, physicalModeId: String): Boolean {
        val categoryId = configuration.transportCategories[position - pagerOffset].categoryId()
        val pager = viewModel.categoryPagers.value?.get(categoryId)?.firstOrNull { it.physicalModeId == physicalModeId }
        // No cached pager means no further pages. For example, currentPage 2 and lastPage 3 gives
        // true, and 3 and 3 gives false.
        return pager != null && pager.currentPage < pager.lastPage
    }

    /** Loads the page after the last one loaded of the lines of [physicalModeId] on the page at [position]. */
    fun loadNextPage(position: Int, physicalModeId: String) {
        val page = configuration.transportCategories[position - pagerOffset]
        // Returns without loading when nothing has been loaded yet for this mode.
        val pager = viewModel.categoryPagers.value?.get(page.categoryId())?.firstOrNull { it.physicalModeId == physicalModeId } ?: return
        // For example, after page 2 this asks for page 3 of the same mode only.
        loadDepartures(pager.currentPage + 1, page.categoryId(), listOf(physicalModeId), page.networks as List<String>)
    }

    fun openLineDetails(lineModel: LineModel) {
        val fragmentManager = requireActivity().supportFragmentManager
        // The target container is the one that holds this fragment's view, so the lines screen is
        // replaced in place.
        val containerId = ViewUtils.containerId(requireView())
        val fragment = StationsFragment().apply {
            arguments = bundleOf(
                "schedule:arg:lineModel" to lineModel,
                "schedule:arg:excludedStationId" to null
            )
        }
        // Added to the back stack, so back returns to a recreated lines view.
        fragmentManager.beginTransaction().replace(containerId, fragment).addToBackStack(null).commit()
    }

    /**
     * Open the departures of a line at a station.
     *
     * @param lineModel Line of the departures.
     * @param stopAreaModel Station of the departures.
     * @param setLinesOnBack is used to override the back behaviour of the departures screen.
     */
    fun openDeparturesFromStation(lineModel: LineModel, stopAreaModel: StationModel, setLinesOnBack: Boolean) {
        val fragmentManager = requireActivity().supportFragmentManager
        val containerId = ViewUtils.containerId(requireView())
        val fragment = TimetableFragment().apply {
            arguments = bundleOf(
                "schedule:arg:fromLines" to true,
                "schedule:arg:lineModel" to lineModel,
                "schedule:arg:stationModel" to stopAreaModel,
                "schedule:arg:useExternalOnBack" to setLinesOnBack
            )
        }
        // Added to the back stack, so this view is destroyed and rebuilt through onViewCreated
        // when the user comes back.
        fragmentManager.beginTransaction().replace(containerId, fragment).addToBackStack(null).commit()
    }

    /**
     * Toggle search autoCompletion mode.
     * @param activeModeOn enables or disables the search mode.
     * @param initialSearch clears the query and requests the default autoCompletion results.
     */
    fun setSearchMode(activeModeOn: Boolean, initialSearch: Boolean = false) {
        // Must start before the visibility changes below, so they animate together over 200 ms.
        TransitionManager.beginDelayedTransition(binding.root, TransitionSet().apply {
            setOrdering(TransitionSet.ORDERING_TOGETHER)
            addTransition(ChangeBounds().apply {
                duration = 200L
                interpolator = LinearInterpolator()
            })
            addTransition(Fade(Fade.IN).apply { duration = 200L })
            addTransition(Fade(Fade.OUT).apply { duration = 200L })
        })
        if (activeModeOn) {
            viewModel.isSearchMode = true
            // Set back button to exit search
            val imageButtonLinesBack: ImageButton = binding.imageButtonLinesBack
            // In search mode the back button is shown even without showBack, because it is the way
            // out of search.
            if (!showBack) imageButtonLinesBack.show()
            imageButtonLinesBack.tint(theme.requirePrimary().contrastTextColor)
            imageButtonLinesBack.setOnClickListener { setSearchMode(false) }
            // Adjust visibility of search components
            binding.tabLayoutLines.hide()
            binding.viewPager2Lines.hide()
            binding.spinnerLinesNetworks.hide()
            binding.recyclerViewLinesSearch.show()
            binding.clearableEditTextLinesSearch.show()
            binding.textViewLinesSearch.hide()
            if (initialSearch) {
                // Clearing the field and asking with an empty query shows the default suggestions
                // at once.
                binding.clearableEditTextLinesSearch.clear()
                // This will display prefilled autoCompletion responses immediately
                viewModel.fetchAutoCompletion("")
            }
            // Reports that the search screen was shown, even when the results come from a restored
            // session.
            scheduleListener?.update(ScheduleType.SEARCH, AnalyticsAction.SHOW, null, null)
        } else {
            viewModel.isSearchMode = false
            // Give the back button its normal role again
            binding.imageButtonLinesBack.apply {
                // Without showBack the button is hidden again, which also leaves its listener
                // unused.
                if (showBack) setOnClickListener { onBackPressed() } else hide()
            }
            binding.clearableEditTextLinesSearch.hide()
            binding.textViewLinesSearch.show()
            binding.recyclerViewLinesSearch.apply {
                fadeOut()
                (this.adapter as ScheduleAdapter).apply {
                    // Clears the results so stale entries do not show when search is opened again.
                    items.clear()
                    items.addAll(emptyList())
                    notifyDataSetChanged()
                }
            }
            binding.textViewLinesEmptyStateSearch.fadeOut()
            // reset pagerAdapter visibility
            binding.tabLayoutLines.show()
            // The pager fades back in with whatever state its pages had before search.
            binding.viewPager2Lines.fadeIn()
            // reset spinner visibility
            binding.spinnerLinesNetworks.apply {
                // The spinner comes back only when the network filter feature is on.
                if (configuration.features.networksFilter) {
                    show()
                }
            }
        }
    }
}
