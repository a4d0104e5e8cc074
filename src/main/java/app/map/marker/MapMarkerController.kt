/*
 * Keeps the map's marker layers: four clustered item sets for stop areas, stop points, POIs and
 * free-floating items, plus polylines, vehicle markers and one selected address marker. Each
 * update method first checks the filter mode, then clears its cluster manager, refills it from the
 * view model's marker list with the items that lie inside the visible bounds and pass the zoom and
 * filter checks, and re-clusters. Each cluster collection sends clicks to a MapEventListener that
 * holds this controller, and onMarkerClick handles a tapped marker. Polylines and vehicle markers
 * are kept in local lists so the clear methods can take them off the map.
 */
package app.map.marker

import android.os.RemoteException
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import app.aroundme.map.FilterViewModel
import app.aroundme.map.MapEventListener
import app.aroundme.map.NearbyViewModel
import app.aroundme.map.MapDisplayMode
import app.aroundme.map.VehiclePositionsViewModel
import app.callbacks.MarkerRenderer
import app.callbacks.PoiClusterRenderer
import app.model2.AddressMarkerTag
import app.model2.FreeFloatingMarkerTag
import app.model2.MapMarker
import app.model2.PoiMarkerTag
import app.model2.StopAreaMarkerTag
import app.model2.StopPointMarkerTag
import app.mapview.MapHelper
import app.ui.color.UiColor
import app.util.dpToPx
import app.poi.FilterMode
import app.poi.findById
import app.poi.getZoomToBusLevel
import app.poi.getZoomToLineLevel
import app.poi.getZoomToMapLevel
import app.poi.getZoomToStationLevel
import app.poi.setModeIcon
import views.ViewBitmaps
import views.ViewUtils
import aroundme.config.AnalyticsElement
import aroundme.config.AnalyticsScreen
import aroundme.config.AroundMeSession
import com.google.android.gms.internal.measurement.DisplayHelpers
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.RuntimeRemoteException
import com.garlato.landador.sdk.ui.aroundme.presentation.ui.map.MapFragment
import com.valratix.mobi.R
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.maps.model.SquareCap
import androidx.viewbinding.ViewBindings
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.collections.MarkerManager
import landador.io.AnalyticsAction
import landador.io.ElementType
import theme.ColorScheme

/**
 * Built after the map is ready, since the init block creates every cluster manager on this
 * GoogleMap. The map and view models are shared with the fragment, so the clear methods change
 * view model state as well as the map.
 */
