/*
 * Shows one journey's roadmap in a bottom sheet over a map, and keeps the favourite flag and the
 * line alert subscriptions in step with it. onViewCreated reads the arguments that the companion
 * factories write, starts a load through the view model, and renders each roadmap the
 * roadmapLiveData emits: sections, a step list, polylines and a camera fit. Map drawing waits for
 * both a roadmap and getMapAsync, whichever comes last. Sliding the sheet restyles the header,
 * FABs and card and pads the map. The alert dialogs chain through the view model's lastResult.
 */
package alertdialog

import app.helpers.formatHexDigits
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.alerts3.CoverageSubscriptionsUseCase
import app.alerts3.SubscriptionIdParams
import app.alerts3.SubscriptionUseCase
import app.alerts3.SubscriptionsParams
import app.auth.flow.SubscriptionRepository
import app.auth.flow.TrafficCoverageRepository
import app.coroutine2.JourneyRepository
import app.domain.report.AlertSubscriptionDomain
import app.domain.report.CommercialModeDomain
import app.domain.report.LineDomain
import app.domain.report.NetworkDomain
import app.domain.report.PeriodAlertDomain
import app.coroutine2.LandadorRemoteLoader
import app.coroutine2.StopPointLoader
import app.coroutine2.TileConfig
import app.travel.BookmarkJourneyUseCase
import app.travel.DeleteJourneyUseCase
import app.travel.JourneyFetchUseCase
import app.travel.JourneyUseCase
import app.travel.LiveJourneyUseCase
import app.travel.TransferPlacesUseCase
import com.garlato.landador.sdk.engine.design.di.ViewModelFactory
import javax.inject.Provider
import app.journey.config.JourneyConfiguration
import app.journey.config.JourneySdk
import app.journey.config.JourneySelectionListener
import app.journey.config.JourneysRequest
import app.journey.config.ScheduleMode
import app.journey.model.RoadmapModel
import app.journey.model.SectionModel
import app.mapview.MapHelper.Companion.populateJourneySections
import app.ui.base.PortraitFragment
import app.util.dpToPx
import views.ViewUtils
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.card.MaterialCardView
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.valratix.mobi.R
import com.valratix.mobi.databinding.LandadorJourneyFragmentRoadmapBinding
import app.journey.ui2.RoadmapAdapter
import journey.request.BikeJourneyType
import journey.request.JourneyType
import journey.request.JourneysRequestParams
import landador.io.Outcome
import org.joda.time.DateTime

/**
 * The roadmap of one journey: its sections, its path on the map, the favourite toggle, a refresh
 * and the car-navigation link. Its arguments are the ones its create*JourneyRequest factories
 * write; the journey is read through JourneyViewModel's roadmap use case.
 */
class RoadmapFragment : PortraitFragment() {

    /**
     * Set in onCreateView and nulled at the end of onDestroyView; reading binding outside that
     * window throws because of the non-null cast.
     */
    private var _binding: LandadorJourneyFragmentRoadmapBinding? = null
    val binding: LandadorJourneyFragmentRoadmapBinding
        get() = _binding as LandadorJourneyFragmentRoadmapBinding

    /**
     * Same value as binding; onSheetSlide reads every view through it.
     */
    fun requireBinding(): LandadorJourneyFragmentRoadmapBinding = binding

    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Created on first read, from the factory that JourneyFragmentAction kind 0 returns, cast to
     * ViewModelProvider.Factory.
     */
    val viewModel: JourneyViewModel by viewModels { JourneyFragmentAction(this, 0).invoke() as ViewModelProvider.Factory }

    /**
     * These three getters re-read the inherited values on every access rather than caching them.
     */
    val pageState: JourneyConfiguration get() = journeyModel
    val themeState get() = journeyConfig.main()
    val journeySelectionListener: JourneySelectionListener? get() = journeyPrefs

    /**
     * Set in onViewCreated; onSheetSlide reads its peekHeight on every slide.
     */
    lateinit var bottomSheetBehavior: BottomSheetBehavior<View>
    /** Top of the sheet when fully expanded, below the header. */
    var bottomSheetOffset = 0
    /**
     * Stays null until getMapAsync delivers the map, so drawPath, padding and recentring are
     * skipped until then.
     */
    var map: GoogleMap? = null
    /**
     * Set in onAttach, before any view exists; startLocationUpdates asks it for the last known
     * location.
     */
    lateinit var fusedLocationClient: FusedLocationProviderClient

