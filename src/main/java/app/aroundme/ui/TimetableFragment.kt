package app.aroundme.ui

import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.departures.DepartureFetchError
import app.departures.NetworkFetchError
import app.departures.TimeoutFetchError
import app.domain3.DisruptionDomain
import app.domain3.PassageDomain
import app.domain3.TerminusScheduleDomain
import app.domain3.TimetableDomain
import app.domain3.TimetableTimeDomain
import app.domain3.VehicleJourneysPositionDomain
import app.domain3.VehiclePositionDomain
import app.stations.StationsFragment
import app.transit.LineModel
import app.transit.StationModel
import base.ScheduleBaseFragment
import landador.io.Failure
import com.garlato.landador.sdk.ui.schedule.databinding.LandadorScheduleFragmentTimetableBinding
import com.google.android.gms.internal.measurement.DisplayHelpers
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.button.MaterialButton
import com.valratix.mobi.R
import detail.DetailViewModel
import landador.io.AnalyticsAction
import landador.io.ElementType
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat
import schedule.model.AnalyticsCategory
import schedule.model.ScheduleType
import schedule.model.SessionHolder

/**
 * The departures of a line at a station (the timetable screen): the next departures of each
 * direction, the line's disruption there, the day's timetable of one direction, the line and its
 * vehicles on a map and the station's favourite button. Opened with the line and the station under "schedule:arg:lineModel"
 * and "schedule:arg:stationModel".
 */
class TimetableFragment : ScheduleBaseFragment() {

    lateinit var viewModelFactory: ViewModelProvider.Factory

    internal val viewModel: DetailViewModel by viewModels { viewModelFactory }

    lateinit var lineModel: LineModel

    lateinit var stationModel: StationModel

    /** The day whose timetable is shown; today at first. */
    var selectedDate: DateTime = DateTime.now()

    val datePattern = "EEEE d MMMM"

    /** The map, once it is ready; null before. */
    var map: GoogleMap? = null

    /** The markers of the line's vehicles, removed at each new update. */
    val vehicleMarkers = ArrayList<Marker>()

    /** Whether the day's timetable shows every direction ("all directions" picked in the chooser). */
    var allDirections = false

    /** The bottom sheet the screen's content slides in, when its layout has one (this one has none). */
    var bottomSheetBehavior: BottomSheetBehavior<View>? = null

    private var _binding: LandadorScheduleFragmentTimetableBinding? = null

    /** Valid only between onCreateView and onDestroyView. */
    val binding: LandadorScheduleFragmentTimetableBinding
        get() = _binding as LandadorScheduleFragmentTimetableBinding

    override fun onAttach(context: Context) {
        super.onAttach(context)
        viewModelFactory = SessionHolder.instance.component!!.providesViewModelFactory()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        applyEdgeToEdge()
        setStatusBarColor(theme.requirePrimary().darkShade)
        _binding = LandadorScheduleFragmentTimetableBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val args = requireArguments()
        lineModel = BundleCompat.getParcelable(args, "schedule:arg:lineModel", LineModel::class.java)!!
        stationModel = BundleCompat.getParcelable(args, "schedule:arg:stationModel", StationModel::class.java)!!

        binding.imageButtonTimetableBack.setOnClickListener { onBackPressed() }
        binding.textViewTimetableLine.apply {
            text = lineModel.code
            setBackgroundColor(lineModel.color)
            setTextColor(lineModel.textColor)
        }
        binding.textViewTimetableStation.text = stationModel.name
        binding.textViewDate.text = selectedDate.toString(DateTimeFormat.forPattern(datePattern)).replaceFirstChar { it.titlecase() }
        updateContentDescription()
        binding.materialButtonTimetableDirection.setOnClickListener { openDirections(binding.materialButtonTimetableDirection) }

        // The button first shows whether the station is a favourite, then each tap adds or removes it.
        val favoriteButton = binding.imageButtonTimetableFavorite
        viewModel.toggleBookmark(stationModel.id, lineModel.id, FavoriteButtonCallback(favoriteButton, this))
        favoriteButton.setOnClickListener {
            scheduleListener?.update(ScheduleType.TIMETABLE, AnalyticsAction.TAP, AnalyticsCategory.BOOKMARK, ElementType.BUTTON)
            viewModel.toggleBookmark(stationModel.id, lineModel.id, FavoriteButtonCallback(this, favoriteButton))
        }

        viewModel.departures.observe(viewLifecycleOwner, ::showDepartures)
        viewModel.timetable.observe(viewLifecycleOwner, ::showDaySchedule)
        viewModel.disruptions.observe(viewLifecycleOwner, ::showDisruptions)
        viewModel.vehiclePositions.observe(viewLifecycleOwner) { positions -> map?.let { showVehicles(it, positions) } }
        viewModel.routes.observe(viewLifecycleOwner) { routes -> map?.let { drawRoutes(it, routes) } }
        viewModel.errorChannel.observe(viewLifecycleOwner, ::handleFailure)

        binding.mapView.onCreate(savedInstanceState)
        binding.mapView.getMapAsync { googleMap ->
            map = googleMap
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(stationModel.coords, 14f))
            googleMap.addMarker(MarkerOptions().position(stationModel.coords).title(stationModel.name))
            viewModel.routes.value?.let { drawRoutes(googleMap, it) }
            viewModel.vehiclePositions.value?.let { showVehicles(googleMap, it) }
        }

