package com.garlato.landador.sdk.ui.aroundme.presentation.ui.map

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.aroundme.map.FavoriteStopAreaToggle
import app.aroundme.map.FilterPresenter
import app.aroundme.map.FilterViewModel
import app.aroundme.map.NearbyViewModel
import app.aroundme.map.MapDisplayMode
import app.aroundme.map.MapVisibilityListener
import app.aroundme.map.VehiclePositionsViewModel
import app.base.BaseViewModel
import app.bookmark3.BookmarkRepositoryAdapter
import app.bookmark3.BookmarkSaver
import app.bookmark3.BookmarkedStopsLoader
import app.bookmark3.LineRef
import app.bookmark3.IdsScreenParams
import app.bookmark3.LiveDataLoader
import app.bookmark3.MapUseCase
import app.bookmark3.PreferenceActions
import app.bookmark3.PreferencesLoader
import app.aroundme2.ScheduleRepository
import app.map.marker.MapMarkerController
import app.domain3.VehicleJourneysPositionDomain
import app.domain3.VehiclePositionDomain
import app.list.model.ListItem
import app.list.model.PoiAutoCompletionModel
import app.aroundme.map.MapSearchCallback
import app.nearby.autocomplete.AutoCompletionFragment
import app.list.model.PoiFilterModel
import app.bookmark3.PreferenceSubcategoryParams
import app.domain2.PreferencePoiSubcategoryDomain
import app.list.model.StopAreaModel
import app.model2.FreeFloatingMarkerTag
import app.model2.LineModel
import app.model2.LinePolylineData
import app.model2.MapMarker
import app.model2.QuickFilterModel
import app.nearby.ui.QuickFilterAdapter
import app.poi.extractCategoryIds
import app.poi.getFreeFloatingItems
import app.poi.getPoiItems
import app.model2.PoiMarkerTag
import app.model2.StopAreaMarkerTag
import app.model2.StopPointMarkerTag
import app.model2.VehiclePositionMarkerTag
import app.ui.color.UiColor
import aroundme.config.ActionHandler
import aroundme.config.AnalyticsElement
import aroundme.config.AnalyticsScreen
import aroundme.config.AroundMeConfiguration
import aroundme.config.AroundMePoiSubcategory
import aroundme.config.AroundMeSession
import aroundme.config.AroundMeTransportCategory
import aroundme.map.MapSheetPresenter
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.valratix.mobi.R
import com.valratix.mobi.databinding.FragmentMapBinding
import filter.FilterFragment
import landador.io.AnalyticsAction
import landador.io.ElementType
import landador.io.Failure
import landador.io.Outcome
import usecase.dragSafe
import views.ViewUtils

/**
 * The around-me map: clustered markers of the stop areas, stop points, points of interest and
 * free-floating vehicles near the user or the camera, a sheet with the details of the tapped
 * marker, the search bar and the quick filters. Each time the camera stops, what is near its
 * target is fetched again.
 */
class MapFragment : Fragment(), OnMapReadyCallback {

    private var _binding: FragmentMapBinding? = null

    /** Valid between onCreateView and onDestroyView. */
    val binding get() = _binding!!

    /** Places near a position: stop areas, stop points, POIs and free-floating vehicles. */
    lateinit var mapViewModel: NearbyViewModel

    /** The markers of those places, the lines drawn and the vehicles on them. */
    lateinit var nearbyViewModel: VehiclePositionsViewModel

    /** What the screen shows: filter mode, selected categories, sheet state. */
    lateinit var stateViewModel: FilterViewModel

    /** The next departures of a line at a stop (terminus schedules), for the stop sheet. */
    lateinit var departuresLoader: LiveDataLoader

    /** The stop sheet's favourite lines: their state read, added and removed in the bookmarks. */
    lateinit var favoritesViewModel: FilterPresenter

    var googleMap: GoogleMap? = null
    var mapOverlayController: MapMarkerController? = null
    var sheetAnimator: MapSheetPresenter? = null
    var bottomSheetBehavior: BottomSheetBehavior<android.widget.FrameLayout>? = null

    /** Receives the screen's analytics events (the host app's listener). */
    val actionHandler: ActionHandler? get() = aroundme.PageState.getInstance().analyticsListener

    /** The around-me configuration: categories, icons and labels of the points of interest. */
    val configuration: AroundMeConfiguration get() = AroundMeSession.getInstance().config()
    /** The around-me session, whose colour the map's tab labels take (TabSelectionHandler). */
    val appState: AroundMeSession get() = AroundMeSession.getInstance()

    /** Asks for the location permission; once given the camera goes to the user. */
    val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { granted ->
        if (granted.values.any { it }) centerOnUserLocation(true)
    }

