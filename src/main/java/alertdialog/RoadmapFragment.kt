package alertdialog

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.journey.config.JourneyConfiguration
import app.journey.config.JourneySdk
import app.journey.config.JourneySelectionListener
import app.journey.config.JourneysRequest
import app.journey.config.ScheduleMode
import app.journey.model.RoadmapModel
import app.journey.model.SectionModel
import app.guidance.GuidanceFragment
import app.mapview.MapHelper.Companion.populateJourneySections
import app.ui.base.PortraitFragment
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.valratix.mobi.R
import com.valratix.mobi.databinding.LandadorJourneyFragmentRoadmapBinding
import journey.request.BikeJourneyType
import journey.request.JourneyType
import landador.io.Outcome
import org.joda.time.DateTime

/**
 * The roadmap of one journey: its sections, its path on the map, the favourite toggle, a refresh
 * and the car-navigation link. Its arguments are the ones JourneyHelper.create*JourneyRequest
 * writes; the journey is read through JourneyViewModel's roadmap use case.
 */
class RoadmapFragment : PortraitFragment() {

    private var _binding: LandadorJourneyFragmentRoadmapBinding? = null
    val binding: LandadorJourneyFragmentRoadmapBinding
        get() = _binding as LandadorJourneyFragmentRoadmapBinding

    fun requireBinding(): LandadorJourneyFragmentRoadmapBinding = binding

    lateinit var viewModelFactory: ViewModelProvider.Factory
    val viewModel: JourneyViewModel by viewModels { JourneyFragmentAction(this, 0).invoke() as ViewModelProvider.Factory }

    val pageState: JourneyConfiguration get() = journeyModel
    val themeState get() = journeyConfig.main()
    val journeySelectionListener: JourneySelectionListener? get() = journeyPrefs

    lateinit var bottomSheetBehavior: BottomSheetBehavior<View>
    /** Top of the sheet when fully expanded, below the header. */
    var bottomSheetOffset = 0
    var map: GoogleMap? = null
    lateinit var fusedLocationClient: FusedLocationProviderClient

    lateinit var permissionLauncher: ActivityResultLauncher<IntentSenderRequest>
    lateinit var settingsLauncher: ActivityResultLauncher<String>
    lateinit var locationLauncher: ActivityResultLauncher<String>
    var onLocationDenied: (() -> Unit)? = null
    var isRoadmapVisible = false

    var retryCallback: (() -> Unit)? = null

    var travelId = ""
    var journeyId = ""
    var fromId = ""
    var toId = ""
    var journeyType = JourneyType.TRANSPORTS
    var bikeJourneyType = BikeJourneyType.DEFAULT
    private var rideshareOfferIndex = -1