    /**
     * All three launchers are registered in onCreate, because registerForActivityResult must be
     * called before the fragment is started; each result goes to JourneyResultListener with kind
     * 0, 1 or 2.
     */
    lateinit var permissionLauncher: ActivityResultLauncher<IntentSenderRequest>
    lateinit var settingsLauncher: ActivityResultLauncher<String>
    lateinit var locationLauncher: ActivityResultLauncher<String>
    var onLocationDenied: (() -> Unit)? = null
    var isRoadmapVisible = false

    /**
     * When set, the retry button calls this instead of retry().
     */
    var retryCallback: (() -> Unit)? = null
    /** What AppRouter.openRoadmap sets: the same callback as [retryCallback]. */
    var onRetryClicked: (() -> Unit)? by ::retryCallback

    /**
     * Filled from the arguments in onViewCreated; retry() passes journeyId, journeyType,
     * rideshareOfferIndex and travelId to the roadmap use case.
     */
    var travelId = ""
    var journeyId = ""
    var fromId = ""
    var toId = ""
    var journeyType = JourneyType.TRANSPORTS
    var bikeJourneyType = BikeJourneyType.DEFAULT
    /**
     * -1 is the default both here and in the factories.
     */
    private var rideshareOfferIndex = -1

    override fun onAttach(context: Context) {
        super.onAttach(context)
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(context)
        // The view model is built with the use cases it runs, before the lazy viewModel is read.
        val appContext = context.applicationContext
        // The map has a single entry. Its provider builds a new JourneyViewModel, whose delete and
        // both bookmark use cases share one TileConfig.
        viewModelFactory = ViewModelFactory(mapOf<Class<out ViewModel>, Provider<ViewModel>>(JourneyViewModel::class.java to Provider<ViewModel> {
            val bookmarks = TileConfig()
            // The repository reads back the journeys that the searches kept in the app's files.
            val journeys = JourneyRepository().apply { this.context = appContext }
            // Argument order must match JourneyViewModel's constructor. JourneyUseCase and
            // JourneyFetchUseCase read the same repository instance.
            JourneyViewModel(DeleteJourneyUseCase(bookmarks), BookmarkJourneyUseCase(bookmarks, 0), TransferPlacesUseCase(StopPointLoader()),
                LiveJourneyUseCase(LandadorRemoteLoader()), JourneyUseCase(journeys), JourneyFetchUseCase(journeys, 1), BookmarkJourneyUseCase(bookmarks, 1))
        }))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        permissionLauncher = registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { JourneyResultListener(this, 0).onActivityResult(it) }
        settingsLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { JourneyResultListener(this, 1).onActivityResult(it) }
        locationLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { JourneyResultListener(this, 2).onActivityResult(it) }
    }