    /** Starts the system dialog that turns location on; once it is on, the camera goes to the user. */
    val settingsLauncher = registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { MapVisibilityListener(this, 0).onActivityResult(it) }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val component = AroundMeSession.getInstance().aroundMeComponent
        mapViewModel = NearbyViewModel(
            PreferenceActions(component.aroundMeCache.get(), 0),
            PreferenceActions(component.aroundMeCache.get(), 1),
            MapUseCase(component.aroundMeRepository.get(), 1),
            MapUseCase(component.aroundMeRepository.get(), 2),
            BookmarkedStopsLoader(ScheduleRepository(), component.aroundMeRepository.get(), 0),
            BookmarkedStopsLoader(ScheduleRepository(), component.aroundMeRepository.get(), 1),
            PreferencesLoader(component.aroundMeCache.get()),
            PreferenceActions(component.aroundMeCache.get(), 2),
        )
        nearbyViewModel = VehiclePositionsViewModel(
            MapUseCase(component.aroundMeRepository.get(), 0),
            LiveDataLoader(component.remoteDataSource.get(), 1),
        )
        departuresLoader = LiveDataLoader(component.remoteDataSource.get(), 0)
        favoritesViewModel = FilterPresenter(
            BookmarkRepositoryAdapter(ScheduleRepository(), 3),
            BookmarkRepositoryAdapter(ScheduleRepository(), 7),
            BookmarkSaver(ScheduleRepository()),
        )
        favoritesViewModel.liveDataLoader = departuresLoader
        stateViewModel = FilterViewModel()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentMapBinding.inflate(inflater, container, false)
        binding.mapView.onCreate(savedInstanceState)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        bottomSheetBehavior = BottomSheetBehavior.from(binding.bottomSheet).apply {
            isHideable = true
            state = BottomSheetBehavior.STATE_HIDDEN
        }
        sheetAnimator = MapSheetPresenter(this, mapViewModel, stateViewModel)
        binding.locationButton.setOnClickListener { centerOnUserLocation(true) }
        binding.searchBar.setOnClickListener { openSearch() }
        binding.filterButton.setOnClickListener { openFilters() }
        binding.viewPagerQuickFilters.adapter = QuickFilterAdapter(
            { showAllCategories(it as QuickFilterModel) },
            { filter, category -> showTransportCategory(filter as QuickFilterModel, category as AroundMeTransportCategory) },
            { filter, subcategory -> showFreeFloatingSubcategory(filter as QuickFilterModel, subcategory as AroundMePoiSubcategory) },
            { filter, subcategory -> showPoiSubcategory(filter as QuickFilterModel, subcategory as AroundMePoiSubcategory) },
        ).apply { selectFilter(stateViewModel.searchRange) }
        mapViewModel.loadingLiveData.observe(viewLifecycleOwner) {
            if (it) ViewUtils.show(binding.progressIndicator) else ViewUtils.hide(binding.progressIndicator)
        }
        mapViewModel.errorChannel.observe(viewLifecycleOwner) { handleFetchResult(it) }
        mapViewModel.stopAreasLiveData.observe(viewLifecycleOwner) { list ->
            val known = nearbyViewModel.stopAreaMarkers
            known.addAll(list.filter { s -> known.none { it.id == s.id } }.map { StopAreaMarkerTag(id = it.id, name = it.name, coords = it.coords, transports = it.transports) })
            mapOverlayController?.updateStopAreaClusters()
        }
        mapViewModel.stopPointsLiveData.observe(viewLifecycleOwner) { list ->
            val known = nearbyViewModel.stopPointMarkers
            known.addAll(list.filter { s -> known.none { it.id == s.id } }.mapNotNull { stopPoint ->
                stopPoint.transport?.let { StopPointMarkerTag(stopPoint.id, stopPoint.stopArea.id, stopPoint.coords, stopPoint.name, it) }
            })
            mapOverlayController?.updateStopPointClusters()
        }
        mapViewModel.poisLiveData.observe(viewLifecycleOwner) { list ->
            val known = nearbyViewModel.poiMarkers
            known.addAll(list.filter { p -> known.none { it.id == p.id } }
                .map { PoiMarkerTag(it.coords, it.id, it.typeId, it.name) })
            mapOverlayController?.updatePoiClusters()
        }
        mapViewModel.freeFloatingsLiveData.observe(viewLifecycleOwner) { list ->
            val known = nearbyViewModel.freeFloatingMarkers
            known.addAll(list.filter { f -> known.none { it.id == f.id } }
                .map { FreeFloatingMarkerTag(id = it.id, coords = it.coords, typeName = it.type.name, providerName = it.providerName) })
            mapOverlayController?.updateFreeFloatingClusters()
        }
        // The vehicles
        // polled are replaced wholesale at each update, then drawn with their crowding.
        nearbyViewModel.vehiclesLiveData.observe(viewLifecycleOwner) { positions ->
            val vehicles = nearbyViewModel.vehicleMarkers
            vehicles.clear()
            (positions as List<*>? ?: emptyList<Any>()).forEach { position ->
                val line = (position as VehiclePositionDomain).lineDomain
                (position.vehicleJourneyPositionDomain as List<VehicleJourneysPositionDomain>).forEach {
                    vehicles.add(VehiclePositionMarkerTag(line.commercialModeId, line.physicalModeId,
                        LatLng(it.coord.lat, it.coord.lon), UiColor("#" + line.color).color, it.occupancy))
                }
            }
            // Drawing clears the markers shown first, which posts an empty list here: nothing to draw then.
            if (vehicles.isNotEmpty()) mapOverlayController?.addVehicleMarkers()
        }
        // The POI categories kept in the around-me database choose the POIs asked for: once
        // they are read, what is near the camera is asked for again.
        mapViewModel.loadPoiPreferences {
            googleMap?.let { mapViewModel.fetchNearby(it.cameraPosition.target, it.cameraPosition.zoom) }
        }
        binding.mapView.getMapAsync(this)
    }

    override fun onMapReady(map: GoogleMap) {
        googleMap = map
        val controller = MapMarkerController(this, mapViewModel, nearbyViewModel, stateViewModel, map)
        mapOverlayController = controller
        map.setOnMapClickListener { hideSheet() }
        map.setOnCameraIdleListener {
            // What is near the camera's target; the repository turns the zoom into the search distance.
            mapViewModel.fetchNearby(map.cameraPosition.target, map.cameraPosition.zoom)
            controller.updateStopAreaClusters()
            controller.updateStopPointClusters()
            controller.updatePoiClusters()
            controller.updateFreeFloatingClusters()
        }
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(configuration.features.defaultLocation, configuration.getZoomLevel()))
        centerOnUserLocation(false)
    }

    /** Shows the sheet for this state, remembering the state to go back to. */
    fun setMapMode(mode: MapDisplayMode, previous: MapDisplayMode) {
        stateViewModel.pageState = previous
        stateViewModel.displayMode = mode
        when (mode) {
            MapDisplayMode.DETAILS -> bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
            else -> hideSheet()
        }
    }

    /** The marker tapped is the selected one; its sheet opens (MapMarkerController.onMarkerClick). */
    fun selectMarker(marker: MapMarker) {
        stateViewModel.modeFilter = marker
    }

    /**
     * The lines that stop at this stop area on the map: their paths (the lines of their physical
     * modes, kept to these) and their vehicles, polled until another marker is tapped.
     */
    fun showLines(stopArea: StopAreaModel, lines: List<LineModel>) {
        val ids = lines.map { it.id }
        dragSafe(nearbyViewModel.fetchLinePathsUseCase, IdsScreenParams(ArrayList(lines.map { it.physicalModeId }.distinct())), { result ->
            val found = (result as Outcome<*>).success as List<app.domain2.LineDomain>?
            val controller = mapOverlayController
            if (found != null && controller != null) {
                controller.clearPolylines()
                found.filter { it.id in ids && it.linePath.isNotEmpty() }.forEach {
                    nearbyViewModel.vehicleLines.add(LinePolylineData(UiColor("#" + it.color).color, listOf(it.linePath)))
                }
                controller.drawPolylines()
            }
        }, 2)
        nearbyViewModel.startRefresh(stopArea.id)
    }

    /**
     * The star of a line in the stop sheet: whether the line is a favourite of the stop is read
     * from the bookmarks, then flipped (FavoriteStopAreaToggle); [callback] gets the new state, a
     * failure goes to the sheet's message.
     */
    fun onBookmarkedStopSelected(stopArea: StopAreaModel, line: LineModel, callback: (Boolean) -> Unit) {
        actionHandler?.handle(AnalyticsScreen.MAP, AnalyticsAction.TAP, AnalyticsElement.BOOKMARK_STATION, ElementType.BUTTON)
        val onResult: (Any?) -> Any? = { result -> (result as Outcome<*>).failure?.let(::handleFetchResult) }
        val onFavoriteResult = FavoriteStopAreaToggle(favoritesViewModel, stopArea, line, callback, onResult, onResult)
        favoritesViewModel.favoriteLineUseCase(BaseViewModel.generateUuid(), { onFavoriteResult((it as Outcome<*>).success) }, LineRef(stopArea.id, line.id))
    }

    /**
     * Opens the search over the tabs, the map staying beneath it (the search hides itself before it
     * goes, and the map answers while its view is there); the place picked comes back to MapSearchCallback (kind 0),
     * which opens its sheet and moves the camera to it.
     */
    fun openSearch() {
        actionHandler?.handle(AnalyticsScreen.MAP, AnalyticsAction.TAP, AnalyticsElement.SEARCH, ElementType.BUTTON)
        val fragmentManager = requireActivity().supportFragmentManager
        val containerId = ViewUtils.containerId(requireView())
        fragmentManager.setFragmentResult("aroundMe:tag:AutoCompleteFragment", bundleOf(
            "aroundMe:bundle:onAutoCompletionClick" to { item: ListItem -> MapSearchCallback(this, 0)(item); Unit },
        ))
        fragmentManager.beginTransaction().add(containerId, AutoCompletionFragment()).addToBackStack(null).commit()
    }

    /**
     * Opens the filters screen over the tabs; its saved choice comes back to [applyPoiFilters].
     */
    fun openFilters() {
        actionHandler?.handle(AnalyticsScreen.MAP, AnalyticsAction.TAP, AnalyticsElement.FILTERS, ElementType.BUTTON)
        val fragmentManager = requireActivity().supportFragmentManager
        val containerId = ViewUtils.containerId(requireView())
        fragmentManager.setFragmentResult("aroundMe:tag:FilterFragment", bundleOf(
            "aroundMe:bundle:onSavePreferences" to { selected: List<PoiFilterModel> -> applyPoiFilters(selected) },
            "aroundMe:bundle:onBackPressed" to {},
        ))
        fragmentManager.beginTransaction().replace(containerId, FilterFragment()).addToBackStack(null).commit()
    }

    /**
     * A new list of selected POI categories.
     */
    fun applyPoiFilters(selectedPoiList: List<PoiFilterModel>) {
        val viewModelPoiList = mapViewModel.selectedPoiList
        // The list is replaced in place, so anything holding a reference to it sees the
        // new selection.
        viewModelPoiList.clear()
        viewModelPoiList.addAll(selectedPoiList)

        val markerController = mapOverlayController
        if (markerController != null) {
            // The clusters of every layer are rebuilt so hidden categories disappear and
            // newly selected ones show up.
            markerController.updateStopAreaClusters()
            markerController.updateStopPointClusters()
            markerController.updatePoiClusters()
            markerController.updateFreeFloatingClusters()
            val map = markerController.map
            // The camera is animated to its current target, so the view stays centred on
            // the same place.
            map.animateCamera(CameraUpdateFactory.newLatLng(map.cameraPosition.target))
        }
    }

    /**
     * The quick filter ALL: every category of
     * the configuration again, the four kinds of clusters rebuilt.
     */
    fun showAllCategories(quickFilter: QuickFilterModel) {
        actionHandler?.handle(AnalyticsScreen.MAP, AnalyticsAction.TAP, AnalyticsElement.FILTERS, ElementType.BUTTON)
        stateViewModel.searchRange = quickFilter
        stateViewModel.lines = configuration.poiCategories.getFreeFloatingItems()
        stateViewModel.stops = configuration.poiCategories.getPoiItems()
        stateViewModel.sections = extractCategoryIds(configuration.transportCategories)
        mapOverlayController?.let {
            it.updateStopAreaClusters()
            it.updateStopPointClusters()
            it.updatePoiClusters()
            it.updateFreeFloatingClusters()
        }
    }

    /**
     * A transport category's quick filter: the stops of its physical modes alone. With buses the
     * camera goes to zoom 15 at least (where stop points show), else to 13 (stop areas).
     */
    fun showTransportCategory(quickFilter: QuickFilterModel, category: AroundMeTransportCategory) {
        actionHandler?.handle(AnalyticsScreen.MAP, AnalyticsAction.TAP, AnalyticsElement.FILTERS, ElementType.BUTTON)
        stateViewModel.searchRange = quickFilter
        stateViewModel.sections = ArrayList(category.physicalModes.map { it.id })
        val controller = mapOverlayController ?: return
        zoomToAtLeast(if (stateViewModel.sections.contains("physical_mode:Bus")) 15f else 13f)
        controller.updateStopAreaClusters()
        controller.updateStopPointClusters()
    }

    /**
     * A point-of-interest quick filter: the stops go and the POIs of the subcategory's types alone
     * are drawn, from zoom 17.5.
     */
    fun showPoiSubcategory(quickFilter: QuickFilterModel, subcategory: AroundMePoiSubcategory) {
        stateViewModel.stops = subcategory.types.orEmpty()
        showQuickFilter(quickFilter, 17.5f)
    }

    /** A free-floating quick filter: the stops go and the vehicles of its types show, from zoom 14. */
    fun showFreeFloatingSubcategory(quickFilter: QuickFilterModel, subcategory: AroundMePoiSubcategory) {
        stateViewModel.lines = subcategory.types.orEmpty()
        showQuickFilter(quickFilter, 14f)
    }

    /** The chosen quick filter kept, the markers drawn again by it, and the camera at [zoom] at least. */
    private fun showQuickFilter(quickFilter: QuickFilterModel, zoom: Float) {
        actionHandler?.handle(AnalyticsScreen.MAP, AnalyticsAction.TAP, AnalyticsElement.FILTERS, ElementType.BUTTON)
        stateViewModel.searchRange = quickFilter
        val controller = mapOverlayController ?: return
        controller.clearClusters()
        controller.updatePoiClusters()
        controller.updateFreeFloatingClusters()
        zoomToAtLeast(zoom)
    }

    /**
     * A point of interest found by the search whose category the filters hide, shown anyway: the
     * message goes, the subcategory that
     * holds its type is selected and saved, then the POIs near it are fetched and its sheet opens.
     */
    fun showHiddenPoi(item: PoiAutoCompletionModel) {
        ViewUtils.hide(binding.poiTypeAndPicto)
        val typeId = item.poi.typeId
        val subcategory = configuration.poiCategories.flatMap { it.subcategories }
            .firstOrNull { it.types.orEmpty().contains(typeId) } ?: return
        mapViewModel.selectedPoiList.addAll(subcategory.types.orEmpty().map { PoiFilterModel(it) }.filter { it !in mapViewModel.selectedPoiList })
        val preference = PreferencePoiSubcategoryDomain(subcategory.iconResName, subcategory.group, subcategory.nameResName, true, ArrayList())
        dragSafe(mapViewModel.enablePoiSubcategoryPreferenceUseCase, PreferenceSubcategoryParams(preference), {
            mapViewModel.fetchNearby(item.poi.coords, 16f)
            mapOverlayController?.updatePoiClusters()
            sheetAnimator?.showSearchResult(item)
        }, 2)
    }

    private fun zoomToAtLeast(zoom: Float) {
        val map = googleMap ?: return
        if (map.cameraPosition.zoom < zoom) map.animateCamera(CameraUpdateFactory.zoomTo(zoom))
    }

    fun hideSheet() {
        bottomSheetBehavior?.let {
            it.isHideable = true
            it.state = BottomSheetBehavior.STATE_HIDDEN
        }
    }

    /**
     * Moves the camera to the user's position when location is allowed; asks for the permission
     * otherwise.
     */
    @SuppressLint("MissingPermission")
    fun centerOnUserLocation(animate: Boolean) {
        val context = requireContext()
        val allowed = context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == 0 ||
            context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == 0
        if (!allowed) {
            if (animate) {
                permissionLauncher.launch(
                    arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                )
            }
            return
        }
        val map = googleMap ?: return
        map.isMyLocationEnabled = true
        val here = map.myLocation?.let { LatLng(it.latitude, it.longitude) }
        if (here != null) {
            nearbyViewModel.userPosition = here
            val update = CameraUpdateFactory.newLatLngZoom(here, 16f)
            if (animate) map.animateCamera(update) else map.moveCamera(update)
        } else {
            LocationServices.getFusedLocationProviderClient(context).lastLocation.addOnSuccessListener { location ->
                if (location != null && googleMap != null) {
                    nearbyViewModel.userPosition = LatLng(location.latitude, location.longitude)
                    googleMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(nearbyViewModel.userPosition!!, 16f))
                }
            }
        }
    }

    /** A failed fetch: the loading bar goes and the error is said in the sheet's message. */
    fun handleFetchResult(failure: Failure) {
        ViewUtils.hide(binding.progressIndicator)
        binding.byPhoneMessage.text = getString(R.string.an_error_occurred)
    }

    override fun onStart() {
        super.onStart()
        binding.mapView.onStart()
    }

    override fun onResume() {
        super.onResume()
        binding.mapView.onResume()
    }

    override fun onPause() {
        binding.mapView.onPause()
        super.onPause()
    }

    override fun onStop() {
        binding.mapView.onStop()
        super.onStop()
    }

    override fun onDestroyView() {
        binding.mapView.onDestroy()
        mapOverlayController = null
        googleMap = null
        _binding = null
        super.onDestroyView()
    }
}
