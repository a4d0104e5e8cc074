/*
 * Shows the user's saved favorites in a tabbed pager with up to three sections (transports,
 * journeys, addresses), each of which the features configuration can switch off. onCreateView
 * binds the views, and onViewCreated then routes the view-model streams to the handle methods,
 * builds the tab list, puts each enabled page in the loading state and starts its fetch. Results
 * come back through the handlers, which push each list into the pager adapter as empty or shown. A
 * tap on a row goes through onFavoriteClick to a bottom sheet or to the address editor, and each
 * sheet's delete callback refetches the tab it affects.
 */
package app.favorites2

import app.helpers.formatHexDigits
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import app.bookmark.JourneyPoint
import app.bookmark.LineBookmark
import app.bookmark.StationBookmark
import app.bookmark4.AppRouter
import app.bookmark4.LandadorModuleRegistry
import com.google.android.gms.location.LocationServices
import bookmark.config.AddressType
import bookmark.config.AnalyticsPage
import bookmark.config.AppDependencies
import bookmark.config.AnalyticsAction as AnalyticsCategory
import landador.io.ElementType
import views.ViewUtils
import app.base.BaseViewModel.Companion.generateUuid
import views.ViewUtils.hide
import androidx.core.view.ViewCompat
import androidx.core.widget.ImageViewCompat
import android.content.res.ColorStateList
import views.ViewUtils.show
import bookmark.BaseBookmarkFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.card.MaterialCardView
import com.google.android.material.tabs.TabLayout
import com.valratix.mobi.R
import landador.io.AnalyticsAction
import javax.inject.Provider
import com.google.android.material.tabs.TabLayoutMediator
import app.favorites.Params
import model.FavoriteAddressModel
import app.search.FavoriteAutoCompletionFragment
import landador.io.Failure
import model.FavoriteItem
import model.FavoriteJourneyModel
import app.favorites.StopAreaLineParams
import app.favorites.TravelParams
import app.favorites.PoiParams
import model.FavoriteStationModel
import model.FavoriteBssStationModel
import model.FavoriteParkingModel
import model.FavoritePlaceModel
import model.FavoritePoiAvailabilityModel
import model.FavoriteStationNextDeparturesModel
import ui.transport.PoiType
import app.bookmark2.FavoritePagerAdapter
import app.bookmark2.MapMode
import app.favorites2.NoOpActionFunction
import app.util.observe
import accessibility2.MarginChildListener
import com.google.android.gms.location.FusedLocationProviderClient
import fonts.FontFamily
import fonts.FontWeight

/**
 * Relies on the base fragment for bookmarks (colors, typefaces, features), session (analytics, may
 * be null) and clearStack. The view-model factory must be set in onAttach before anything reads
 * viewModel.
 */
class FavoriteFragment : BaseBookmarkFragment() {

    /**
     * Filled in onAttach from the bookmark component's provider. The viewModels delegate reads it
     * lazily on first access, which happens in onViewCreated, after attach.
     */
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Assigned in onViewCreated. Reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var locationClient: FusedLocationProviderClient

    /**
     * Read from the "bookmark:arg:showBack" argument in onViewCreated. It decides whether the back
     * button is shown and whether clearStack does anything at all.
     */
    var showBack: Boolean = false

    /**
     * Non-null only between onCreateView and onDestroyView, and requireBinding depends on that
     * window.
     */
    private var binding: LandadorBookmarkFragmentFavoriteBinding? = null

    /**
     * Scoped to this fragment and built with viewModelFactory. It holds the refresh tasks that
     * onDestroyView cancels.
     */
    val viewModel: FavoritesViewModel by viewModels { viewModelFactory }

    /**
     * Run by clearStack, only when showBack is true, before the back stack is checked. Callers can
     * replace it through this public field.
     */
    @JvmField
    var onBackAction: () -> Unit = NoOpActionFunction(0, 17) as () -> Unit