    /**
     * Sets the status bar colour and locks portrait before the layout is inflated.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        setStatusBarColor(journeyConfig.primaryColor)
        lockPortraitOrientation()
        _binding = LandadorJourneyFragmentRoadmapBinding.inflate(inflater, container)
        return binding.root
    }

    /**
     * Each key read here must be spelled exactly as the companion factories write it; a missing
     * string becomes blank and a missing enum falls back to the default.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val args = requireArguments()
        travelId = args.getString("journey:arg:travelId") ?: ""
        journeyId = args.getString("journey:arg:journeyId") ?: ""
        fromId = args.getString("journey:arg:fromId") ?: ""
        toId = args.getString("journey:arg:toId") ?: ""
        // The nullable cast keeps a missing value from throwing, so the elvis default applies.
        journeyType = args.getSerializable("journey:arg:journeyTab") as JourneyType? ?: JourneyType.TRANSPORTS
        bikeJourneyType = args.getSerializable("journey:arg:bikeJourneyType") as BikeJourneyType? ?: BikeJourneyType.DEFAULT
        // Falls back to -1 when the key is absent. The date read just below replaces the view
        // model's searchDateTime only when it is present.
        rideshareOfferIndex = args.getInt("journey:arg:RidesharingOfferIndex", -1)
        (args.getSerializable("journey:arg:initialRequestDateTime") as DateTime?)?.let { viewModel.searchDateTime = it }

        binding.headerLayout.setBackgroundColor(themeState.background)
        // The favourite FAB shows only when isBikeStationEnabled() is true.
        binding.fabFavorite.visibility = if (pageState.isBikeStationEnabled()) View.VISIBLE else View.GONE
        binding.fabFavorite.setOnClickListener(RoadmapClickListener(this, 0))
        binding.buttonBack.setOnClickListener(RoadmapClickListener(this, 2))
        binding.headerBar.setOnClickListener(RoadmapClickListener(this, 3))
        // The car-navigation FAB shows only when the configuration's showExternalNavigation is
        // set.
        binding.fabExtended.visibility = if (pageState.features.showExternalNavigation) View.VISIBLE else View.GONE
        binding.fabExtended.setOnClickListener(RoadmapClickListener(this, 4))
        binding.fabCenter.setOnClickListener(RoadmapClickListener(this, 6))
        binding.fabLocation.setOnClickListener(LocationButtonClickListener(this, binding.fabLocation, 0))
        binding.fabMapType.setOnClickListener(LocationButtonClickListener(this, binding.fabMapType, 1))
        // invoke() returns a non-null Unit, so retry() runs only when retryCallback is null.
        binding.buttonRetry.setOnClickListener { retryCallback?.invoke() ?: retry() }

        binding.buttonGuidance.visibility = if (pageState.isFeatureEnabled()) View.VISIBLE else View.GONE
        binding.buttonGuidance.setOnClickListener { openGuidance() }
        // MapView needs its lifecycle forwarded, starting with onCreate, before getMapAsync is
        // used.
        binding.mapView.onCreate(savedInstanceState)
        binding.mapView.getMapAsync { googleMap ->
            map = googleMap
            // When the roadmap loaded before the map was ready, it is drawn now; otherwise
            // renderJourney draws it later.
            viewModel.roadmapLiveData.value?.let { drawPath(googleMap, it) }
        }

        // BottomSheetBehavior.from throws unless bottomSheet's layout params carry a
        // BottomSheetBehavior inside a CoordinatorLayout.
        bottomSheetBehavior = BottomSheetBehavior.from(binding.bottomSheet)
        // The SheetAccessibilityListener kind 2 instance is invoked as a function on every state
        // change.
        val stateChange = SheetAccessibilityListener(this, 2)
        bottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                stateChange(bottomSheet, newState)
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // The sheet's binding view is passed as the card, and the callback's view as the
                // moving one; both refer to the same sheet.
                onSheetSlide(binding.bottomSheet, bottomSheet, slideOffset)
            }
        })

        // Each roadmap posted, including one picked through the step adapter, re-renders the whole
        // sheet and the map.
        viewModel.roadmapLiveData.observe(viewLifecycleOwner) { renderJourney(it) }
        // The same journey's next departures go to the first public transport step.
        viewModel.statusLiveData.observe(viewLifecycleOwner) { (binding.schedules.adapter as RoadmapAdapter?)?.setSameJourneySchedules(it) }
        // Any error shows the fatal error panel; retry() hides it again.
        viewModel.errorChannel.observe(viewLifecycleOwner) { binding.linearLayoutRoadmapFatalError.visibility = View.VISIBLE }
        // First load. Later loads come from the retry button or retryCallback.
        retry()
    }

    /**
     * The map is started and resumed after super, and paused and stopped before super, so it runs
     * only while the fragment is active.
     */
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

    /**
     * The map view is reached through the binding, so it is destroyed, and the view model's two
     * tasks are cancelled, before _binding is cleared.
     */
    override fun onDestroyView() {
        binding.mapView.onDestroy()
        super.onDestroyView()
        viewModel.refreshTask?.cancel()
        viewModel.journeysTask?.cancel()
        _binding = null
    }

    /** Loads the journey again, by its id when it has one, else by its travel id. */
    fun retry() {
        binding.linearLayoutRoadmapFatalError.visibility = View.GONE
        // On failure the failure goes to reportFailure; otherwise the RoadmapDomain goes to
        // updateJourneyState, which feeds roadmapLiveData and so renderJourney.
        viewModel.fetchRoadmapUseCase(instanceTag, { result: Any? ->
            val outcome = result as Outcome<*>
            if (outcome.hasFailure()) viewModel.reportFailure(outcome.getFailure())
            else viewModel.updateJourneyState(outcome.value as app.domain.RoadmapDomain, true)
            // The callback must return a value, so it ends with Unit.
            Unit
        }, app.travel.Params(journeyId, journeyType, rideshareOfferIndex, travelId))
        // Reads the favourite state with enabled false; a null success counts as not a favourite.
        viewModel.fetchIsJourneyBookmarkedUseCase(instanceTag, { result: Any? ->
            JourneyUpdateTask(this, false).invoke((result as Outcome<*>).success == true)
        }, app.travel.TravelIdParams(travelId))
    }

