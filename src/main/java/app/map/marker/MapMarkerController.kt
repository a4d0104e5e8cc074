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
import app.aroundme.map.SheetState
import app.aroundme.map.VehiclePositionsViewModel
import app.callbacks.MarkerRenderer
import app.callbacks.PoiClusterRenderer
import app.camera.CameraUtils
import app.crowd.CrowdLevel
import app.model2.AddressMarkerTag
import app.model2.FreeFloatingMarkerTag
import app.model2.MapMarker
import app.model2.PoiMarkerTag
import app.model2.StopAreaMarkerTag
import app.model2.StopPointMarkerTag
import app.tint.ImageTints
import app.ui.color.UiColor
import app.ui.dimens.Dimensions
import app.util.DatabaseTransactions
import app.poi.FilterMode
import app.view.ViewBitmaps
import views.ViewUtils
import aroundme.config.AnalyticsElement
import aroundme.config.AnalyticsScreen
import aroundme.config.AroundMeSession
import com.google.android.gms.internal.measurement.d5_2
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.RuntimeRemoteException
import com.garlato.landador.sdk.ui.aroundme.presentation.ui.map.MapFragment
import com.valratix.mobi.R
import e5.o_2
import landador.io.AnalyticsAction
import landador.io.ElementType

class MapMarkerController(
    private val mapFragment: MapFragment,
    private val dataViewModel: NearbyViewModel,
    private val mapViewModel: VehiclePositionsViewModel,
    private val uiStateViewModel: FilterViewModel,
    private val map: a7.b_2
) {
    var selectedMarker: Marker? = null
    var selectedPoi: PoiMarkerTag? = null

    private val stopAreaClusterManager: da.d_2<StopAreaMarkerTag>
    private val stopPointClusterManager: da.d_2<StopPointMarkerTag>
    private val poiClusterManager: da.d_2<PoiMarkerTag>
    private val freeFloatingClusterManager: da.d_2<FreeFloatingMarkerTag>
    
    private val polylines = ArrayList<o_2>()
    private val vehicleMarkers = ArrayList<Marker>()
    private val markerManager: a7.b_2

    init {
        // All four cluster managers share this marker manager and the same map.
        markerManager = a7.b_2(map)

        stopAreaClusterManager = da.d_2(
            mapFragment.X(),
            map,
            markerManager
        ).apply {
            d(
                MarkerRenderer(
                    mapFragment.X(),
                    map,
                    this,
                    1
                )
            )
            s.e = MapEventListener(this@MapMarkerController, 2)
        }

        stopPointClusterManager = da.d_2(
            mapFragment.X(),
            map,
            markerManager
        ).apply {
            d(
                MarkerRenderer(
                    mapFragment.X(),
                    map,
                    this,
                    2
                )
            )
            s.e = MapEventListener(this@MapMarkerController, 0)
        }

        poiClusterManager = da.d_2(
            mapFragment.X(),
            map,
            markerManager
        ).apply {
            d(
                PoiClusterRenderer(
                    mapFragment.X(),
                    map,
                    this
                )
            )
            s.e = MapEventListener(this@MapMarkerController, 3)
        }

        freeFloatingClusterManager = da.d_2(
            mapFragment.X(),
            map,
            markerManager
        ).apply {
            d(
                MarkerRenderer(
                    mapFragment.X(),
                    map,
                    this,
                    0
                )
            )
            s.e = MapEventListener(this@MapMarkerController, 1)
        }
    }

    fun clearSelection() {
        mapViewModel.addressMarkerTag = null
        selectedMarker?.c()
        selectedMarker = null
    }

    fun clearPolylines() {
        // vehicleLines is emptied first, so a drawPolylines() call after this adds nothing until
        // the lines are filled again.
        mapViewModel.vehicleLines.clear()
        polylines.forEach {
            // Remove the polyline through its delegate
            try {
                val delegate = it.a as y4.d_2
                delegate.K(delegate.J(), 1)
            } catch (e: RemoteException) {
                throw RuntimeRemoteException(e)
            }
        }
        polylines.clear()
    }

    fun clearVehicleMarkers() {
        mapViewModel.vehiclePositionsState.e(og.z_2.e_3)
        vehicleMarkers.forEach { it.i(false) }
        vehicleMarkers.clear()
    }

    fun onMarkerClick(marker: Marker) {
        // Hide the info window through the marker delegate
        try {
            val delegate = marker.a as y4.a_2
            delegate.K(delegate.J(), 12)
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }

        // Markers without a MapMarker tag stop here after the info window call. No analytics are
        // tracked and the selection stays the same.
        val mapMarker = marker.tag as? MapMarker ?: return

        mapFragment.analytics?.track(
            AnalyticsScreen.MAP,
            AnalyticsAction.TAP,
            AnalyticsElement.MAP_MARKER,
            ElementType.PIN
        )
        mapFragment.uiState.selectedMarker = mapMarker
        mapFragment.selectMarker(mapMarker)
        val details = SheetState.DETAILS
        mapFragment.showSheet(
            details,
            if (mapFragment.uiState.sheetState != details) mapFragment.uiState.sheetState else mapFragment.uiState.previousSheetState
        )

        // Zoom and center on the marker
        mapFragment.markerController?.let { controller ->
            val isAddress = mapMarker is AddressMarkerTag
            // Stop area and stop point markers keep the selected lines. The other marker types
            // clear them.
            if (isAddress || mapMarker is FreeFloatingMarkerTag || mapMarker is PoiMarkerTag) {
                controller.mapViewModel.clearSelectedLines()
            }
            val position = mapMarker.position
            val zoom = controller.map.E().s
            // The zoom never drops below 16. From 14 the camera goes to 16, and from 17 it stays
            // at 17.
            CameraUtils.animateCamera(controller.map, position, if (zoom < 16.0f) 16.0f else zoom, 0.0f)
            // An address tap keeps the current address marker and its tag. Every other type drops
            // both.
            if (!isAddress) {
                controller.clearSelection()
            }
            controller.clearPolylines()
            controller.clearVehicleMarkers()
        }

        // Open selected marker bottom sheet or subscreen
        mapFragment.sheetPresenter?.let { presenter ->
            val detailsViewModel = presenter.detailsViewModel
            val data = presenter.dataViewModel
            val fragment = presenter.fragment
            fragment.bottomSheetBehavior?.let {
                it.G(true)
                it.I(5)
            }
            ViewUtils.hide(fragment.binding.addressCard.root)
            presenter.uiStateViewModel.selectedTitle = mapMarker.title
            when (mapMarker) {
                is AddressMarkerTag -> {
                    detailsViewModel.clearPlace()
                    detailsViewModel.clearRoute()
                    detailsViewModel.clearAvailability()
                    detailsViewModel.clearDepartures()
                    data.address?.let { presenter.showAddress(it) }
                }
                is FreeFloatingMarkerTag -> {
                    detailsViewModel.clearPlace()
                    detailsViewModel.clearRoute()
                    detailsViewModel.clearAvailability()
                    // first() throws NoSuchElementException if the tapped id is no longer in the
                    // loaded list. The same holds for POIs and stop areas below.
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
                    detailsViewModel.clearDepartures()
                    val stopArea = data.stopAreas.first { it.id == mapMarker.id }
                    data.selectedStopArea = stopArea
                    presenter.showStopArea(stopArea)
                }
                is StopPointMarkerTag -> {
                    detailsViewModel.clearDepartures()
                    val stopPoint = DatabaseTransactions.findStopPoint(data.stopPoints, mapMarker.id)
                    data.selectedStopPoint = stopPoint
                    presenter.showStopArea(stopPoint.stopArea, stopPoint)
                }
            }
        }
    }

    /**
     * Only the stop area and stop point managers are handled here. POI and free-floating clusters
     * are left as they are.
     */
    fun clearClusters() {
        stopAreaClusterManager.b()
        stopAreaClusterManager.c()
        stopPointClusterManager.b()
        stopPointClusterManager.c()
    }

    fun addSelectedMarker() {
        // With no address, nothing is added and selectedMarker keeps its previous value.
        dataViewModel.address?.let { address ->
            val addressMarkerTag = mapViewModel.addressMarkerTag
            val options = e5.m_2()
            options.e = address.latLng
            selectedMarker = map.t(options)?.apply {
                // The tag may be null after clearSelection(). A tap on such a marker then ends at
                // the tag check in onMarkerClick.
                tag = addressMarkerTag
                i(true)
            } as Marker
        }
    }

    /**
     * Each path of each vehicle line appends one entry without clearing the list. For example, 2
     * lines with 3 paths each add 6 polylines, so clearPolylines() has to run before a redraw to
     * avoid duplicates.
     */
    fun drawPolylines() {
        mapViewModel.vehicleLines.forEach { linePolylineData ->
            linePolylineData.paths.forEach { polyline ->
                polylines.add(
                    map.u(
                        e5.p_2().apply {
                            u = 1.0f
                            t = linePolylineData.color
                            s = Dimensions.dpToPx(4).toFloat()
                            c(polyline)
                            y = e5.c_2(1)
                            z = e5.c_2(1)
                        }
                    )
                )
            }
        }
    }

    fun updateFreeFloatingClusters() {
        // Skip if free floatings should be hidden
        val filterMode = uiStateViewModel.filter.mode
        if (filterMode == FilterMode.TRANSPORT || filterMode == FilterMode.POI) {
            // Returning before b() skips the b()/c() pair, so the manager keeps the items it last
            // held. Every path that calls b() reaches c().
            return
        }

        freeFloatingClusterManager.b()

        // Items are added only when a zoom level is returned and results are loaded. Otherwise the
        // manager goes from b() straight to c() with nothing added.
        if (DatabaseTransactions.freeFloatingZoomLevel(map) != null && dataViewModel.freeFloatingsResult.d() != null) {
            freeFloatingClusterManager.a(
                mapViewModel.freeFloatingMarkers.filter { map.H().d().v.c(it.latLng) }
            )
        }

        freeFloatingClusterManager.c()
    }

    fun updatePoiClusters() {
        val filterMode = uiStateViewModel.filter.mode
        val showPois = filterMode == FilterMode.ALL || filterMode == FilterMode.POI

        // Skip if POIs should be hidden and none is selected
        if (selectedPoi == null && !showPois) {
            return
        }

        poiClusterManager.b()

        if (DatabaseTransactions.poiZoomLevel(map) != null) {
            val poiCategories = dataViewModel.poiCategories
            if (dataViewModel.poisResult.d() != null) {
                // Remove selected POI marker if reloading listed POIs
                selectedPoi?.let { poi ->
                    val algorithm = poiClusterManager.u
                    // The write lock is held while the selected POI is removed. The finally block
                    // runs H0() even when the removal throws.
                    algorithm.e_3.writeLock().lock()
                    try {
                        val items = algorithm.s
                        if (items.s.K0(poi)) {
                            items.t.m(-1)
                        }
                    } finally {
                        algorithm.H0()
                    }
                    // The selection is cleared only when a zoom level is returned and POI results
                    // are loaded. Otherwise it survives this update.
                    selectedPoi = null
                }

                if (showPois) {
                    val pois = mapViewModel.poiMarkers.filter { poi ->
                        // Match the POI against the active filter mode
                        val contains = when (uiStateViewModel.filter.mode.ordinal) {
                            0 -> {
                                val transportPoiIds = DatabaseTransactions.enabledTransportModes(
                                    AroundMeSession.getInstance().configuration.transportModes
                                ).flatMap { it.poiCategoryIds }
                                val inTransportModes = transportPoiIds.contains(poi.categoryId)
                                val inCategories = poiCategories.any { it.id == poi.categoryId }
                                inTransportModes || inCategories
                            }
                            2 -> uiStateViewModel.selectedPoiCategoryIds.contains(poi.categoryId)
                            else -> poiCategories.any { it.id == poi.categoryId }
                        }
                        map.H().d().v.c(poi.latLng) && contains
                    }
                    poiClusterManager.a(pois)
                }
            }
        }

        poiClusterManager.c()
    }

    fun updateStopAreaClusters() {
        val current = uiStateViewModel.filter.mode
        if (current == FilterMode.FREE_FLOATING || current == FilterMode.POI) {
            return
        }

        stopAreaClusterManager.b()

        if (DatabaseTransactions.stopAreaZoomLevel(map) != null && dataViewModel.stopAreasResult.d() != null) {
            val stopAreas = mapViewModel.stopAreaMarkers.filter { stopArea ->
                map.H().d().v.c(stopArea.latLng) &&
                        stopArea.lines.map { it.modeId }.any { uiStateViewModel.selectedModeIds.contains(it) }
            }
            stopAreaClusterManager.a(stopAreas)
        }

        stopAreaClusterManager.c()
    }

    fun updateStopPointClusters() {
        val current = uiStateViewModel.filter.mode
        if (current == FilterMode.FREE_FLOATING || current == FilterMode.POI) {
            return
        }

        stopPointClusterManager.b()

        if (DatabaseTransactions.stopPointZoomLevel(map) != null && dataViewModel.stopPointsResult.d() != null) {
            val stopPoints = mapViewModel.stopPointMarkers.filter { stopPoint ->
                map.H().d().v.c(stopPoint.latLng) && uiStateViewModel.selectedModeIds.contains(stopPoint.line.modeId)
            }
            stopPointClusterManager.a(stopPoints)
        }

        stopPointClusterManager.c()
    }

    fun addVehicleMarkers() {
        // Clear previous markers
        clearVehicleMarkers()

        // Add new ones
        mapViewModel.vehicles.forEach { vehicle ->
            val itemView = LayoutInflater.from(mapFragment.X())
                .inflate(R.layout.landador_nearby_marker_vehicle, mapFragment.binding.mapView, false)

            val crowdGroup = d7.b_2.g(itemView, R.id.group_marker_vehicle_crowd) as Group?
                ?: missingView(itemView, R.id.group_marker_vehicle_crowd)
            val crowdLevelView = d7.b_2.g(itemView, R.id.image_view_marker_vehicle_crowd_level) as AppCompatImageView?
                ?: missingView(itemView, R.id.image_view_marker_vehicle_crowd_level)
            val crowdPin = d7.b_2.g(itemView, R.id.image_view_marker_vehicle_crowd_pin) as ImageView?
                ?: missingView(itemView, R.id.image_view_marker_vehicle_crowd_pin)
            val modeView = d7.b_2.g(itemView, R.id.image_view_marker_vehicle_transport_mode) as AppCompatImageView?
                ?: missingView(itemView, R.id.image_view_marker_vehicle_transport_mode)
            val modeCircle = d7.b_2.g(itemView, R.id.image_view_marker_vehicle_transport_mode_circle) as AppCompatImageView?
                ?: missingView(itemView, R.id.image_view_marker_vehicle_transport_mode_circle)

            // The root of the vehicle marker layout must be a ConstraintLayout, or this cast
            // throws.
            val layout = itemView as ConstraintLayout
            val crowdLevel = vehicle.crowdLevel
            // The crowd pin and level are shown only for a known crowd level. NONE hides the whole
            // group.
            if (crowdLevel != CrowdLevel.NONE) {
                ImageTints.setTintColor(crowdPin, d5_2.f0(layout.context, crowdLevel))
                crowdLevelView.setImageDrawable(d5_2.g0(layout.context, crowdLevel))
                ViewUtils.show(crowdGroup)
            } else {
                ViewUtils.hide(crowdGroup)
            }

            ImageTints.setTintColor(modeCircle, vehicle.color)
            DatabaseTransactions.setTransportIcon(modeView, vehicle.transportIcon, vehicle.transportMode)
            ViewUtils.setTint(modeView, UiColor("#F9F9F9").color)

            val options = e5.m_2()
            options.c(vehicle.latLng)
            // The bitmap is taken after the tint and crowd visibility changes above, so they have
            // to be applied before this line or the marker would show the inflated defaults.
            options.u = ViewBitmaps.toBitmapDescriptor(layout)
            val height = layout.height
            // Example: 18 dp at 54 px over a 108 px wide layout gives 0.5.
            options.v = Dimensions.dpToPx(18).toFloat() / layout.width
            // Example: with a 120 px tall layout and 36 dp at 108 px, (108 + 120) / 2 / 120 =
            // 0.95. The result depends on the measured height, so it has to be read from the same
            // layout that was just turned into the bitmap.
            options.w = (Dimensions.dpToPx(36) + height) / 2.0f / height
            options.E = 2.0f
            vehicleMarkers.add(map.t(options) as Marker)
        }
    }

    // Fails like a view binding when a required child view is absent
    private fun missingView(view: View, id: Int): Nothing {
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

}