    /**
     * Encodes the coordinates as "latitude;longitude", so 48.85, 2.35 becomes "48.85;2.35". The
     * label comes from the my_position string resource, and true is passed as the point's third
     * argument.
     */
    fun createMyPositionPlace(location: LatLng, context: Context): JourneyPoint {
        val positionString = "${location.latitude};${location.longitude}"
        val myPositionName = context.getString(R.string.my_position)
        return JourneyPoint(positionString, myPositionName, true)
    }

    /**
     * The plain values go into the sheet's arguments, and the click callbacks travel separately as
     * a fragment result. Only modalMode, place and onDeleteClick have no default, so each caller
     * fills in just the options that fit its kind of favorite.
     */
    fun showModalBottomSheet(
        modalMode: ModalMode,
        place: JourneyPoint,
        place2: JourneyPoint = JourneyPoint(),
        travelId: String = "",
        lineIds: List<*> = emptyList<Any>(),
        connectionModes: Set<*> = emptySet<Any>(),
        isBikeSpecific: Boolean = false,
        isStation: Boolean = false,
        onDeleteClick: () -> Unit,
        onEditClick: () -> Unit = {},
        onNavigateToRoadmap: () -> Unit = {},
        onSeeAllSchedules: () -> Unit = {}
    ) {
        // The journeys action is always built from place and place2, even when place2 is the
        // default empty JourneyPoint.
        val onNavigateToJourneys = JourneysModeHandler(this, place, place2)
        val modalBottomSheet = BookmarkModalBottomSheetFragment()
        modalBottomSheet.arguments = (
            bundleOf(
                "journey:arg:connectionModes" to connectionModes,
                "journey:arg:isBikeSpecific" to isBikeSpecific,
                "journey:arg:isStation" to isStation,
                "journey:arg:lineIds" to lineIds,
                "journey:arg:modalMode" to modalMode,
                "journey:arg:place" to place,
                "journey:arg:place2" to place2,
                "journey:arg:travelId" to travelId
            )
        )

        // The callback bundle is set under the same key used as the sheet's show tag.
        // FragmentManager keeps the latest result for a key until a listener for that key is
        // registered, so setting it before show lets the new sheet pick up these callbacks. A
        // later call replaces a result that has not been delivered.
        val fragmentManager = parentFragmentManager
        fragmentManager.setFragmentResult(
            "bookmark:tag:ModalBottomSheetDialogFragment",
            bundleOf(
                "app:bundle:onDeleteClick" to onDeleteClick,
                "app:bundle:onEditClick" to onEditClick,
                "app:bundle:onNavigateToJourneys" to onNavigateToJourneys,
                "app:bundle:onNavigateToRoadmap" to onNavigateToRoadmap,
                "app:bundle:onSeeAllSchedules" to onSeeAllSchedules
            )
        )
        // Shown on the parent manager, the same manager that received the fragment result above.
        modalBottomSheet.show(fragmentManager, "bookmark:tag:ModalBottomSheetDialogFragment")
    }