    /** Shows the sections and the steps in the sheet and draws their path; a next departure picked in a step shows its journey. */
    fun renderJourney(roadmap: RoadmapModel) {
        // Cleared first, so the sections of each new roadmap replace the old ones instead of
        // piling up.
        binding.sections.removeAllViews()
        binding.sections.populateJourneySections(roadmap.sections.filterIsInstance<SectionModel>())
        // A new adapter is built per roadmap. A departure picked in it writes updatedJourney back
        // to the live data, which re-enters this method.
        binding.schedules.adapter = RoadmapAdapter(roadmap.items) { viewModel.roadmapLiveData.value = it.updatedJourney }
        map?.let { drawPath(it, roadmap) }
    }

    private fun drawPath(map: GoogleMap, roadmap: RoadmapModel) {
        // Clears every earlier polyline and marker before the new path is drawn.
        map.clear()
        roadmap.path.polylines.forEach { polyline ->
            map.addPolyline(PolylineOptions().addAll(polyline.coords).color(polyline.color).width(polyline.width))
        }
        // fitMapToRoute reads roadmapLiveData rather than this parameter; both callers pass the
        // value the live data already holds.
        fitMapToRoute(map, false)
    }

    /** The sheet's slide restyles the header, the FABs and the card. */
    fun onSheetSlide(cardView: MaterialCardView, view: View, slideOffset: Float) {
        // Distance in px between the sheet's top and its expanded top: 0 when fully expanded,
        // growing as it is dragged down. The three branches are expanded, within one card height,
        // and lower.
        val roadmapHandleSpacing = view.top - bottomSheetOffset
        // Fully expanded: opaque header background, 16 px top corners, result panel hidden,
        // favourite FAB up 102 dp, and the extended FAB drawn in the foreground colour.
        if (roadmapHandleSpacing == 0) {
            setTopCorners(cardView, 16f)
            requireBinding().coordinator.setBackgroundColor(themeState.background)
            val mapControlFab = requireBinding().fabFavorite
            // The favourite FAB moves only when bike stations, alert subscriptions and the
            // extended FAB are all on; the same test guards the other two branches.
            if (pageState.isBikeStationEnabled() && (pageState.features.trafficMode?.alertSubscription?.enabled == true && requireBinding().fabExtended.visibility == View.VISIBLE)) {
                setOffset(mapControlFab, 102f)
            }
            val resultPanel = requireBinding().resultPanel
            ViewUtils.hide(resultPanel)
            val extendedFab = requireBinding().fabExtended
            setCornerSize(extendedFab, 8f)
            ViewUtils.setBackgroundTint(extendedFab, themeState.foreground)
            ViewUtils.setIconTint(extendedFab, themeState.background)
            extendedFab.setTextColor(themeState.background)
        } else if (roadmapHandleSpacing <= cardView.height) {
            val resultListHeight = requireBinding().resultList.height

            val availableHeight = requireBinding().rootLayout.height - bottomSheetOffset - requireBinding().headerLayout.height
            // The blend runs only when the card and the result list together overflow the space
            // under the header; otherwise this branch changes nothing.
            if (cardView.height + resultListHeight > availableHeight) {
                // 0 at expanded, 1 at one card height down; for example a card of 300 px dragged
                // 150 px gives 0.5.
                val transitionProgress = roadmapHandleSpacing.toFloat() / cardView.height.toFloat()

                // Fades the background toward transparent: at 0.5 an opaque background keeps alpha
                // 127.
                requireBinding().coordinator.setBackgroundColor(RoadmapFragment.blendColors(themeState.background, transitionProgress, 0))
                val mapControlFab = requireBinding().fabFavorite
                if (pageState.isBikeStationEnabled() && (pageState.features.trafficMode?.alertSubscription?.enabled == true && requireBinding().fabExtended.visibility == View.VISIBLE)) {
                    // 102 dp at progress 0, 51 dp at 0.5, 0 at 1, meeting the lower branch's 0.
                    setOffset(mapControlFab, 102f - (transitionProgress.toDouble() * 102f.toDouble()).toFloat())
                }

                val resultPanel = requireBinding().resultPanel
                // The result panel fades in as the sheet comes down.
                resultPanel.alpha = transitionProgress
                ViewUtils.show(resultPanel)

                val extendedFab = requireBinding().fabExtended
                // The FAB's tint and content colours swap as progress runs 0 to 1, ending on the
                // lower branch's colours.
                val fabTint = RoadmapFragment.blendColors(themeState.foreground, transitionProgress, themeState.background)
                val fabContentColor = RoadmapFragment.blendColors(themeState.background, transitionProgress, themeState.foreground)
                // 8 px at expanded, 16 px at one card height down, so both ends meet their
                // branches.
                setCornerSize(
                    extendedFab,
                    (transitionProgress.toDouble() * 8).toFloat() + 8)
                ViewUtils.setBackgroundTint(extendedFab, fabTint)
                ViewUtils.setIconTint(extendedFab, fabContentColor)
                extendedFab.setTextColor(fabContentColor)
            }
        } else {
            var radiusFraction = 1.0f
            val availableSpace = (requireBinding().rootLayout.height - requireBinding().headerLayout.height) - view.top
            // radiusFraction ramps the card radius over the 16 dp past the card height. The
            // denominator reduces to dpToPx(16). Example: card 200, 48 px for 16 dp, space
            // 224 gives (224 - 200) / 48 = 0.5, so radius 8. Beyond the ramp radiusFraction stays 1.
            if (availableSpace <= cardView.height + dpToPx(16f)) {
                radiusFraction = (availableSpace.toFloat() - cardView.height.toFloat()) / (dpToPx(16f) + cardView.height.toFloat() - cardView.height.toFloat())
            }

            val radiusValue = 16f.toDouble() * radiusFraction.toDouble()

            setTopCorners(cardView, radiusValue.toFloat())
            // Transparent, so the map shows around the card.
            requireBinding().coordinator.setBackgroundColor(Color.TRANSPARENT)
            val mapControlFab = requireBinding().fabFavorite
            if (pageState.isBikeStationEnabled() && (pageState.features.trafficMode?.alertSubscription?.enabled == true && requireBinding().fabExtended.visibility == View.VISIBLE)) {
                setOffset(mapControlFab, 0f)
            }
            val resultPanel = requireBinding().resultPanel
            // Fully opaque here, where the blend branch left it at its last progress.
            resultPanel.alpha =  1f
            ViewUtils.show(resultPanel)
            val extendedFab = requireBinding().fabExtended
            // The lower branch's fixed look: 16 px corners, with the background and foreground
            // colours swapped against the expanded state.
            setCornerSize(extendedFab, 16f)
            ViewUtils.setBackgroundTint(extendedFab, themeState.background)
            ViewUtils.setIconTint(extendedFab, themeState.foreground)
            extendedFab.setTextColor(themeState.foreground)
        }
        // Bottom padding is applied only while the visible sheet height is no more than half the
        // filter panel's height.
        val position = (requireBinding().filterPanel.height.toFloat()*  0.5f).toInt()
        val containerHeight = view.height
        val sheetBehavior = bottomSheetBehavior
        val peekHeightAuto = sheetBehavior.peekHeight == BottomSheetBehavior.PEEK_HEIGHT_AUTO
        // -1 stands for an automatic peek height
        val contentTop = (slideOffset*(containerHeight - if (peekHeightAuto) -1 else sheetBehavior.peekHeight) ).toInt() + (if (!peekHeightAuto) sheetBehavior.peekHeight else -1)
        // contentTop is the visible sheet height, peek plus slideOffset times the rest. A
        // container of 1000 px, peek 200 and slide 0.5 give 0.5 × 800 + 200 = 600. Above the limit
        // the map keeps the last padding set.
        if (contentTop <= position) {
            map?.setPadding(0, 0, 0, contentTop)
        }
    }