    override fun onAttach(context: Context) {
        super.onAttach(context)
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        permissionLauncher = registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { JourneyResultListener(this, 0).onActivityResult(it) }
        settingsLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { JourneyResultListener(this, 1).onActivityResult(it) }
        locationLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { JourneyResultListener(this, 2).onActivityResult(it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        setStatusBarColor(journeyConfig.primaryColor)
        lockPortraitOrientation()
        _binding = LandadorJourneyFragmentRoadmapBinding.inflate(inflater, container)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val args = requireArguments()
        travelId = args.getString("journey:arg:travelId") ?: ""
        journeyId = args.getString("journey:arg:journeyId") ?: ""
        fromId = args.getString("journey:arg:fromId") ?: ""
        toId = args.getString("journey:arg:toId") ?: ""
        journeyType = args.getSerializable("journey:arg:journeyTab") as JourneyType? ?: JourneyType.TRANSPORTS
        bikeJourneyType = args.getSerializable("journey:arg:bikeJourneyType") as BikeJourneyType? ?: BikeJourneyType.DEFAULT
        rideshareOfferIndex = args.getInt("journey:arg:RidesharingOfferIndex", -1)
        (args.getSerializable("journey:arg:initialRequestDateTime") as DateTime?)?.let { viewModel.searchDateTime = it }

        binding.headerLayout.setBackgroundColor(themeState.background)
        binding.fabFavorite.visibility = if (pageState.isBikeStationEnabled()) View.VISIBLE else View.GONE
        binding.fabFavorite.setOnClickListener(RoadmapClickListener(this, 0))
        binding.buttonBack.setOnClickListener(RoadmapClickListener(this, 2))
        binding.headerBar.setOnClickListener(RoadmapClickListener(this, 3))
        binding.fabExtended.visibility = if (pageState.features.showExternalNavigation) View.VISIBLE else View.GONE
        binding.fabExtended.setOnClickListener(RoadmapClickListener(this, 4))
        binding.fabCenter.setOnClickListener(RoadmapClickListener(this, 6))
        binding.fabLocation.setOnClickListener(LocationButtonClickListener(this, binding.fabLocation, 0))
        binding.fabMapType.setOnClickListener(LocationButtonClickListener(this, binding.fabMapType, 1))
        binding.buttonRetry.setOnClickListener { retryCallback?.invoke() ?: retry() }

        binding.buttonGuidance.visibility = if (pageState.isFeatureEnabled()) View.VISIBLE else View.GONE
        binding.buttonGuidance.setOnClickListener { openGuidance() }
        binding.mapView.onCreate(savedInstanceState)
        binding.mapView.getMapAsync { googleMap ->
            map = googleMap
            viewModel.roadmapLiveData.value?.let { drawPath(googleMap, it) }
        }

        bottomSheetBehavior = BottomSheetBehavior.from(binding.bottomSheet)
        val slide = SheetSlideCallback(0, this, binding.bottomSheet)
        val stateChange = SheetAccessibilityListener(this, 2)
        bottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                stateChange(bottomSheet, newState)
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                slide(bottomSheet, slideOffset)
            }
        })