    /**
     * The factory has to exist before the viewModels delegate resolves, and attach runs before any
     * view callback reads viewModel.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        val bookmarkComponent = AppDependencies.getInstance().bookmarkComponent
        viewModelFactory =
            (bookmarkComponent.viewModelFactoryProvider as Provider<*>).get() as ViewModelProvider.Factory
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Colors the status bar each time the view is requested, even when an existing binding is
        // reused.
        setStatusBarColor(bookmarks.colors.primary().statusBar)
        // The binding is kept until onDestroyView clears it, so a later call reuses the existing view instead
        // of inflating a new one.
        if (binding == null) {
            // The inflated layout is not attached to container, and the fragment manager adds the
            // returned root itself.
            val view = inflater.inflate(R.layout.landador_bookmark_fragment_favorite, container, false)
            // Binds every required child view, reporting the first missing one
            var missingId = R.id.image_button_favorite_add
            val addButton = ViewBindings.findChildViewById<ImageButton>(view, R.id.image_button_favorite_add)
            if (addButton != null) {
                missingId = R.id.image_button_favorite_back
                val backButton = ViewBindings.findChildViewById<ImageButton>(view, R.id.image_button_favorite_back)
                if (backButton != null) {
                    missingId = R.id.image_button_favorite_drawer_menu
                    val drawerMenuButton = ViewBindings.findChildViewById<ImageButton>(view, R.id.image_button_favorite_drawer_menu)
                    if (drawerMenuButton != null) {
                        missingId = R.id.material_card_view_favorite
                        // The card view is only checked for presence. It does not become part of
                        // the binding.
                        if ((ViewBindings.findChildViewById<MaterialCardView>(view, R.id.material_card_view_favorite)) != null) {
                            missingId = R.id.tab_layout_favorite
                            val tabLayout = ViewBindings.findChildViewById<TabLayout>(view, R.id.tab_layout_favorite)
                            if (tabLayout != null) {
                                missingId = R.id.text_view_favorite_title
                                val titleView = ViewBindings.findChildViewById<TextView>(view, R.id.text_view_favorite_title)
                                if (titleView != null) {
                                    missingId = R.id.view_pager_2_favorite
                                    val viewPager = ViewBindings.findChildViewById<ViewPager2>(view, R.id.view_pager_2_favorite)
                                    if (viewPager != null) {
                                        // The root is cast to ConstraintLayout, so the layout's
                                        // top-level view must be one.
                                        binding = LandadorBookmarkFragmentFavoriteBinding(
                                            view as ConstraintLayout,
                                            addButton,
                                            backButton,
                                            drawerMenuButton,
                                            tabLayout,
                                            titleView,
                                            viewPager
                                        )
                                        return requireBinding().root
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Only reached when a lookup returned null. getResourceName turns the id into its full
            // "package:type/entry" name for the message.
            val resourceName = view.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
        return requireBinding().root
    }

    /**
     * Both refresh tasks are cancelled and dropped before the superclass runs and the binding is
     * cleared. No task reference outlives the view, and the next onCreateView starts from a null binding.
     */
    override fun onDestroyView() {
        val viewModel = this.viewModel
        viewModel.availabilityRefresh?.cancel()
        viewModel.availabilityRefresh = null
        viewModel.departuresRefresh?.cancel()
        viewModel.departuresRefresh = null
        super.onDestroyView()
        binding = null
    }