    /** Rounds the two top corners of the sheet's card to [size] px. */
    private fun setTopCorners(cardView: MaterialCardView, size: Float) {
        // The builder keeps the bottom corners and the other shape settings.
        cardView.shapeAppearanceModel = cardView.shapeAppearanceModel.toBuilder().setTopLeftCornerSize(size).setTopRightCornerSize(size).build()
    }

    /** Rounds every corner of the extended FAB to [size] px. */
    private fun setCornerSize(fab: ExtendedFloatingActionButton, size: Float) {
        // withCornerSize sets all four corners at once.
        fab.shapeAppearanceModel = fab.shapeAppearanceModel.withCornerSize(size)
    }

    /** Shifts the favourite FAB up by [offset] dp. */
    private fun setOffset(fab: View, offset: Float) {
        // A translation, not a layout change, so the views around the FAB stay where they are.
        fab.translationY = -dpToPx(offset).toFloat()
    }

    /** Opens the step-by-step guidance of this journey, with the roadmap's own arguments. */
    fun openGuidance() {
        // Its button shows only when the configuration enables step-by-step guidance.
        val guidance = app.guidance.GuidanceFragment()
        guidance.arguments = requireArguments()
        // id is the container this fragment sits in, so guidance replaces it there; the back-stack
        // entry lets Back return to the roadmap.
        parentFragmentManager.beginTransaction().replace(id, guidance, GUIDANCE_FRAGMENT).addToBackStack(GUIDANCE_FRAGMENT).commit()
    }

