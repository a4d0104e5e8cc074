/*
 * Shows a journey's steps as pages of a ViewPager2 over a MapView and keeps the two in step.
 * onViewCreated fetches the roadmap from the fragment arguments. Each guidanceData value refills
 * the pager and, once getMapAsync has delivered the map, draws the route and fits the camera to
 * it. Selecting a page centres the map on that step's polyline. The binding and googleMap exist
 * only until onDestroyView.
 */
package app.guidance

import android.content.Context
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.coroutine2.JourneyRepository
import app.coroutine2.LandadorRemoteLoader
import app.coroutine2.StopPointLoader
import app.travel.JourneyUseCase
import app.travel.LineLiveDataUseCase
import app.travel.LiveJourneyUseCase
import app.travel.TransferPlacesUseCase
import com.garlato.landador.sdk.engine.design.di.ViewModelFactory
import javax.inject.Provider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.journey.card.GuidancePagerAdapter
import app.journey.config.JourneySelectionListener
import app.journey.model.GuidanceModel
import app.ui.base.PortraitFragment
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.PolylineOptions
import com.valratix.mobi.R
import com.valratix.mobi.databinding.LandadorJourneyFragmentGuidanceBinding
import journey.request.JourneyType

/**
 * Step-by-step guidance of one journey: a pager with one page a step (GuidancePagerAdapter) over
 * the journey's map. Opened from the roadmap with the roadmap's arguments.
 */