    /**
     * Each page's state is set to LOADING here and then to EMPTY or SHOW by the handlers once the
     * fetches below report back.
     */
    override fun onViewCreated(view: View, bundle: Bundle?) {
        locationClient = LocationServices.getFusedLocationProviderClient(requireContext())
        // Each stream below is routed to its handle method, with this fragment as the observing
        // owner.
        observe(viewModel.errorChannel, ::handleFailure)
        observe(viewModel.departuresLiveData, ::handleDeparturesRefresh)
        observe(viewModel.journeysLiveData, ::handleJourneyFavorites)
        observe(viewModel.addressesLiveData, ::handleAddressFavorites)
        observe(viewModel.poiAvailabilityLiveData, ::handleAvailabilityRefresh)
        observe(viewModel.transportsLiveData, ::handleTransportFavorites)
        // requireArguments throws if the fragment was created without arguments. A missing or null
        // tab argument falls back to TRANSPORTS.
        showBack = requireArguments().getBoolean("bookmark:arg:showBack")
        val selectedTab = requireArguments().getSerializable("bookmark:arg:tab") as TransportCategory?
            ?: TransportCategory.TRANSPORTS

        val root: View = requireBinding().root
        root.setBackgroundColor(bookmarks.colors.primary().background)

        val drawerMenuButton = requireBinding().imageButtonFavoriteDrawerMenu
        // The drawer menu button is always hidden, whatever the arguments.
        AppDependencies.getInstance()
        hide(drawerMenuButton)

        val backButton = requireBinding().imageButtonFavoriteBack
        if (showBack) {
            ImageViewCompat.setImageTintList(backButton, ColorStateList.valueOf(bookmarks.colors.primary().content))
            // The back button is tinted to the primary content color so it shows against the
            // background. NavClickListener is created with index 0 for back and index 1 for add
            // below.
            backButton.setOnClickListener(NavClickListener(this, 0))
            show(backButton)
        } else {
            hide(backButton)
        }

        val titleView = requireBinding().textViewFavoriteTitle
        val context = titleView.context
        val uiConfiguration = this.bookmarks
        // features is taken from the same configuration and decides the tab list further down.
        val typeface = uiConfiguration.createTypeface(context, FontFamily.ALPHANUMERIC, FontWeight.SEMI_BOLD)
        val features = uiConfiguration.features
        titleView.typeface = typeface
        titleView.setTextColor(bookmarks.colors.primary().content)
        // Marks the title as a heading so screen readers can jump to it.
        ViewCompat.setAccessibilityHeading(titleView, true)

        val addButton = requireBinding().imageButtonFavoriteAdd
        ImageViewCompat.setImageTintList(addButton, ColorStateList.valueOf(bookmarks.colors.primary().content))
        addButton.setOnClickListener(NavClickListener(this, 1))
        val addresses = TransportCategory.ADDRESSES
        // The add button starts visible only when the addresses tab was requested. After that,
        // onPageSelected animates it in or out.
        if (selectedTab == addresses) {
            show(addButton)
        } else {
            hide(addButton)
        }

        // Without a features configuration every section is shown
        val tabs = ArrayList<TransportCategory>()
        // Within a tabs configuration, a null flag still counts as enabled. Journeys is a plain
        // Boolean, while transports and addresses each carry an enabled field. The order is always
        // transports, journeys, addresses, with switched-off sections left out.
        if (features.tabs != null) {
            if (features.tabs?.transports?.enabled ?: true) {
                tabs.add(TransportCategory.TRANSPORTS)
            }
            if (features.tabs?.journeys ?: true) {
                tabs.add(TransportCategory.JOURNEYS)
            }
            if (features.tabs?.addresses?.enabled ?: true) {
                tabs.add(addresses)
            }
        } else {
            tabs.addAll(listOf(TransportCategory.TRANSPORTS, TransportCategory.JOURNEYS, addresses))
        }

        // indexOf gives -1 when the requested section was switched off, and coerceAtLeast turns
        // that into page 0. For example, with transports disabled, tabs is [JOURNEYS, ADDRESSES],
        // and a TRANSPORTS request opens page 0, the journeys page.
        val currentItem = when (selectedTab) {
            TransportCategory.TRANSPORTS -> tabs.indexOf(TransportCategory.TRANSPORTS).coerceAtLeast(0)
            TransportCategory.JOURNEYS -> tabs.indexOf(TransportCategory.JOURNEYS).coerceAtLeast(0)
            TransportCategory.ADDRESSES -> tabs.indexOf(addresses).coerceAtLeast(0)
        }

        val viewPager = requireBinding().viewPager2Favorite
        val onFavoriteClick = ::onFavoriteClick
        // The adapter gets its own copy of the tab order. onFavoriteClick is passed as a reference
        // so row taps come back to this fragment.
        viewPager.adapter = FavoritePagerAdapter(tabs, onFavoriteClick)
        // Logs an analytics tap for the page's section each time a page is selected. Only the
        // addresses page shows the add button; the other two pages animate it out.
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                val fragment = this@FavoriteFragment
                val analytics = fragment.session

                // position indexes the same tabs list the adapter was built from, so page and
                // section always match.
                when (tabs[position]) {
                    TransportCategory.TRANSPORTS -> {
                        analytics?.handleBookmarkAction(AnalyticsPage.FAVORITES,
                            AnalyticsAction.TAP,
                            AnalyticsCategory.TRANSPORTS_TAB,
                            ElementType.BUTTON)
                        ViewUtils.hideAnimated(fragment.requireBinding().imageButtonFavoriteAdd, R.anim.landador_pop_out)
                    }
                    TransportCategory.JOURNEYS -> {
                        analytics?.handleBookmarkAction(AnalyticsPage.FAVORITES,
                            AnalyticsAction.TAP,
                            AnalyticsCategory.JOURNEYS_TAB,
                            ElementType.BUTTON)
                        ViewUtils.hideAnimated(fragment.requireBinding().imageButtonFavoriteAdd, R.anim.landador_pop_out)
                    }
                    TransportCategory.ADDRESSES -> {
                        analytics?.handleBookmarkAction(AnalyticsPage.FAVORITES,
                            AnalyticsAction.TAP,
                            AnalyticsCategory.ADDRESSES_TAB,
                            ElementType.BUTTON)
                        ViewUtils.showAnimated(fragment.requireBinding().imageButtonFavoriteAdd, R.anim.landador_pop_in)
                    }
                }
            }
        })
        // Jumps to the page without a scroll animation.
        viewPager.setCurrentItem(currentItem, false)

        val tabLayout = requireBinding().tabLayoutFavorite
        // The first child of a TabLayout is its tab strip. The listener gives each tab view added
        // to it a margin of 4f.
        val tabStrip = tabLayout.getChildAt(0)
        (tabStrip as ViewGroup).setOnHierarchyChangeListener(MarginChildListener(4f))
        // When the two backgrounds match, a filled indicator would not stand out, so a stroke
        // drawable with a transparent tint is used. Otherwise the filled indicator takes the
        // secondary background color.
        if (bookmarks.colors.primary().background == bookmarks.colors.secondary().background) {
            tabLayout.setSelectedTabIndicator(
                tabLayout.context.getDrawable(R.drawable.landador_bookmark_tab_indicator_stroke)
            )
            tabLayout.setSelectedTabIndicatorColor(tabLayout.context.getColor(android.R.color.transparent))
        } else {
            tabLayout.setSelectedTabIndicator(tabLayout.context.getDrawable(R.drawable.landador_bookmark_tab_indicator))
            tabLayout.setSelectedTabIndicatorColor(bookmarks.colors.secondary().background)
        }
        // The tab styling follows the same two cases as the indicator. When the backgrounds match,
        // tabs only change text color. When they differ, an unselected tab gets a rounded
        // background tinted with the primary content color and text in the primary background
        // color, which inverts the colors. A selected tab drops that background so the indicator
        // shows through, and its text uses the secondary content color.
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabUnselected(tab: TabLayout.Tab) {
                val context = tabLayout.context
                // A tab that has no view yet is skipped.
                val tabView = tab.view ?: return
                val favoriteFragment = this@FavoriteFragment
                val textView = tabView.findViewById<TextView>(R.id.text_view_tab_favorite)
                if (favoriteFragment.bookmarks.colors.primary().background ==
                    favoriteFragment.bookmarks.colors.secondary().background
                ) {
                    tabView.background = null
                    textView?.setTextColor(favoriteFragment.bookmarks.colors.primary().content)
                } else {
                    tabView.setBackground(context.getDrawable(R.drawable.landador_background_rounded_corners_all_large))
                    ViewUtils.setTint(tabView, favoriteFragment.bookmarks.colors.primary().content)
                    textView?.setTextColor(favoriteFragment.bookmarks.colors.primary().background)
                }
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                val tabView = tab.view ?: return
                val favoriteFragment = this@FavoriteFragment
                val textView = tabView.findViewById<TextView>(R.id.text_view_tab_favorite)
                if (favoriteFragment.bookmarks.colors.primary().background ==
                    favoriteFragment.bookmarks.colors.secondary().background
                ) {
                    textView?.setTextColor(favoriteFragment.bookmarks.colors.primary().content)
                } else {
                    tabView.background = null
                    textView?.setTextColor(favoriteFragment.bookmarks.colors.secondary().content)
                }
            }

            /** Reselecting a tab does nothing. */
            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
        // Sends a scroll analytics event on every scroll change of the tab row, not once per
        // gesture, and does nothing when there is no session.
        tabLayout.setOnScrollChangeListener { _, _, _, _, _ ->
            val favoriteFragment = this
            val bookmarkActionHandler = favoriteFragment.session
            if (bookmarkActionHandler != null) {
                bookmarkActionHandler.handleBookmarkAction(AnalyticsPage.FAVORITES, AnalyticsAction.SCROLL, AnalyticsCategory.FAVORITES_LIST, ElementType.LIST)
            }
        }
        // Adds one tab per section. The first tab is added as selected because tabCount is still 0
        // at that point.
        for (section in tabs) {
            val tab = tabLayout.newTab()
            val empty = tabLayout.tabCount == 0
            tabLayout.addTab(tab, tabLayout.tabCount, empty)
        }
        val pager = requireBinding().viewPager2Favorite
        // Binds tab titles to the pager pages through TabTitleStrategy, which gets the same tabs
        // list and the value 4.
        TabLayoutMediator(tabLayout, pager, TabTitleStrategy(tabLayout, this, tabs, 4)).attach()

        // Each section starts in the loading state before its favorites are requested
        val viewModel = this.viewModel
        val transportsFeatures = features.tabs
        // These conditions mirror the ones that built the tab list, so only sections that have a
        // page are fetched. Each page is set to LOADING with an empty list first, so it shows
        // progress until its handler replaces it. The number given to ModalResultObserver matches
        // the numbers used by reload.
        if (transportsFeatures == null || (transportsFeatures?.transports?.enabled ?: true)) {
            val adapter = requireBinding().viewPager2Favorite.adapter
            (adapter as FavoritePagerAdapter).updateTransports(MapMode.LOADING, emptyList())
            viewModel.fetchFavoriteTransportsUseCase(generateUuid(), ModalResultObserver(viewModel, 2), Params())
        }
        val journeysFeatures = features.tabs
        if (journeysFeatures == null || (journeysFeatures?.journeys ?: true)) {
            val adapter = requireBinding().viewPager2Favorite.adapter
            (adapter as FavoritePagerAdapter).updateJourneys(MapMode.LOADING, emptyList())
            viewModel.fetchFavoriteJourneysUseCase(generateUuid(), ModalResultObserver(viewModel, 1), null)
        }
        val addressesFeatures = features.tabs
        if (addressesFeatures == null || (addressesFeatures?.addresses?.enabled ?: true)) {
            val adapter = requireBinding().viewPager2Favorite.adapter
            (adapter as FavoritePagerAdapter).updateAddresses(MapMode.LOADING, emptyList())
            viewModel.fetchFavoriteAddressesUseCase(generateUuid(), ModalResultObserver(viewModel, 0), null)
        }
        // Logs that the favorites screen was shown, with no category or element.
        session?.handleBookmarkAction(AnalyticsPage.FAVORITES, AnalyticsAction.SHOW, null, null)
    }

    /**
     * Does nothing unless showBack is set. Otherwise it runs onBackAction, then finishes the
     * activity when the parent back stack is empty, or falls back to the base behaviour when
     * entries remain.
     */
    override fun clearStack() {
        if (showBack) {
            onBackAction()

            if (parentFragmentManager.backStackEntryCount <= 0) {
                activity?.finish()
            } else {
                super.clearStack()
            }
        }
    }

    /**
     * This throws when binding is null, which holds before onCreateView has bound the views and after onDestroyView has
     * cleared them.
     */
    fun requireBinding(): LandadorBookmarkFragmentFavoriteBinding = binding as LandadorBookmarkFragmentFavoriteBinding

    /** A failed load or refresh keeps what the pages show. */
    fun handleFailure(failure: Failure) = Unit

    /**
     * The observed value is cast to a list of FavoriteItem. state picks the page mode from the
     * same value, so an empty list gives EMPTY with no rows, and three items give SHOW with those
     * three rows.
     */
    fun handleAddressFavorites(favorites: Any?) = pager().updateAddresses(state(favorites), favorites as List<FavoriteItem>)

    fun handleJourneyFavorites(favorites: Any?) = pager().updateJourneys(state(favorites), favorites as List<FavoriteItem>)

    fun handleTransportFavorites(favorites: Any?) = pager().updateTransports(state(favorites), favorites as List<FavoriteItem>)

    /** Next departures of a saved station and line, shown on its row. */
    fun handleDeparturesRefresh(departures: FavoriteStationNextDeparturesModel) =
        pager().updateStation(departures.lineId, departures.stopAreaId) {
            (it as FavoriteStationModel).nextDepartures = departures.nextDepartures
        }

    /** Availability of a saved bike station or car park, shown on its row. */
    fun handleAvailabilityRefresh(availability: FavoritePoiAvailabilityModel) =
        if (availability.poiType == PoiType.BSS) {
            // Finds the bike-station row by poiId and writes the new availability into its model.
            // Any other POI type is treated as a car park.
            pager().updateBssStation(availability.poiId) { (it as FavoriteBssStationModel).availability = availability.availability }
        } else {
            pager().updateParking(availability.poiId) { (it as FavoriteParkingModel).availability = availability.availability }
        }

    /**
     * A tap on a favorite row (action: 1 the row, 2 its options button, 3 its trailing view): an
     * address not set yet opens its editor, any other favorite opens its sheet.
     */
    fun onFavoriteClick(favorite: FavoriteItem, action: Int) {
        // Address favorites with a blank roadName have not been filled in yet, so they open the
        // editor instead of a sheet. Each sheet's delete callback refetches the tab the favorite
        // belongs to: transports (2) for stations, bike stations and car parks, journeys (1) for
        // journeys, and addresses (0) for places. The station's line is rebuilt as a LineBookmark
        // with both colors passed through formatHexDigits, and the StationBookmark lists only that
        // line. A class that matches no branch does nothing.
        when (favorite) {
            is FavoriteAddressModel ->
                if (favorite.roadName.isBlank()) showFavoriteAddressEditor(favorite)
                else showModalBottomSheet(
                    ModalMode.ADDRESSES, JourneyPoint(favorite.id, favorite.label),
                    onDeleteClick = FavoriteAddressSwapAction(this, favorite, 0) as () -> Unit,
                    onEditClick = FavoriteAddressSwapAction(this, favorite, 1) as () -> Unit
                )
            is FavoriteStationModel -> showModalBottomSheet(
                ModalMode.TRANSPORTS_PLACES, JourneyPoint(favorite.id, favorite.name),
                lineIds = listOf(favorite.line.id), isStation = true,
                onDeleteClick = { viewModel.deleteFavoriteStationUseCase(generateUuid(), { reload(2) }, StopAreaLineParams(favorite.id, favorite.line.id)) },
                // The station's departures of its line, opened by the host (result 2222 from this activity).
                onSeeAllSchedules = {
                    val line = favorite.line.run { LineBookmark(id, code, color.formatHexDigits(), commercialModeId, commercialModeName,
                        physicalModeId, networkId, networkName, textColor.formatHexDigits()) }
                    AppRouter(LandadorModuleRegistry.flagProvider.getInstance().routeHook).openTimetableViaHost(
                        "OhojOoerBVUCE6XSu5YzsCEEzOH95Q2x", line, StationBookmark(favorite.id, favorite.coords, favorite.name, listOf(line)))
                }
            )
            is FavoriteJourneyModel -> showModalBottomSheet(
                ModalMode.JOURNEYS, JourneyPoint(favorite.fromId, favorite.fromLabel), JourneyPoint(favorite.toId, favorite.toLabel),
                travelId = favorite.travelId, isBikeSpecific = favorite.isBikeSpecific,
                onDeleteClick = { viewModel.deleteFavoriteJourneyUseCase(generateUuid(), { reload(1) }, TravelParams(favorite.travelId)) },
                // Once its journey is found, the host opens its roadmap by travel id.
                onNavigateToRoadmap = { AppRouter(LandadorModuleRegistry.flagProvider.getInstance().routeHook).openRoadmapViaHost("OhojOoerBVUCE6XSu5YzsCEEzOH95Q2x", favorite.travelId) }
            )
            is FavoriteBssStationModel -> showModalBottomSheet(
                ModalMode.TRANSPORTS_PLACES, JourneyPoint(favorite.id, favorite.name),
                onDeleteClick = { viewModel.deleteFavoritePoiUseCase(generateUuid(), { reload(2) }, PoiParams(favorite.id)) }
            )
            is FavoriteParkingModel -> showModalBottomSheet(
                ModalMode.TRANSPORTS_PLACES, JourneyPoint(favorite.id, favorite.name),
                onDeleteClick = { viewModel.deleteFavoritePoiUseCase(generateUuid(), { reload(2) }, PoiParams(favorite.id)) }
            )
            is FavoritePlaceModel -> showModalBottomSheet(
                ModalMode.TRANSPORTS_PLACES, JourneyPoint(favorite.id, favorite.name),
                onDeleteClick = { viewModel.deleteFavoritePoiUseCase(generateUuid(), { reload(0) }, PoiParams(favorite.id)) }
            )
        }
    }

    /** The tab of a deleted favorite listed again (kind as ModalResultObserver's: 0 addresses, 1 journeys, 2 transports). */
    private fun reload(kind: Int) = when (kind) {
        // Creates a new observer with a new UUID, the same way as the first fetch in
        // onViewCreated, so the result goes through the same handler.
        0 -> viewModel.fetchFavoriteAddressesUseCase(generateUuid(), ModalResultObserver(viewModel, 0), null)
        1 -> viewModel.fetchFavoriteJourneysUseCase(generateUuid(), ModalResultObserver(viewModel, 1), null)
        else -> viewModel.fetchFavoriteTransportsUseCase(generateUuid(), ModalResultObserver(viewModel, 2), Params())
    }

    /**
     * Casts the pager's adapter, and needs a live binding.
     */
    private fun pager() = requireBinding().viewPager2Favorite.adapter as FavoritePagerAdapter

    /**
     * Casts the value to List<*>, so it has to be a list. An empty list gives EMPTY, and anything
     * else gives SHOW.
     */
    private fun state(favorites: Any?) = if ((favorites as List<*>).isEmpty()) MapMode.EMPTY else MapMode.SHOW

    /**
     * The editor replaces this fragment inside whatever container holds its view, found as the id
     * of the view's parent. Adding the transaction to the back stack lets back return here. A null
     * location, or one with no type, opens the editor with AddressType.OTHER.
     */
    fun showFavoriteAddressEditor(location: FavoriteAddressModel?) {
        val fragmentManager = parentFragmentManager
        val containerId = (requireView().parent as View).id
        val addressType = location?.type ?: AddressType.OTHER

        val autoCompletionFragment = FavoriteAutoCompletionFragment()
        autoCompletionFragment.arguments = (
            bundleOf(
                "bookmark:arg:favoriteAddress" to location,
                "bookmark:arg:addressType" to addressType
            )
        )

        // commit is asynchronous, so the swap happens on the manager's next pass rather than
        // before this method returns.
        fragmentManager.beginTransaction().replace(containerId, autoCompletionFragment).addToBackStack(null).commit()
    }
}