    /** Moves the camera so that the whole path shows. */
    fun fitMapToRoute(map: GoogleMap, animate: Boolean) {
        // Every polyline's points, flattened; returns when no roadmap is loaded.
        val coords = viewModel.roadmapLiveData.value?.path?.polylines?.flatMap { it.coords } ?: return
        // LatLngBounds.Builder.build() throws when no point was included.
        if (coords.isEmpty()) return
        val bounds = LatLngBounds.builder().apply { coords.forEach { include(it) } }.build()
        val update = CameraUpdateFactory.newLatLngBounds(bounds, resources.getDimensionPixelSize(R.dimen.roadmap_map_padding))
        // drawPath passes false, so a new path snaps into view with no animation.
        if (animate) map.animateCamera(update) else map.moveCamera(update)
    }

    /**
     * The favourite button asks whether the journey is a favourite: the answer is handed to
     * JourneyUpdateTask, which saves or deletes it when [enabled].
     */
    fun setFavoriteState(enabled: Boolean) {
        // Same query as retry() makes, but enabled is passed on to JourneyUpdateTask.
        viewModel.fetchIsJourneyBookmarkedUseCase(instanceTag, { result: Any? ->
            JourneyUpdateTask(this, enabled).invoke((result as Outcome<*>).success == true)
        }, app.travel.TravelIdParams(travelId))
    }

    /** The car-navigation link to the journey's destination, or null with no roadmap yet. */
    fun buildRequestParams(): String? {
        val destination = viewModel.journeySelectionInfoLiveData?.arrivalCoordinates ?: return null
        // For example, arrival coordinates 48.85, 2.35 give "google.navigation:q=48.85,2.35".
        return "google.navigation:q=${destination.latitude},${destination.longitude}"
    }

    fun startLocationUpdates() {
        // A single read of the last known location, not continuous updates; nothing happens when
        // the map is not ready or no location is known.
        map?.let { map -> fusedLocationClient.lastLocation.addOnSuccessListener { it?.let { map.animateCamera(CameraUpdateFactory.newLatLng(com.google.android.gms.maps.model.LatLng(it.latitude, it.longitude))) } } }
    }

    fun openJourneyDialog() {
        startLocationUpdates()
    }

    /**
     * Offers to stop the alerts of the journey's lines, once it is no longer a favourite
     * (JourneyUpdateTask); accepted, [unsubscribeLineAlerts] stops them.
     */
    fun updateSubscription(sections: List<Any?>, retry: Boolean) {
        // Items that are not SectionModel are dropped, and with no lines left no dialog shows.
        val lines = sections.filterIsInstance<SectionModel>()
        // Accepting the dialog cancels the alerts of exactly these lines.
        if (lines.isNotEmpty()) LineAlertSubscriptionDialog(requireContext(), false, retry, lines, { unsubscribeLineAlerts(lines) }).show()
    }

    /**
     * Cancels the alert subscriptions held for [lines] through the traffic module's subscription
     * use case: with none failed the result dialog shows, else the lines that failed are offered again.
     */
    fun unsubscribeLineAlerts(lines: List<SectionModel>) {
        // One repository serves the listing and every cancel below.
        val traffic = TrafficCoverageRepository()
        // With null params the use case's result is read as the user's full subscription list.
        // Only subscriptions whose line id matches one of the lines are kept.
        CoverageSubscriptionsUseCase(traffic)(instanceTag, { result: Any? ->
            val held = ((result as Outcome<*>).value as List<AlertSubscriptionDomain>).filter { held -> lines.any { it.lineId == held.line.id } }
            // Each cancel that fails adds its line id here. left counts the callbacks still
            // pending, and done runs once all have returned.
            val failed = mutableListOf<String>()
            var left = held.size
            // If no cancel failed, the result dialog shows; otherwise only the failed lines are
            // offered again through subscribeLines, with retry true.
            val done = { if (failed.isEmpty()) LineAlertResultDialog(requireContext(), false).show() else subscribeLines(lines.filter { it.lineId in failed }, true) }
            // With nothing held, the loop never runs, so done is called here or it would never
            // run.
            if (held.isEmpty()) done()
            held.forEach { subscription ->
                SubscriptionUseCase(SubscriptionRepository(), traffic, 1)(instanceTag, { cancelled: Any? ->
                    if ((cancelled as Outcome<*>).hasFailure()) failed.add(subscription.line.id)
                    // Decremented before the test, so done runs with the last callback only: three
                    // held go 2, 1, 0.
                    if (--left == 0) done()
                }, SubscriptionIdParams(subscription.databaseId, subscription.subscriptionId))
            }
        }, null)
    }