class MapMarkerController(
    private val mapFragment: MapFragment,
    val dataViewModel: NearbyViewModel,
    val mapViewModel: VehiclePositionsViewModel,
    private val uiStateViewModel: FilterViewModel,
    val map: GoogleMap
) {
    /**
     * The address marker added by addSelectedMarker; clearSelection removes it from the map and
     * resets it to null.
     */
    var selectedMarker: Marker? = null
    /**
     * A POI that updatePoiClusters removes from the POI cluster manager and resets to null when
     * the POI list is loaded; while it is non-null, that method still runs under filter modes that
     * hide POIs.
     */
    var selectedPoi: PoiMarkerTag? = null

    private val stopAreaClusterManager: ClusterManager<StopAreaMarkerTag>
    private val stopPointClusterManager: ClusterManager<StopPointMarkerTag>
    private val poiClusterManager: ClusterManager<PoiMarkerTag>
    private val freeFloatingClusterManager: ClusterManager<FreeFloatingMarkerTag>
    
    /**
     * Polylines drawn by drawPolylines, kept so clearPolylines can remove each one from the map.
     */
    private val polylines = ArrayList<Polyline>()
    /**
     * Vehicle markers added by addVehicleMarkers, kept so clearVehicleMarkers can remove them.
     */
    private val vehicleMarkers = ArrayList<Marker>()
    /**
     * One MarkerManager shared by all four cluster managers, so each manager gets its own marker
     * collection on the same map and click listeners attach per collection.
     */
    private val markerManager: MarkerManager

    init {
        markerManager = MarkerManager(map)

        // Each manager is set up the same way: a renderer, then a click listener on its marker
        // collection. The integer passed to each renderer and listener is used as it stands.
        stopAreaClusterManager = ClusterManager<StopAreaMarkerTag>(
            mapFragment.requireContext(),
            map,
            markerManager
        ).apply {
            setRenderer(
                MarkerRenderer(
                    mapFragment.requireContext(),
                    map,
                    this,
                    1
                )
            )
            markerCollection.setOnMarkerClickListener(MapEventListener(this@MapMarkerController, 2))
        }

        stopPointClusterManager = ClusterManager<StopPointMarkerTag>(
            mapFragment.requireContext(),
            map,
            markerManager
        ).apply {
            setRenderer(
                MarkerRenderer(
                    mapFragment.requireContext(),
                    map,
                    this,
                    2
                )
            )
            markerCollection.setOnMarkerClickListener(MapEventListener(this@MapMarkerController, 0))
        }

        poiClusterManager = ClusterManager<PoiMarkerTag>(
            mapFragment.requireContext(),
            map,
            markerManager
        ).apply {
            setRenderer(
                PoiClusterRenderer(
                    mapFragment.requireContext(),
                    map,
                    this
                )
            )
            markerCollection.setOnMarkerClickListener(MapEventListener(this@MapMarkerController, 3))
        }

        freeFloatingClusterManager = ClusterManager<FreeFloatingMarkerTag>(
            mapFragment.requireContext(),
            map,
            markerManager
        ).apply {
            setRenderer(
                MarkerRenderer(
                    mapFragment.requireContext(),
                    map,
                    this,
                    0
                )
            )
            markerCollection.setOnMarkerClickListener(MapEventListener(this@MapMarkerController, 1))
        }
    }

    /**
     * Nulls the view model's address tag and removes the address marker, so a later
     * addSelectedMarker starts from no selection.
     */
    fun clearSelection() {
        mapViewModel.addressMarkerTag = null
        selectedMarker?.remove()
        selectedMarker = null
    }

    /**
     * Clears the view model's line data together with the drawn polylines, so drawPolylines will
     * not redraw the old lines.
     */
    fun clearPolylines() {
        mapViewModel.vehicleLines.clear()
        polylines.forEach { it.remove() }
        polylines.clear()
    }

    /**
     * Sets the vehicle LiveData to an empty list before removing the markers, so observers also
     * see no vehicles.
     */
    fun clearVehicleMarkers() {
        mapViewModel.vehiclesLiveData.value = emptyList<Any>()
        vehicleMarkers.forEach { it.remove() }
        vehicleMarkers.clear()
    }

    /**
     * Handles a tap on a marker. Markers whose tag is not a MapMarker are ignored after their info
     * window is hidden.
     */
    fun onMarkerClick(marker: Marker) {
        marker.hideInfoWindow()

        val mapMarker = marker.tag as? MapMarker ?: return

        mapFragment.actionHandler?.handle(
            AnalyticsScreen.MAP,
            AnalyticsAction.TAP,
            AnalyticsElement.MAP_MARKER,
            ElementType.PIN
        )
        // The tapped marker is stored as the mode filter and selected before the mode changes to
        // DETAILS.
        mapFragment.stateViewModel.modeFilter = mapMarker
        mapFragment.selectMarker(mapMarker)
        val details = MapDisplayMode.DETAILS
        // If the display mode is already DETAILS, the page state is passed as the second argument
        // instead, so that mode is not passed back in as the one to return to.
        mapFragment.setMapMode(
            details,
            if (mapFragment.stateViewModel.displayMode != details) mapFragment.stateViewModel.displayMode else mapFragment.stateViewModel.pageState
        )

        // Zoom and center on the marker
        mapFragment.mapOverlayController?.let { controller ->
            val isAddress = mapMarker is AddressMarkerTag
            // Only address, free-floating and POI taps cancel the overlay's refresh; stop area and
            // stop point taps leave it running.
            if (isAddress || mapMarker is FreeFloatingMarkerTag || mapMarker is PoiMarkerTag) {
                controller.mapViewModel.cancelRefresh()
            }
            val position = mapMarker.position2
            val zoom = controller.map.cameraPosition.zoom
            // Zooms in to at least 16 and never zooms out: from zoom 13 the camera goes to 16,
            // from 18 it stays at 18. Tilt and bearing are reset to 0.
            controller.map.animateCamera(CameraUpdateFactory.newCameraPosition(CameraPosition(position, if (zoom < 16.0f) 16.0f else zoom, 0.0f, 0.0f)))
            // An address tap keeps the selected address marker; every other tap removes it.
            if (!isAddress) {
                controller.clearSelection()
            }
            controller.clearPolylines()
            controller.clearVehicleMarkers()
        }

        // Open selected marker bottom sheet or subscreen
        mapFragment.sheetAnimator?.let { presenter ->
            val detailsViewModel = presenter.detailsViewModel
            val data = presenter.dataViewModel
            val fragment = presenter.fragment
            // The bottom sheet is made hideable and hidden, and the address card is hidden, before
            // the detail view for the tapped marker is shown.
            fragment.bottomSheetBehavior?.let {
                it.isHideable = true
                it.state = BottomSheetBehavior.STATE_HIDDEN
            }
            ViewUtils.hide(fragment.binding.addressCard)
            presenter.uiStateViewModel.filterConfig = mapMarker.icon
            when (mapMarker) {
                is AddressMarkerTag -> {
                    detailsViewModel.clearPlace()
                    detailsViewModel.clearRoute()
                    detailsViewModel.clearAvailability()
                    detailsViewModel.clearDepartures()
                    data.selectedAddress?.let { presenter.showAddress(it) }
                }
                is FreeFloatingMarkerTag -> {
                    detailsViewModel.clearPlace()
                    detailsViewModel.clearRoute()
                    detailsViewModel.clearAvailability()
                    // Assumes the loaded list holds an item with the marker's id; first throws
                    // NoSuchElementException when none matches. The POI and stop area branches
                    // make the same assumption.
                    val freeFloating = data.freeFloatings.first { it.id == mapMarker.id }
                    data.selectedFreeFloating = freeFloating
                    presenter.showFreeFloating(freeFloating)
                }
                is PoiMarkerTag -> {
                    detailsViewModel.clearPlace()
                    detailsViewModel.clearRoute()
                    detailsViewModel.clearAvailability()
                    val poi = data.pois.first { it.id == mapMarker.id }
                    data.selectedPoi = poi
                    presenter.showPoi(poi)
                }
                is StopAreaMarkerTag -> {
                    // Stop taps clear only departures, and free-floating and POI taps keep them;
                    // address taps clear all four detail sets.
                    detailsViewModel.clearDepartures()
                    val stopArea = data.stopAreas.first { it.id == mapMarker.id }
                    data.selectedStopArea = stopArea
                    presenter.showStopArea(stopArea)
                }
                is StopPointMarkerTag -> {
                    detailsViewModel.clearDepartures()
                    val stopPoint = data.stopPoints.findById(mapMarker.id)
                    data.selectedStopPoint = stopPoint
                    presenter.showStopArea(stopPoint.stopArea, stopPoint)
                }
            }
        }
    }

    /**
     * Empties only the stop area and stop point managers. Calling cluster after clearItems makes
     * the renderer remove their markers from the map.
     */
    fun clearClusters() {
        stopAreaClusterManager.clearItems()
        stopAreaClusterManager.cluster()
        stopPointClusterManager.clearItems()
        stopPointClusterManager.cluster()
    }

    /**
     * Adds a plain marker at the selected address and tags it with the view model's address tag.
     * Does nothing when no address is selected.
     */
    fun addSelectedMarker() {
        dataViewModel.selectedAddress?.let { address ->
            val addressMarkerTag = mapViewModel.addressMarkerTag
            val options = MarkerOptions().position(address.coords)
            selectedMarker = map.addMarker(options)?.apply {
                tag = addressMarkerTag
                isVisible = true
            }
        }
    }

    /**
     * Every path of a line is a list of segments, and each segment becomes its own polyline. They
     * share the line's color and a 4 dp width, and zIndex 1 keeps them under the vehicle markers
     * at zIndex 2.
     */
    fun drawPolylines() {
        mapViewModel.vehicleLines.forEach { linePolylineData ->
            (linePolylineData.path as List<List<LatLng>>).forEach { polyline ->
                polylines.add(
                    map.addPolyline(
                        PolylineOptions()
                            .zIndex(1.0f)
                            .color(linePolylineData.color)
                            .width(dpToPx(4).toFloat())
                            .addAll(polyline)
                            .startCap(SquareCap())
                            .endCap(SquareCap())
                    )
                )
            }
        }
    }

    /**
     * Runs unless the filter mode is TRANSPORT or POI. Items are added only when getZoomToMapLevel
     * returns non-null and the free-floating data has loaded, and cluster still runs when nothing
     * was added.
     */
    fun updateFreeFloatingClusters() {
        // Skip if free floatings should be hidden
        val filterMode = uiStateViewModel.searchRange.type
        if (filterMode == FilterMode.TRANSPORT || filterMode == FilterMode.POI) {
            return
        }

        freeFloatingClusterManager.clearItems()

        if (map.getZoomToMapLevel() != null && dataViewModel.freeFloatingsLiveData.value != null) {
            freeFloatingClusterManager.addItems(
                mapViewModel.freeFloatingMarkers.filter { map.projection.visibleRegion.latLngBounds.contains(it.coords) }
            )
        }

        freeFloatingClusterManager.cluster()
    }

    fun updatePoiClusters() {
        val filterMode = uiStateViewModel.searchRange.type
        // POIs are listed only under ALL or POI. Under any other mode the method still runs if a
        // POI is selected, so that POI can be removed.
        val showPois = filterMode == FilterMode.ALL || filterMode == FilterMode.POI

        // Skip if POIs should be hidden and none is selected
        if (selectedPoi == null && !showPois) {
            return
        }

        poiClusterManager.clearItems()

        // Nothing is added unless getZoomToLineLevel returns non-null and the POI data has loaded.
        if (map.getZoomToLineLevel() != null) {
            val poiCategories = dataViewModel.selectedPoiList
            if (dataViewModel.poisLiveData.value != null) {
                // Remove selected POI marker if reloading listed POIs
                selectedPoi?.let { poi ->
                    // The cluster manager holds the algorithm's lock while the selected POI is removed.
                    poiClusterManager.removeItem(poi)
                    selectedPoi = null
                }

                if (showPois) {
                    val pois = mapViewModel.poiMarkers.filter { poi ->
                        // Match the POI against the active filter mode
                        val contains = when (uiStateViewModel.searchRange.type.ordinal) {
                            0 -> {
                                // This version's transport categories name no POI categories of their own.
                                val transportPoiIds = emptyList<String>()
                                val inTransportModes = transportPoiIds.contains(poi.poiTypeId)
                                val inCategories = poiCategories.any { it.id == poi.poiTypeId }
                                inTransportModes || inCategories
                            }
                            2 -> uiStateViewModel.stops.contains(poi.poiTypeId)
                            else -> poiCategories.any { it.id == poi.poiTypeId }
                        }
                        // A POI is kept only when it lies in the visible bounds and matches the
                        // mode rule.
                        map.projection.visibleRegion.latLngBounds.contains(poi.coords) && contains
                    }
                    poiClusterManager.addItems(pois)
                }
            }
        }

        poiClusterManager.cluster()
    }

    /**
     * Runs unless the filter is FREE_FLOATING or POI. A stop area is kept when it is visible and
     * at least one of its transports has a physical mode in sections; a stop area with no
     * transports is never kept.
     */
    fun updateStopAreaClusters() {
        val current = uiStateViewModel.searchRange.type
        if (current == FilterMode.FREE_FLOATING || current == FilterMode.POI) {
            return
        }

        stopAreaClusterManager.clearItems()

        if (map.getZoomToStationLevel() != null && dataViewModel.stopAreasLiveData.value != null) {
            val stopAreas = mapViewModel.stopAreaMarkers.filter { stopArea ->
                map.projection.visibleRegion.latLngBounds.contains(stopArea.coords) &&
                        stopArea.transports.map { it.physicalModeId }.any { uiStateViewModel.sections.contains(it) }
            }
            stopAreaClusterManager.addItems(stopAreas)
        }

        stopAreaClusterManager.cluster()
    }

    /**
     * Same gate as stop areas, but with the bus zoom level. A stop point is checked against the
     * one physical mode of its transport.
     */
    fun updateStopPointClusters() {
        val current = uiStateViewModel.searchRange.type
        if (current == FilterMode.FREE_FLOATING || current == FilterMode.POI) {
            return
        }

        stopPointClusterManager.clearItems()

        if (map.getZoomToBusLevel() != null && dataViewModel.stopPointsLiveData.value != null) {
            val stopPoints = mapViewModel.stopPointMarkers.filter { stopPoint ->
                map.projection.visibleRegion.latLngBounds.contains(stopPoint.coords) && uiStateViewModel.sections.contains(stopPoint.transport.physicalModeId)
            }
            stopPointClusterManager.addItems(stopPoints)
        }

        stopPointClusterManager.cluster()
    }

    /**
     * Removes the previous markers first so repeated calls do not stack them. This also empties
     * vehiclesLiveData through clearVehicleMarkers.
     */
    fun addVehicleMarkers() {
        // Clear previous markers
        clearVehicleMarkers()

        // Add new ones
        mapViewModel.vehicleMarkers.forEach { vehicle ->
            val itemView = LayoutInflater.from(mapFragment.requireContext())
                .inflate(R.layout.landador_nearby_marker_vehicle, mapFragment.binding.mapView, false)

            // Each required child view is looked up, and if one is missing, missingView throws
            // with the resource name.
            val crowdGroup = ViewBindings.findChildViewById<View>(itemView, R.id.group_marker_vehicle_crowd) as Group?
                ?: missingView(itemView, R.id.group_marker_vehicle_crowd)
            val crowdLevelView = ViewBindings.findChildViewById<View>(itemView, R.id.image_view_marker_vehicle_crowd_level) as AppCompatImageView?
                ?: missingView(itemView, R.id.image_view_marker_vehicle_crowd_level)
            val crowdPin = ViewBindings.findChildViewById<View>(itemView, R.id.image_view_marker_vehicle_crowd_pin) as ImageView?
                ?: missingView(itemView, R.id.image_view_marker_vehicle_crowd_pin)
            val modeView = ViewBindings.findChildViewById<View>(itemView, R.id.image_view_marker_vehicle_transport_mode) as AppCompatImageView?
                ?: missingView(itemView, R.id.image_view_marker_vehicle_transport_mode)
            val modeCircle = ViewBindings.findChildViewById<View>(itemView, R.id.image_view_marker_vehicle_transport_mode_circle) as AppCompatImageView?
                ?: missingView(itemView, R.id.image_view_marker_vehicle_transport_mode_circle)

            val layout = itemView as ConstraintLayout
            val crowdLevel = vehicle.occupancy
            // The crowd pin and icon are shown only when occupancy is not ColorScheme.NONE;
            // otherwise the whole crowd group is hidden.
            if (crowdLevel != ColorScheme.NONE) {
                MapHelper.setTintColor(crowdPin, DisplayHelpers.occupancyColor(layout.context, crowdLevel))
                crowdLevelView.setImageDrawable(DisplayHelpers.occupancyIcon(layout.context, crowdLevel))
                ViewUtils.show(crowdGroup)
            } else {
                ViewUtils.hide(crowdGroup)
            }

            MapHelper.setTintColor(modeCircle, vehicle.lineColor)
            modeView.setModeIcon(vehicle.physicalModeId, vehicle.commercialModeId)
            ViewUtils.setTint(modeView, UiColor("#F9F9F9").color)

            val options = MarkerOptions().position(vehicle.coords)
            options.icon(ViewBitmaps.toBitmapDescriptor(layout))
            val height = layout.height
            // The horizontal anchor sits 18 dp from the left edge. The vertical anchor is (36 dp +
            // height) / 2 / height: with a height of 100 px and 36 dp equal to 36 px, that gives
            // 136 / 2 / 100 = 0.68.
            val anchorU = dpToPx(18).toFloat() / layout.width
            options.anchor(anchorU, (dpToPx(36) + height) / 2.0f / height)
            // zIndex 2 draws vehicle markers above the polylines at zIndex 1.
            options.zIndex(2.0f)
            vehicleMarkers.add(map.addMarker(options) as Marker)
        }
    }

    // Fails like a view binding when a required child view is absent
    private fun missingView(view: View, id: Int): Nothing {
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

}