        viewModel.roadmapLiveData.observe(viewLifecycleOwner) { renderJourney(it) }
        viewModel.errorChannel.observe(viewLifecycleOwner) { binding.linearLayoutRoadmapFatalError.visibility = View.VISIBLE }
        retry()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewModel.refreshTask?.cancel()
        viewModel.journeysTask?.cancel()
        _binding = null
    }

    /** Loads the journey again, by its id when it has one, else by its travel id. */
    fun retry() {
        binding.linearLayoutRoadmapFatalError.visibility = View.GONE
        viewModel.fetchRoadmapUseCase(instanceTag, { result: Any? ->
            val outcome = result as Outcome<*>
            if (outcome.hasFailure()) viewModel.reportFailure(outcome.getFailure())
            else viewModel.updateJourneyState(outcome.value as app.domain.RoadmapDomain, true)
            Unit
        }, app.travel.Params(journeyId, journeyType, rideshareOfferIndex, travelId))
        viewModel.fetchIsJourneyBookmarkedUseCase(instanceTag, { result: Any? ->
            JourneyUpdateTask(this, false).invoke((result as Outcome<*>).success == true)
        }, app.travel.TravelIdParams(travelId))
    }

    /** Shows the sections in the sheet and draws their path. */
    fun renderJourney(roadmap: RoadmapModel) {
        binding.sections.removeAllViews()
        binding.sections.populateJourneySections(roadmap.sections.filterIsInstance<SectionModel>())
        map?.let { drawPath(it, roadmap) }
    }

    private fun drawPath(map: GoogleMap, roadmap: RoadmapModel) {
        map.clear()
        roadmap.path.polylines.forEach { polyline ->
            map.addPolyline(PolylineOptions().addAll(polyline.coords).color(polyline.color).width(polyline.width))
        }
        fitMapToRoute(map, false)
    }

    /** Opens the step-by-step guidance of this journey, with the roadmap's own arguments. */
    fun openGuidance() {
        val guidance = GuidanceFragment()
        guidance.arguments = requireArguments()
        parentFragmentManager.beginTransaction().replace(id, guidance, guidance.instanceTag).addToBackStack(guidance.instanceTag).commit()
    }

    /** Moves the camera so that the whole path shows. */
    fun fitMapToRoute(map: GoogleMap, animate: Boolean) {
        val coords = viewModel.roadmapLiveData.value?.path?.polylines?.flatMap { it.coords } ?: return
        if (coords.isEmpty()) return
        val bounds = LatLngBounds.builder().apply { coords.forEach { include(it) } }.build()
        val update = CameraUpdateFactory.newLatLngBounds(bounds, resources.getDimensionPixelSize(R.dimen.roadmap_map_padding))
        if (animate) map.animateCamera(update) else map.moveCamera(update)
    }

    /**
     * The favourite button asks whether the journey is a favourite: the answer is handed to
     * JourneyUpdateTask, which saves or deletes it when [enabled].
     */
    fun setFavoriteState(enabled: Boolean) {
        viewModel.fetchIsJourneyBookmarkedUseCase(instanceTag, { result: Any? ->
            JourneyUpdateTask(this, enabled).invoke((result as Outcome<*>).success == true)
        }, app.travel.TravelIdParams(travelId))
    }

    /** The car-navigation link to the journey's destination, or null with no roadmap yet. */
    fun buildRequestParams(): String? {
        val destination = viewModel.journeySelectionInfoLiveData?.arrivalCoordinates ?: return null
        return "google.navigation:q=${destination.latitude},${destination.longitude}"
    }

    fun startLocationUpdates() {
        map?.let { map -> fusedLocationClient.lastLocation.addOnSuccessListener { it?.let { map.animateCamera(CameraUpdateFactory.newLatLng(com.google.android.gms.maps.model.LatLng(it.latitude, it.longitude))) } } }
    }

    fun openJourneyDialog() {
        startLocationUpdates()
    }

    /** Line alerts of the journey's public-transport sections, offered once it is a favourite. */
    fun updateSubscription(sections: List<Any?>, retry: Boolean) {
        val lines = sections.filterIsInstance<SectionModel>()
        if (lines.isNotEmpty()) LineAlertSubscriptionDialog(requireContext(), true, retry, lines, { JourneyFragmentAction(this, 5)() }).show()
    }

    fun unsubscribeLines(sections: List<Any?>, retry: Boolean) {
        val lines = sections.filterIsInstance<SectionModel>()
        if (lines.isNotEmpty()) LineAlertSubscriptionDialog(requireContext(), false, retry, lines).show()
    }

    fun subscribeLines(sections: List<Any?>, retry: Boolean) = updateSubscription(sections, retry)

    fun subscribeLineAlerts() {
        LineAlertResultDialog(requireContext(), true).show()
    }

    companion object {
        @JvmStatic
        fun newInstance(travelId: String, dateTime: DateTime, journeysRequest: JourneysRequest?): RoadmapFragment =
            app.journey.JourneyHelper.createTravelJourneyRequest(travelId, dateTime, true, ScheduleMode.BASE_SCHEDULE, journeysRequest ?: JourneysRequest())

        /** The filled star for a favourite, the outlined one otherwise. */
        @JvmStatic
        fun setFavoriteIcon(fab: FloatingActionButton, isFavorite: Boolean) {
            fab.setImageResource(if (isFavorite) R.drawable.landador_journey_ic_favorite_filled else R.drawable.landador_journey_ic_favorite_outlined)
        }

        /** [from] blended toward [to] by [ratio] (0 gives from, 1 gives to), channel by channel. */
        @JvmStatic
        fun blendColors(from: Int, ratio: Float, to: Int): Int {
            val inverse = 1f - ratio
            return Color.argb(
                (Color.alpha(from) * inverse + Color.alpha(to) * ratio).toInt(),
                (Color.red(from) * inverse + Color.red(to) * ratio).toInt(),
                (Color.green(from) * inverse + Color.green(to) * ratio).toInt(),
                (Color.blue(from) * inverse + Color.blue(to) * ratio).toInt(),
            )
        }
    }
}