    /**
     * Offers the alerts of the journey's lines, once it is a favourite (JourneyUpdateTask): the lines
     * offered are kept as the view model's last result, which [subscribeLineAlerts] subscribes.
     */
    fun unsubscribeLines(sections: List<Any?>, retry: Boolean) {
        // Both fields hold this call's sections; subscribeLineAlerts later reads lastResult back
        // as the lines to subscribe.
        viewModel.emptyList = sections.filterNotNull()
        viewModel.lastResult = sections.filterIsInstance<SectionModel>()
        val lines = viewModel.lastResult as List<SectionModel>
        // Accepting hands off to JourneyFragmentAction kind 5.
        if (lines.isNotEmpty()) LineAlertSubscriptionDialog(requireContext(), true, retry, lines, { JourneyFragmentAction(this, 5)() }).show()
    }

    /**
     * Same as updateSubscription; unsubscribeLineAlerts calls it with the lines whose cancel
     * failed.
     */
    fun subscribeLines(sections: List<Any?>, retry: Boolean) = updateSubscription(sections, retry)

    /**
     * Subscribes the lines offered to disruption alerts through the traffic module's subscription
     * use case, all day every day, then shows the result; a failure offers them again.
     */
    fun subscribeLineAlerts() {
        // Set by unsubscribeLines before its dialog shows, so this cast expects section models.
        val lines = viewModel.lastResult as List<SectionModel>
        // Kind 0 subscribes where unsubscribeLineAlerts uses kind 1 to cancel. Each line becomes a
        // LineDomain whose colours go through formatHexDigits, and a blank network id gives no
        // network. On failure the same lines are offered again with retry true.
        SubscriptionUseCase(SubscriptionRepository(), TrafficCoverageRepository(), 0)(instanceTag, { result: Any? ->
            if ((result as Outcome<*>).hasFailure()) unsubscribeLines(lines, true) else LineAlertResultDialog(requireContext(), true).show()
        }, SubscriptionsParams(lines.map { section ->
            Pair(LineDomain(section.code, section.color.formatHexDigits(), CommercialModeDomain(section.commercialModeId, ""),
                section.lineId, section.code, section.networkId.ifEmpty { null }?.let { NetworkDomain(it, "", emptyList()) },
                section.physicalModeId, section.textColor.formatHexDigits()), emptyList<PeriodAlertDomain>())
        }))
    }