        if (configuration.hasNextDepartures()) {
            binding.departuresProgress.visibility = View.VISIBLE
            viewModel.loadDepartures(lineModel.id, stationModel.id)
        } else {
            binding.departuresProgress.visibility = View.GONE
        }
        if (configuration.features.trafficMode) {
            viewModel.loadDisruptions(lineModel.id, stationModel.id)
        }
        loadTimetable()
        viewModel.loadRoutes(lineModel.id)
        if (configuration.features.vehiclePositions != null) {
            viewModel.loadVehiclePositions(lineModel.id)
        }
        scheduleListener?.update(ScheduleType.TIMETABLE, AnalyticsAction.SHOW, null, null)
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
        map = null
        vehicleMarkers.clear()
        super.onDestroyView()
        _binding = null
    }

    /** Loads the day's timetable of the line at the station for [selectedDate]. */
    fun loadTimetable(lineId: String = lineModel.id, stopAreaId: String = stationModel.id) {
        viewModel.loadTimetable(lineId, stopAreaId, selectedDate.withTimeAtStartOfDay().toLocalDateTime())
    }

    /** The day shown, as the date reads it out. */
    fun updateContentDescription() {
        binding.textViewDate.contentDescription = selectedDate.toString(DateTimeFormat.fullDate())
    }

    /**
     * The direction chooser: the directions of the day's timetable in a sheet, whose callbacks are handed to it as a
     * fragment result under its tag.
     */
    fun openDirections(button: MaterialButton) {
        val directions = viewModel.timetable.value?.times.orEmpty().map { (it as TimetableTimeDomain).direction }
        val onDirectionClick = { stationName: String ->
            // The direction is stored before loading, so the view model already holds it when the
            // timetable is fetched.
            allDirections = false
            viewModel.direction = stationName
            updateDirectionButton(button, stationName)
            loadTimetable()
            scheduleListener?.update(ScheduleType.TIMETABLE, AnalyticsAction.TAP, AnalyticsCategory.DIRECTION, ElementType.BUTTON)
        }
        // "All directions": the times of every direction.
        val onAllDirectionsClick = {
            allDirections = true
            button.text = getString(R.string.all_directions)
            loadTimetable()
        }
        val fragment = TimetableDirectionsBottomSheet()
        fragment.arguments = bundleOf("schedule:args:directions" to ArrayList(directions))
        val fragmentManager = childFragmentManager
        // Both callbacks are set as a fragment result under the same tag later passed to
        // show, and before that call. FragmentManager keeps an unclaimed result until a
        // listener for that key registers.
        fragmentManager.setFragmentResult(
            DIRECTIONS_TAG,
            bundleOf(
                "schedule:bundle:onDirectionClick" to onDirectionClick,
                "schedule:bundle:onAllDirectionsClick" to onAllDirectionsClick
            )
        )
        fragment.show(fragmentManager, DIRECTIONS_TAG)
        scheduleListener?.update(ScheduleType.TIMETABLE, AnalyticsAction.TAP, AnalyticsCategory.DIRECTION_SELECTOR, ElementType.BUTTON)
    }

    /** The day's timetable from [hour] on. */
    fun updateHourSchedule(hour: Int) {
        viewModel.selectedHour = hour
        viewModel.timetable.value?.let(::showDaySchedule)
    }

    /** The line and station as the favourite button reads them out. */
    fun getAccessibilityDescription(context: Context): String =
        context.getString(R.string.accessibility_station, lineModel.commercialModeName, lineModel.code, stationModel.name)

    /** One row per direction: the direction and the times of its next departures. */
    private fun showDepartures(departures: List<TerminusScheduleDomain>) {
        binding.departuresProgress.visibility = View.GONE
        val container = binding.departuresContainer
        container.removeAllViews()
        for (terminus in departures) {
            val times = terminus.passages.joinToString("  ") { passage ->
                val time = (passage as PassageDomain).departureDateTime.toString("HH:mm")
                if (passage.isRealTime) "$time*" else time
            }
            container.addView(TextView(requireContext()).apply {
                text = getString(R.string.schedule_direction_to) + " " + terminus.direction + "   " + times
            })
        }
        showEmptyDepartures(departures.isEmpty())
    }

    /** Below the header, the highest level of the line's disruptions at the station: its icon in its colour and its word. */
    private fun showDisruptions(disruptions: List<DisruptionDomain>) {
        // A new answer replaces the one shown.
        binding.root.findViewWithTag<View>(DISRUPTION_TAG)?.let(binding.root::removeView)
        val level = disruptions.maxOfOrNull { it.level } ?: return
        if (level <= StationsFragment.LEVEL_DISRUPTION) return
        val padding = (8 * resources.displayMetrics.density).toInt()
        binding.root.addView(TextView(requireContext()).apply {
            tag = DISRUPTION_TAG
            text = DisplayHelpers.disruptionLevelName(context, level)
            setTextColor(configuration.getColorForKey(level))
            setCompoundDrawablesRelativeWithIntrinsicBounds(DisplayHelpers.disruptionLevelIcon(context, level), null, null, null)
            TextViewCompat.setCompoundDrawableTintList(this, ColorStateList.valueOf(configuration.getColorForKey(level)))
            compoundDrawablePadding = padding
            setPadding(2 * padding, padding, 2 * padding, padding)
        }, 1)
    }

    fun showEmptyDepartures(show: Boolean) {
        binding.textViewDeparturesEmpty.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * The times of the chosen direction (the first one until another is picked), or of every direction,
     * hour by hour from the hour picked on.
     */
    private fun showDaySchedule(timetable: TimetableDomain) {
        val directions = timetable.times.map { it as TimetableTimeDomain }
        val chosen = directions.firstOrNull { it.direction == viewModel.direction } ?: directions.firstOrNull()
        if (chosen == null) {
            showScheduleMessage(R.string.no_available_schedule_for_selected_date)
            return
        }
        viewModel.direction = chosen.direction
        if (allDirections) {
            binding.materialButtonTimetableDirection.text = getString(R.string.all_directions)
        } else {
            updateDirectionButton(binding.materialButtonTimetableDirection, chosen.direction)
        }
        val shown = if (allDirections) directions else listOf(chosen)
        val times = shown.flatMap { it.datetimes }.sorted().filter { it.hourOfDay >= viewModel.selectedHour }
        binding.textViewSchedule.text = times.groupBy { it.hourOfDay }.entries.joinToString("\n") { (hour, times) ->
            "%02dh  ".format(hour) + times.joinToString(" ") { it.toString("mm") }
        }
    }

    fun updateDirectionButton(button: MaterialButton, direction: String) {
        button.text = getString(R.string.schedule_direction_to) + " " + direction
    }

    fun showScheduleMessage(messageId: Int) {
        binding.textViewSchedule.text = getString(messageId)
    }

    private fun handleFailure(failure: Failure) {
        Log.w("Schedule", failure.toString())
        when (failure) {
            is DepartureFetchError -> {
                binding.departuresProgress.visibility = View.GONE
                showEmptyDepartures(true)
            }
            // No departure that day, or a day out of the data's bounds.
            is TimeoutFetchError, is NetworkFetchError -> showScheduleMessage(R.string.no_available_schedule_for_selected_date)
            else -> Unit
        }
    }

    /** The line's shape; its points come as [longitude, latitude]. */
    private fun drawRoutes(map: GoogleMap, routes: List<List<List<Float>>>) {
        for (points in routes) {
            map.addPolyline(PolylineOptions()
                .color(lineModel.color)
                .addAll(points.map { LatLng(it[1].toDouble(), it[0].toDouble()) }))
        }
    }

    private fun showVehicles(map: GoogleMap, positions: VehiclePositionDomain) {
        vehicleMarkers.forEach { it.remove() }
        vehicleMarkers.clear()
        for (vehicle in positions.vehicleJourneyPositionDomain) {
            val coord = (vehicle as VehicleJourneysPositionDomain).coord
            map.addMarker(MarkerOptions()
                .position(LatLng(coord.lat, coord.lon))
                .rotation(vehicle.bearing.toFloat())
                .title(lineModel.code))?.let { vehicleMarkers.add(it) }
        }
    }

    companion object {
        /** The tag of the disruption's row below the header. */
        const val DISRUPTION_TAG = "schedule:tag:disruption"

        /** The tag of the direction chooser and of the fragment result that hands it its callbacks. */
        const val DIRECTIONS_TAG = "schedule:tag:TimetableDirectionsBottomSheetDialogDialogFragment"
    }
}