class GuidanceFragment : PortraitFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView; the cast in binding throws if it is read
     * outside that span.
     */
    private var _binding: LandadorJourneyFragmentGuidanceBinding? = null
    val binding: LandadorJourneyFragmentGuidanceBinding
        get() = _binding as LandadorJourneyFragmentGuidanceBinding

    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * The delegate is lazy: the factory lambda runs on the first read of viewModel, which comes in
     * onViewCreated.
     */
    internal val viewModel: GuidanceViewModel by viewModels { ProviderFunction(this, 1).invoke() as ViewModelProvider.Factory }

    val journeySelectionListener: JourneySelectionListener? get() = journeyPrefs
    lateinit var permissionLauncher: ActivityResultLauncher<String>
    lateinit var fusedLocationClient: FusedLocationProviderClient
    /**
     * Null until getMapAsync delivers the map and again after onDestroyView; every use goes
     * through a null check.
     */
    var googleMap: GoogleMap? = null
    var mapMode = MapMode.ON_STEP
    var isCameraFollowing = false

    /** Next departures shown on the map, by step index. */
    val nextDeparturesByIndex = HashMap<Int, Any>()
    /** Next-departure bubbles on the map; replaced, not stacked, on each update. */
    val nextDepartureMarkers = mutableListOf<Marker>()
    val vehicleMarkers = mutableListOf<Marker>()
    /** A step to move to once the map has been laid out. */
    var latLngToMoveAfterMapLayout: LatLng? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(context)
        // The view model is built with the use cases it runs, as the roadmap's is.
        val appContext = context.applicationContext
        // The factory knows only GuidanceViewModel and builds a new one on each call. The
        // repository gets the application context, which outlives the fragment.
        viewModelFactory = ViewModelFactory(mapOf<Class<out ViewModel>, Provider<ViewModel>>(GuidanceViewModel::class.java to Provider<ViewModel> {
            val journeys = JourneyRepository().apply { this.context = appContext }
            GuidanceViewModel(LineLiveDataUseCase(LandadorRemoteLoader()), TransferPlacesUseCase(StopPointLoader()), LiveJourneyUseCase(LandadorRemoteLoader()),
                JourneyUseCase(journeys), null)
        }))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate because an activity-result launcher must be registered before the
        // fragment is started; a denied permission does nothing.
        permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            if (granted) ProviderFunction(this, 0).invoke()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        setStatusBarColor(journeyConfig.primaryColor)
        lockPortraitOrientation()
        _binding = LandadorJourneyFragmentGuidanceBinding.inflate(inflater, container)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val args = requireArguments()
        // Set before the observer below casts it back; its callback refits the camera to the whole
        // route, without animation, when a map exists.
        binding.viewPager.adapter = GuidancePagerAdapter(binding.viewPager) { googleMap?.let { fitCameraToRoute(it, 0) } }
        // moveToItem sets currentItem only when it differs, so this callback does not loop.
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) = moveToItem(position)
        })
        binding.fabLocation.setOnClickListener(MapButtonClickListener(this, binding.fabLocation, 0))
        binding.fabMapType.setOnClickListener(MapButtonClickListener(this, binding.fabMapType, 1))
        binding.buttonBack.setOnClickListener { clearStack() }

        binding.mapView.onCreate(savedInstanceState)
        // The map and the data may come in either order; whichever comes second draws the route,
        // either here or in the observer.
        binding.mapView.getMapAsync { map ->
            googleMap = map
            viewModel.guidanceData.value?.let { drawPath(map, it) }
        }

        viewModel.guidanceData.observe(viewLifecycleOwner) { guidance ->
            val adapter = binding.viewPager.adapter as GuidancePagerAdapter
            adapter.items.clear()
            adapter.items.addAll(guidance.items)
            adapter.notifyDataSetChanged()
            googleMap?.let { drawPath(it, guidance) }
        }
        viewModel.requestId = instanceTag
        // Missing arguments fall back to an empty journey id and travel id, the TRANSPORTS tab and
        // offer index -1.
        viewModel.fetchRoadmapUseCase(instanceTag, RoadmapCallback(viewModel, 1), app.travel.Params(
            args.getString("journey:arg:journeyId") ?: "",
            args.getSerializable("journey:arg:journeyTab") as JourneyType? ?: JourneyType.TRANSPORTS,
            args.getInt("journey:arg:RidesharingOfferIndex", -1),
            args.getString("journey:arg:travelId") ?: ""))
    }

    override fun onStart() {
        super.onStart()
        _binding?.mapView?.onStart()
    }

    override fun onResume() {
        super.onResume()
        _binding?.mapView?.onResume()
    }

    override fun onPause() {
        _binding?.mapView?.onPause()
        super.onPause()
    }

    override fun onStop() {
        _binding?.mapView?.onStop()
        super.onStop()
    }

    /**
     * The MapView is destroyed while the binding still exists. googleMap is cleared so later null
     * checks skip the destroyed map, and _binding goes null last.
     */
    override fun onDestroyView() {
        _binding?.mapView?.onDestroy()
        googleMap = null
        super.onDestroyView()
        _binding = null
    }

    /**
     * Adds every polyline of the path to the map, then fits the camera to it without animation.
     */
    private fun drawPath(map: GoogleMap, guidance: GuidanceModel) {
        guidance.path.polylines.forEach { polyline ->
            map.addPolyline(PolylineOptions().addAll(polyline.coords).color(polyline.color).width(polyline.width))
        }
        fitCameraToRoute(map, 0)
    }

    /** Moves the camera over the whole path; [mode] 1 and 3 animate it. */
    fun fitCameraToRoute(map: GoogleMap, mode: Int) {
        val coords = viewModel.guidanceData.value?.path?.polylines?.flatMap { it.coords } ?: return
        // LatLngBounds.Builder.build throws when no point was included, so an empty route returns
        // here.
        if (coords.isEmpty()) return
        val bounds = LatLngBounds.builder().apply { coords.forEach { include(it) } }.build()
        // This form of newLatLngBounds needs the map view to have been laid out already.
        val update = CameraUpdateFactory.newLatLngBounds(bounds, resources.getDimensionPixelSize(R.dimen.roadmap_map_padding))
        // Modes 1 and 3 animate; any other value, 0 included, moves the camera at once.
        if (mode == 1 || mode == 3) map.animateCamera(update) else map.moveCamera(update)
    }

    /** Shows the step of [index] on the pager and its place on the map. */
    fun moveToItem(index: Int) {
        if (binding.viewPager.currentItem != index) binding.viewPager.currentItem = index
        val guidance = viewModel.guidanceData.value ?: return
        // A page points at its polyline by polylineIndex: page 2 with polylineIndex 1 centres the
        // camera on the first point of polylines[1]. A missing page or an out-of-range index
        // returns without moving.
        val step = guidance.path.polylines.getOrNull(guidance.items.getOrNull(index)?.polylineIndex ?: -1) ?: return
        googleMap?.animateCamera(CameraUpdateFactory.newLatLng(step.coords.first()))
    }

    /** The step whose path passes nearest to [coordinates]. */
    fun getItemIndexFromCoordinates(coordinates: LatLng): Int {
        // Each polyline is scored by its nearest point in metres, and an empty one by
        // Float.MAX_VALUE. The winner's sectionIndex is returned, not its list position, and 0
        // when there is no data or no polyline.
        val polylines = viewModel.guidanceData.value?.path?.polylines ?: return 0
        return polylines.minByOrNull { polyline ->
            polyline.coords.minOfOrNull { distance(it, coordinates) } ?: Float.MAX_VALUE
        }?.sectionIndex ?: 0
    }

    /**
     * A new value for an index replaces the old one, then only that page is rebound.
     */
    fun updateNextDepartures(index: Int, nextDepartures: Any) {
        nextDeparturesByIndex[index] = nextDepartures
        binding.viewPager.adapter?.notifyItemChanged(index)
    }

    fun startLocationUpdates() {
        mapMode = MapMode.ON_MY_POSITION
        isCameraFollowing = true
        // Reads the last known location once, not as a stream; with no map or no known location
        // nothing moves, though the mode still switches.
        googleMap?.let { map -> fusedLocationClient.lastLocation.addOnSuccessListener { it?.let { location -> moveToLocation(map, location) } } }
    }

    fun moveToLocation(map: GoogleMap, location: Location) {
        map.animateCamera(CameraUpdateFactory.newLatLng(LatLng(location.latitude, location.longitude)))
    }

    /** The location and map-type buttons show only above the bottom card. */
    fun updateFabVisibility(bottomViewHeight: Int) {
        // With a root 1600 px high, a 700 px card (under 800) shows the buttons and a 900 px card
        // hides them.
        val visibility = if (bottomViewHeight < binding.root.height / 2) View.VISIBLE else View.GONE
        binding.fabLocation.visibility = visibility
        binding.fabMapType.visibility = visibility
    }

    /**
     * Bottom padding equal to the card's height keeps the camera's centre in the part of the map
     * the card leaves visible.
     */
    fun adjustMapPadding(map: GoogleMap, bottomViewHeight: Int) {
        map.setPadding(0, 0, 0, bottomViewHeight)
    }

    /** The spoken name of the map type the button switches to. */
    fun buildMapTypeDescription(map: GoogleMap, context: Context): String =
        context.getString(if (map.mapType == GoogleMap.MAP_TYPE_SATELLITE) R.string.guidance_map_type_standard else R.string.guidance_map_type_satellite)

    private fun distance(a: LatLng, b: LatLng): Float {
        val result = FloatArray(1)
        Location.distanceBetween(a.latitude, a.longitude, b.latitude, b.longitude, result)
        return result[0]
    }

    /**
     * The cast relies on ViewPager2 holding its pages in a RecyclerView that is its first child.
     */
    companion object {
        /** The view of the page the pager shows, or null while it is not laid out. */
        @JvmStatic
        fun findCurrentStatsView(viewPager: ViewPager2): View? =
            (viewPager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(viewPager.currentItem)?.itemView
    }
}