    companion object {
        /**
         * Used both as the fragment tag and as the back-stack entry name.
         */
        private const val GUIDANCE_FRAGMENT = "app.guidance.GuidanceFragment"

        /**
         * A null request becomes an empty JourneysRequest; the time counts as now, on the base
         * schedule.
         */
        @JvmStatic
        fun newInstance(travelId: String, dateTime: DateTime, journeysRequest: JourneysRequest?): RoadmapFragment =
            createTravelJourneyRequest(travelId, dateTime, true, ScheduleMode.BASE_SCHEDULE, journeysRequest ?: JourneysRequest())

        /**
         * Writes every key that onViewCreated reads, plus labels, request and freshness.
         * openGuidance passes the whole bundle on, and fromExternal is false here.
         */
        @JvmStatic
        fun createJourneyRequest(initialRequestDateTime: DateTime, initialRequestDateTimeIsNow: Boolean, initialRequestDataFreshness: ScheduleMode, journeysRequest: JourneysRequest, journeysRequestParams: JourneysRequestParams, journeyType: JourneyType, journeyId: String, travelId: String, fromId: String, fromLabel: String, toId: String, toLabel: String, bikeJourneyType: BikeJourneyType = BikeJourneyType.DEFAULT, hasRealTime: Boolean = false, rideshareOfferIndex: Int = -1): RoadmapFragment {
            val fragment = RoadmapFragment()
            val bikeJourneyTypeArg = Pair("journey:arg:bikeJourneyType", bikeJourneyType)
            val fromExternalArg = Pair("journey:arg:fromExternal", false)
            val fromIdArg = Pair("journey:arg:fromId", fromId)
            val fromLabelArg = Pair("journey:arg:fromLabel", fromLabel)
            val hasRealTimeArg = Pair("journey:arg:hasRealTime", hasRealTime)
            val dateTimeArg = Pair("journey:arg:initialRequestDateTime", initialRequestDateTime)
            val isNowArg = Pair("journey:arg:initialRequestDateTimeisNow", initialRequestDateTimeIsNow)
            val freshnessArg = Pair("journey:arg:initialRequestDataFreshness", initialRequestDataFreshness)
            val journeyIdArg = Pair("journey:arg:journeyId", journeyId)
            val requestArg = Pair("journey:arg:journeysRequest", journeysRequest)
            val requestParamsArg = Pair("journey:arg:journeysRequestParams", journeysRequestParams)
            val journeyTabArg = Pair("journey:arg:journeyTab", journeyType)
            val offerIndexArg = Pair("journey:arg:RidesharingOfferIndex", rideshareOfferIndex)
            val toIdArg = Pair("journey:arg:toId", toId)
            // bundleOf stores the DateTime and the enums as Serializable, which is how
            // onViewCreated reads them back.
            fragment.arguments = bundleOf(bikeJourneyTypeArg, fromExternalArg, fromIdArg, fromLabelArg, hasRealTimeArg, dateTimeArg, isNowArg, freshnessArg, journeyIdArg, requestArg, requestParamsArg, journeyTabArg, offerIndexArg, toIdArg, Pair("journey:arg:toLabel", toLabel), Pair("journey:arg:travelId", travelId))
            return fragment
        }

        /**
         * Identifies the journey by travel id alone: blank ids and labels, the TRANSPORTS tab,
         * offer -1 and fromExternal true, so retry() sends an empty journeyId.
         */
        @JvmStatic
        fun createTravelJourneyRequest(travelId: String, initialRequestDateTime: DateTime, initialRequestDateTimeIsNow: Boolean, initialRequestDataFreshness: ScheduleMode, journeysRequest: JourneysRequest): RoadmapFragment {
            val fragment = RoadmapFragment()
            val journeyTab = JourneyType.TRANSPORTS
            val bikeJourneyTypeArg = Pair("journey:arg:bikeJourneyType", BikeJourneyType.DEFAULT)
            val fromIdArg = Pair("journey:arg:fromId", "")
            val fromLabelArg = Pair("journey:arg:fromLabel", "")
            val fromExternalArg = Pair("journey:arg:fromExternal", true)
            val hasRealTimeArg = Pair("journey:arg:hasRealTime", false)
            val dateTimeArg = Pair("journey:arg:initialRequestDateTime", initialRequestDateTime)
            val isNowArg = Pair("journey:arg:initialRequestDateTimeisNow", initialRequestDateTimeIsNow)
            val freshnessArg = Pair("journey:arg:initialRequestDataFreshness", initialRequestDataFreshness)
            val journeyIdArg = Pair("journey:arg:journeyId", "")
            val journeyTabArg = Pair("journey:arg:journeyTab", journeyTab)
            val offerIndexArg = Pair("journey:arg:RidesharingOfferIndex", -1)
            val toIdArg = Pair("journey:arg:toId", "")
            fragment.arguments = bundleOf(bikeJourneyTypeArg, fromIdArg, fromLabelArg, fromExternalArg, hasRealTimeArg, dateTimeArg, isNowArg, freshnessArg, journeyIdArg, journeyTabArg, offerIndexArg, toIdArg, Pair("journey:arg:toLabel", ""), Pair("journey:arg:travelId", travelId), Pair("journey:arg:journeysRequest", journeysRequest))
            return fragment
        }

        /**
         * DateTime.now() is evaluated at each call that omits the time.
         */
        @JvmStatic
        fun createDefaultJourneyRequest(travelId: String, initialRequestDateTime: DateTime = DateTime.now(), journeysRequest: JourneysRequest = JourneysRequest()): RoadmapFragment {
            return createTravelJourneyRequest(travelId, initialRequestDateTime, true, ScheduleMode.BASE_SCHEDULE, journeysRequest)
        }

        /** The filled star for a favourite, the outlined one otherwise. */
        @JvmStatic
        fun setFavoriteIcon(fab: FloatingActionButton, isFavorite: Boolean) {
            fab.setImageResource(if (isFavorite) R.drawable.landador_journey_ic_favorite_filled else R.drawable.landador_journey_ic_favorite_outlined)
        }

        /** [from] blended toward [to] by [ratio] (0 gives from, 1 gives to), channel by channel. */
        @JvmStatic
        fun blendColors(from: Int, ratio: Float, to: Int): Int {
            // Linear per channel, with the result truncated by toInt: an alpha of 255 blended
            // toward 0 at ratio 0.25 gives 191.25, so 191.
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
