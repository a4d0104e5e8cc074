/*
 * Dispatches single-argument callbacks from the lines, stations, timetable and journey-guidance
 * screens and their view models by an integer callbackId, casting the bound receiver and the
 * argument to the types the chosen branch expects. View-model branches turn transfer objects into
 * UI models, such as networks, route shapes, paged departures, hourly schedules and vehicle
 * positions, or forward errors to onFailure. Screen branches consume those results by filling
 * pagers and spinners, opening bottom-sheet dialogs, and drawing polylines, circles and markers on
 * a Google map. Map objects and timers are kept in lists owned by the fragment so later callbacks
 * can remove or cancel them. Pairing a callbackId with the wrong receiver or argument type throws
 * ClassCastException.
 */
package app.dispatch

import adapter.LinesPagerAdapter
import adapter.NetworkFilterAdapter
import adapter.PageState
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.util.Log
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSpinner
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.core.widget.ContentLoadingProgressBar
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import badges.LineBadgeAdapter
import badges.LineBadgeItemDecoration
import binding.MapMarkerBinding
import colors.ColorFormatter
import com.google.android.gms.internal.measurement.DisplayHelpers
import com.google.android.gms.internal.measurement.DateAndPagerHelpers
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.garlato.landador.sdk.engine.design.component.CircleIndicator
import com.garlato.landador.sdk.ui.schedule.presentation.ui.lines.LinesFragment
import com.valratix.mobi.R
import core.AppError
import landador.io.AnalyticsAction
import landador.io.ElementType
import core.NetworkError
import countdown.CountdownTimerTask
import departures.TimetableNextDeparturesPagerAdapter
import dimensions.Dimensions
import display.DisplayScale
import dto.CoordinateDto
import dto.DepartureGroupDto
import dto.NetworkDto
import dto.ScheduleDto
import dto.VehiclePositionsDto
import app.departures.AutoCompletionError
import errors.LinesError
import errors.LinesFilterError
import errors.NextDeparturesError
import errors.NoScheduleForDateError
import errors.NoTrafficTodayError
import errors.ScheduleWarning
import extensions.MarkerIconFactory
import views.ViewUtils
import favorites.FavoriteLine
import favorites.FavoriteStation
import app.bookmark.JourneyPoint
import graphics.ParsedColor
import guidance.GuidanceButtonClickListener
import guidance.JourneyGuidanceFragment
import app.guidance.MapButtonClickListener
import guidance.PagerTouchCallback
import guidance.PagerTouchListener
import helpers.UiHelpers
import journey.JourneyDetail
import journey.MarkerType
import journey.StopMarker
import kotlin.jvm.internal.FunctionReferenceImpl
import model.AutoCompletionItem
import model.DaySchedule
import model.DepartureListener
import model.DepartureMapper
import model.DepartureTime
import model.DepartureTimeComparator
import model.DeparturesPage
import model.FavoriteStationItem
import model.HourSchedule
import model.LineDirection
import app.transit.LineModel
import app.transit.NetworkModel
import model.VehiclePosition
import model.VehiclePositions
import org.joda.time.DateTime
import recycler.RecyclerViewStyling
import schedule.model.AnalyticsCategory
import schedule.model.ScheduleType
import app.stations.StationsFragment
import app.stations.StationsViewModel
import app.aroundme.ui.TimetableFragment
import timetable.TimetableViewModel
import transport.CrowdLevel
import expert.SectionType
import transport.TransportMode
import java.util.Timer

// Bound function references of the schedule and journey screens, selected by callbackId.
class CallbackDispatcher(
        arity: Int,
        boundReceiver: Any?,
        owner: Class<*>,
        name: String,
        signature: String,
        flags: Int,
        @JvmField val callbackId: Int
) : FunctionReferenceImpl(arity, boundReceiver, owner, name, signature, flags), Function1<Any?, Any?> {

    /**
     * Sets up the guidance screen for one journey. It styles and wires the four floating buttons,
     * configures the section pager, binds the journey and selects section 0. When the map exists,
     * it then draws every section and places origin, destination and access-point markers. Last,
     * it restarts the per-second countdown timer. It returns Unit so that invoke can return the
     * result directly.
     */
    private fun showJourney(p1: Any?): Any {
        val journey = p1 as JourneyDetail
        val path = journey.path
        val fragment = receiver as JourneyGuidanceFragment
        val sectionCircles = fragment.sectionCircles
        val closeButton = fragment.guidanceBinding().closeButton as FloatingActionButton
        val context = closeButton.context
        // Only the close button gets a fixed close tint and a white icon; the recenter, follow and
        // map-style buttons are tinted with the theme palette's primary color.
        ViewUtils.setBackgroundTint(closeButton, context.getColor(R.color.landador_journey_guidance_close))
        val context1 = closeButton.context
        closeButton.imageTintList = ColorStateList.valueOf(context1.getColor(android.R.color.white))
        // Close and recenter use the same listener class and differ only in the integer passed
        // with the fragment; follow and map-style likewise share MapButtonClickListener.
        closeButton.setOnClickListener(GuidanceButtonClickListener(fragment, 1))
        val recenterButton = fragment.guidanceBinding().recenterButton as FloatingActionButton
        val themeProvider = fragment.themeProvider
        recenterButton.imageTintList = ColorStateList.valueOf(themeProvider.palette().primaryColor)
        recenterButton.setOnClickListener(GuidanceButtonClickListener(fragment, 0))
        val followButton = fragment.guidanceBinding().followButton as FloatingActionButton
        followButton.imageTintList = ColorStateList.valueOf(themeProvider.palette().primaryColor)
        followButton.setOnClickListener(MapButtonClickListener(fragment, followButton, 0))
        val mapStyleButton = fragment.guidanceBinding().mapStyleButton as FloatingActionButton
        mapStyleButton.imageTintList = ColorStateList.valueOf(themeProvider.palette().primaryColor)
        val currentMap = fragment.googleMap
        // The map-style description is computed from the current map, so it stays null when the
        // map is not ready yet.
        val description: String?
        if (currentMap != null) {
            val buttonContext = mapStyleButton.context
            description = JourneyGuidanceFragment.mapStyleDescription(currentMap, buttonContext)
        } else {
            description = null
        }
        mapStyleButton.contentDescription = description
        mapStyleButton.setOnClickListener(MapButtonClickListener(fragment, mapStyleButton, 1))
        val sectionsPager = fragment.guidanceBinding().sectionsPager as ViewPager2
        // ViewPager2 hosts its pages in an inner RecyclerView; that view is fetched so its
        // edge-effect tint, overscroll and touch handling can be set directly.
        val pagerRecycler = DateAndPagerHelpers.pagerRecyclerView(sectionsPager)
        pagerRecycler.id = 666666666
        RecyclerViewStyling.tintEdgeEffect(pagerRecycler, themeProvider.palette().primaryColor, 0, 14)
        RecyclerViewStyling.disableOverScroll(pagerRecycler)
        val density = DisplayScale.density
        val touchCallback = PagerTouchCallback(fragment, 0)
        val swipeAction = PagerSwipeAction(14, fragment, sectionsPager)
        // A single touch listener combines the fragment's touch callback with a swipe action that
        // also holds the pager.
        pagerRecycler.setOnTouchListener(PagerTouchListener(touchCallback, swipeAction))
        // The page-change callback is registered before the journey is bound and section 0 is
        // selected.
        sectionsPager.registerOnPageChangeCallback(SectionPageChangeCallback(1, fragment, sectionsPager))
        fragment.bindJourney(journey)
        fragment.selectSection(0)
        val googleMap = fragment.googleMap
        // With no map yet, no polylines, circles or place markers are drawn by this call, but the
        // timer below is still restarted.
        if (googleMap != null) {
            for (section in path.sections) {
                val mode = section.mode
                val points = section.points
                // Example: a STREET_NETWORK section in WALKING mode and any CROW_FLY section are
                // patterned with no end circles, PUBLIC_TRANSPORT, ON_DEMAND_TRANSPORT and CAR
                // sections are solid with end circles, and other street sections are solid with no
                // end circles.
                val isCar = mode == TransportMode.CAR
                val type = section.type
                val isCrowFly = type == SectionType.CROW_FLY
                val isPublicTransport = type == SectionType.PUBLIC_TRANSPORT || type == SectionType.ON_DEMAND_TRANSPORT
                val isWalking = type == SectionType.STREET_NETWORK && mode == TransportMode.WALKING
                val polylineOptions = PolylineOptions()
                // Lines sit at z-index 1 so the stop circles at z-index 2 are drawn on top of
                // them.
                polylineOptions.zIndex(1.0f)
                if (isWalking || isCrowFly) {
                    // Only walking and crow-fly sections get a stroke pattern; all other sections
                    // are drawn as continuous lines.
                    polylineOptions.pattern(listOf<e5.n_2>(e5.h_2(), e5.i()))
                }
                polylineOptions.startCap(e5.c_2(1))
                polylineOptions.endCap(e5.c_2(1))
                // The section supplies its width in dp, which is converted to pixels here.
                polylineOptions.width(Dimensions.dpToPx(section.lineWidthDp).toFloat())
                polylineOptions.color(section.lineColor)
                polylineOptions.addAll(points)
                googleMap.addPolyline(polylineOptions)
                // Only public-transport, on-demand and car sections continue to get end circles;
                // walking, crow-fly and other street sections stop after their polyline.
                if (!isPublicTransport && !isCar) {
                    continue
                }
                // One circle marks each end of the section.
                val circleOptions = CircleOptions()
                circleOptions.strokeColor(section.stopColor)
                circleOptions.strokeWidth(8.0f)
                // A color int of -1 is opaque white, so each circle is a white disc ringed in the
                // section's stop color.
                circleOptions.fillColor(-1)
                circleOptions.radius(UiHelpers.circleRadiusFor(googleMap).toDouble())
                circleOptions.zIndex(2.0f)
                // The section needs at least one point; first() and last() throw on an empty list.
                circleOptions.center(points.first())
                sectionCircles.add(googleMap.addCircle(circleOptions))
                // The same options object is reused with only the center changed, so both circles
                // share stroke, fill, radius and z-order.
                circleOptions.center(points.last())
                sectionCircles.add(googleMap.addCircle(circleOptions))
            }
            // The camera is fitted to the journey before the place markers are added.
            fragment.fitJourneyBounds(googleMap)
            // All coordinate lists are flattened so that origin and destination are the first and
            // last points of the whole path; this throws if every list is empty.
            val coordinates = path.coordinates.flatten()
            val origin = coordinates.first()
            val destination = coordinates.last()
            fragment.addPlaceMarker(googleMap, MarkerType.ORIGIN, origin)
            fragment.addPlaceMarker(googleMap, MarkerType.DESTINATION, destination)
            val accessPoints = journey.accessPoints
            // The first access point is treated as the entrance and the last as the exit. With a
            // single access point, both markers land on its location, and access points without a
            // location add no marker.
            val entrance = accessPoints.firstOrNull()
            if (entrance != null) {
                val location = entrance.location
                if (location != null) {
                    fragment.addPlaceMarker(googleMap, MarkerType.ENTRANCE, location)
                }
            }
            val exit = accessPoints.lastOrNull()
            if (exit != null) {
                val location = exit.location
                if (location != null) {
                    fragment.addPlaceMarker(googleMap, MarkerType.EXIT, location)
                }
            }
        }
        val countdownTimers = fragment.countdownTimers
        // Earlier timers are cancelled and dropped first so that repeated calls never leave
        // several countdowns ticking at once.
        for (oldTimer in countdownTimers) {
            oldTimer.cancel()
        }
        countdownTimers.clear()
        // The timer runs its tasks on its own non-daemon thread; with 0 ms delay and 1000 ms
        // period, the countdown task runs at once and then about every second.
        val timer = Timer("countdown", false)
        timer.scheduleAtFixedRate(CountdownTimerTask(fragment, 2), 0L, 1000L)
        countdownTimers.add(timer)
        return Unit
    }

    /**
     * Selects the branch by callbackId. Ids 0–6 serve LinesFragment, 7–11 LinesViewModel, 12–13
     * StationsFragment, 14 StationsViewModel, 15–19 TimetableFragment, 20–27 TimetableViewModel
     * and 28 showJourney. Every other id, including negative ones and ids above 28, adds stop
     * markers to the journey guidance map. It always returns Unit.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        when (callbackId) {
            0 -> {
                // Error types are tested in order and the first match wins; an AppError of any
                // other type is ignored without logging.
                val error = p1 as AppError
                val fragment = receiver as LinesFragment
                val screenConfig = fragment.screenConfig
                when (error) {
                    is AutoCompletionError -> {
                        Log.w("Schedule", "[AutoCompletion] " + error.message)
                        // Auto-completion failures hide the whole results area and show the empty
                        // message in its place.
                        ViewUtils.hide(fragment.linesBinding().resultsContainer as FrameLayout)
                        ViewUtils.showText(fragment.linesBinding().emptyMessage as TextView, 0, null, null, 7)
                    }
                    is LinesFilterError -> {
                        val groupId = error.payload as? String
                        if (groupId != null) {
                            // The page is found from the group's index plus the fragment's page
                            // offset; with the group at index 2 and an offset of 1, page 3 is
                            // updated. If no group matches, indexOfFirst yields -1, giving offset
                            // − 1.
                            val position = screenConfig.lineGroups.indexOfFirst { UiHelpers.groupId(it) == groupId } + fragment.pageOffset
                            Log.w("Schedule", "[Lines filter] " + error.message)
                            val adapter = (fragment.linesBinding().linesPager as ViewPager2).adapter as? LinesPagerAdapter
                            if (adapter != null) {
                                // A filter failure sets only the state and message for that page,
                                // while the LinesError and NetworkError branches also pass the
                                // page's current line and direction ids.
                                adapter.updatePage(position, state = PageState.ERROR, messageRes = R.string.could_not_find_anything)
                            }
                        }
                    }
                    is NextDeparturesError -> {
                        Log.w("Schedule", "[Next departures] " + error.message)
                        // The payload must be a Pair of line id and direction id strings; any
                        // other payload throws ClassCastException at one of these casts.
                        val pair = error.payload as Pair<*, *>
                        val lineId = pair.first
                        val directionId = pair.second
                        val adapter = (fragment.linesBinding().linesPager as ViewPager2).adapter as? LinesPagerAdapter
                        if (adapter != null) {
                            // A next-departures failure does not mark a page as an error; it asks
                            // the adapter to load departures again for the same line and
                            // direction.
                            adapter.loadDepartures(lineId as String, directionId as String, DepartureListener(7))
                        }
                    }
                    is LinesError -> {
                        val groupId = error.payload as? String
                        if (groupId != null) {
                            val position = screenConfig.lineGroups.indexOfFirst { UiHelpers.groupId(it) == groupId } + fragment.pageOffset
                            Log.w("Schedule", "[Lines] " + error.message)
                            val adapter = (fragment.linesBinding().linesPager as ViewPager2).adapter as? LinesPagerAdapter
                            if (adapter != null) {
                                // The page keeps its line and direction ids and switches to the
                                // error state with a reload message.
                                adapter.updatePage(position, adapter.pageAt(position).lineId, adapter.pageAt(position).directionId,
                                        state = PageState.ERROR, messageRes = R.string.problem_occurred_reload_button)
                            }
                        }
                    }
                    is NetworkError -> {
                        val groupId = error.payload as? String
                        if (groupId != null) {
                            val position = screenConfig.lineGroups.indexOfFirst { UiHelpers.groupId(it) == groupId } + fragment.pageOffset
                            Log.w("Schedule", "[Network] " + error.message)
                            val adapter = (fragment.linesBinding().linesPager as ViewPager2).adapter as? LinesPagerAdapter
                            if (adapter != null) {
                                // Same as the LinesError branch except for the message, which
                                // points the user at the connection.
                                adapter.updatePage(position, adapter.pageAt(position).lineId, adapter.pageAt(position).directionId,
                                        state = PageState.ERROR, messageRes = R.string.no_result_check_connection)
                            }
                        }
                    }
                }
            }
            1 -> {
                val direction = p1 as LineDirection
                // A chosen direction triggers a departures load in the pager adapter; nothing
                // happens if the pager has no LinesPagerAdapter.
                val adapter = ((receiver as LinesFragment).linesBinding().linesPager as ViewPager2).adapter as? LinesPagerAdapter
                if (adapter != null) {
                    adapter.loadDepartures(direction.lineId, direction.directionId, DepartureUpdateListener(direction, 2))
                }
            }
            2 -> {
                val lines = p1 as List<Nothing>
                LinesFragment.showLines(receiver as LinesFragment, lines)
            }
            3 -> {
                val networks = p1 as List<NetworkModel>
                val fragment = receiver as LinesFragment
                val spinner = fragment.linesBinding().networkSpinner as AppCompatSpinner
                // Networks are applied only when the network filter is enabled; otherwise the
                // spinner is left untouched.
                if (fragment.screenConfig.networkFilter.enabled) {
                    spinner.isEnabled = true
                    (spinner.adapter as NetworkFilterAdapter).submitNetworks(networks)
                    // Spinner positions run one ahead of the network list, so a match at list
                    // index 2 selects position 3. When the selected network id is absent, the
                    // selection is not changed.
                    var index = networks.indexOfFirst { it.id == fragment.sharedViewModel().selectedNetworkId }
                    if (index > -1) {
                        index++
                        spinner.setSelection(index)
                    }
                }
            }
            4 -> {
                val item = p1 as AutoCompletionItem
                val fragment = receiver as LinesFragment
                // The delete action is published under the dialog's tag key before the dialog is
                // shown under that same tag.
                val onDeleteClick = DeleteClickAction(0, fragment, item)
                val dialog: DialogFragment = AutoCompletionModalBottomSheetDialogFragment()
                val fragmentManager = fragment.r()
                fragmentManager.setFragmentResult("schedule:tag:AutoCompletionModalBottomSheetDialogFragment",
                        bundleOf("schedule:bundle:onDeleteClick" to onDeleteClick))
                dialog.show(fragmentManager, "schedule:tag:AutoCompletionModalBottomSheetDialogFragment")
            }
            5 -> {
                val line = p1 as LineModel
                val fragment = receiver as LinesFragment
                // The tap is tracked only when a tracker is present; the line opens in both cases.
                val tracker = fragment.tracker
                if (tracker != null) {
                    tracker.trackEvent(ScheduleType.LINES, AnalyticsAction.TAP, AnalyticsCategory.LINE, ElementType.ITEM)
                }
                fragment.openLine(line)
            }
            6 -> {
                val item = p1 as FavoriteStationItem
                val stationName = item.name
                val stationId = item.id
                val fragment = receiver as LinesFragment
                val tracker = fragment.tracker
                if (tracker != null) {
                    tracker.trackEvent(ScheduleType.LINES, AnalyticsAction.TAP, AnalyticsCategory.FAVORITE_STATION, ElementType.BUTTON)
                }
                val line = item.line
                val lineId = line.id
                val lineCode = line.code
                // Line and text colors are stored as hex strings in the favorite line.
                val lineColor = ColorFormatter.toHexString(line.color)
                val lineName = line.name
                val lineMode = line.mode
                val networkName = line.networkName
                val network = line.network
                // Network id and network key both take the network's id, and both become an empty
                // string when the line has no network.
                val networkId = network?.id ?: ""
                val networkKey = network?.id ?: ""
                val textColor = ColorFormatter.toHexString(line.textColor)
                val favoriteLine = FavoriteLine(lineId, lineCode, lineColor, lineName, lineMode, networkName, networkId, networkKey, textColor)
                val position = item.position
                // The favorite station carries only the tapped item's line, as a one-element list.
                val favoriteLines = listOf(favoriteLine)
                val favoriteStation = FavoriteStation(stationId, position, stationName, favoriteLines)
                val selectedPlace = JourneyPoint(stationId, 4, stationName)
                // The selected place is stored on the shared view model and also captured by the
                // navigate-to-journeys action.
                fragment.sharedViewModel().selectedPlace = selectedPlace
                val onDeleteClick = DeleteClickAction(1, fragment, item)
                val onNavigateToJourneys = NavigateToJourneysAction(0, fragment, selectedPlace)
                val onSeeAllScheduleClick = SeeAllScheduleAction(fragment, item, favoriteStation)
                val dialog: DialogFragment = FavoriteStationModalBottomSheetDialogFragment()
                val fragmentManager = fragment.r()
                // Three actions are published together under the dialog's tag key before the
                // dialog is shown.
                fragmentManager.setFragmentResult("journey:tag:FavoriteStationModalBottomSheetDialogFragment",
                        bundleOf("journey:bundle:onDeleteClick" to onDeleteClick,
                                "journey:bundle:onNavigateToJourneys" to onNavigateToJourneys,
                                "journey:bundle:onSeeAllScheduleClick" to onSeeAllScheduleClick))
                dialog.show(fragmentManager, "journey:tag:FavoriteStationModalBottomSheetDialogFragment")
            }
            7, 8, 9, 11 -> {
                // All four ids forward their error unchanged to the lines view model's failure
                // handler.
                val error = p1 as AppError
                (receiver as LinesViewModel).onFailure(error)
            }
            10 -> {
                val networks = p1 as List<NetworkDto>
                val liveData = (receiver as LinesViewModel).networks
                // Each NetworkDto becomes a NetworkModel that keeps only its id and name, in the
                // same order.
                liveData.f(networks.map { NetworkModel(it.id, it.name) })
            }
            12 -> {
                val error = p1 as AppError
                val fragment = receiver as StationsFragment
                // The loader is hidden before the error is shown. Only a NetworkError sets the
                // second flag to true, so connection failures are told apart from other errors.
                ViewUtils.hideLoader(0, 7, fragment.stationsBinding().loadingProgress as ContentLoadingProgressBar, null)
                Log.w("Stations", error.message.toString())
                if (error is NetworkError) {
                    fragment.showError(true, true)
                } else {
                    fragment.showError(true, false)
                }
            }
            13 -> {
                val stations = p1 as List<Nothing>
                (receiver as StationsFragment).showStations(stations)
            }
            14 -> {
                // Station errors go unchanged to the stations view model's failure handler.
                val error = p1 as AppError
                (receiver as StationsViewModel).onFailure(error)
            }
            15 -> {
                val error = p1 as AppError
                val fragment = receiver as TimetableFragment
                // Each case logs the message; a ScheduleWarning is only logged and leaves the
                // screen as it is.
                when (error) {
                    is NoScheduleForDateError -> {
                        Log.w("Schedule", error.message)
                        fragment.showScheduleMessage(R.string.no_available_schedule_for_selected_date, true)
                    }
                    is NextDeparturesError -> {
                        Log.w("Schedule", error.message)
                        // A departures failure hides the departures progress indicator and shows
                        // the empty-departures state instead of a schedule message.
                        ViewUtils.hide(fragment.timetableBinding().departuresProgress)
                        fragment.showEmptyDepartures(true)
                    }
                    is NoTrafficTodayError -> {
                        Log.w("Schedule", error.message)
                        fragment.showScheduleMessage(R.string.no_traffic_today, true)
                    }
                    is ScheduleWarning -> {
                        Log.w("Schedule", error.message)
                    }
                    else -> {
                        Log.w("Schedule", error.message)
                        fragment.showScheduleMessage(-1, true)
                    }
                }
            }
            16 -> {
                val routes = p1 as List<List<LatLng>>
                val fragment = receiver as TimetableFragment
                // Routes are stored on the fragment even when the map is not ready; drawing
                // happens only when the map is present.
                fragment.routes = routes
                val map = fragment.map
                if (map != null) {
                    // Every route is drawn as a 4 dp line in the line's color, below the station
                    // circle.
                    for (points in routes) {
                        val polylineOptions = PolylineOptions()
                        polylineOptions.zIndex(1.0f)
                        polylineOptions.color(fragment.lineModel.color)
                        polylineOptions.width(Dimensions.dpToPx(4).toFloat())
                        polylineOptions.addAll(points)
                        polylineOptions.startCap(e5.c_2(1))
                        polylineOptions.endCap(e5.c_2(1))
                        map.addPolyline(polylineOptions)
                    }
                    // One white-filled circle ringed in the line color marks the selected station.
                    val circleOptions = CircleOptions()
                    circleOptions.strokeColor(fragment.lineModel.color)
                    circleOptions.strokeWidth(Dimensions.dpToPx(4).toFloat())
                    circleOptions.fillColor(-1)
                    circleOptions.radius(TimetableFragment.stationCircleRadius(map).toDouble())
                    circleOptions.zIndex(2.0f)
                    val stationCircles = fragment.stationCircles
                    circleOptions.center(fragment.stationModel.position)
                    stationCircles.add(map.addCircle(circleOptions))
                    // The camera is fitted to the routes before the station label marker is added
                    // and before centering on the station.
                    fragment.fitToRoutes(map)
                    val station = fragment.stationModel
                    val stationPosition = station.position
                    val stationName = station.name
                    val lineColor = fragment.lineModel.color
                    val markerOptions = MarkerOptions()
                    markerOptions.position(stationPosition)
                    // The label layout is inflated without attaching it to the map container; it
                    // exists only to be drawn into a bitmap.
                    val view = LayoutInflater.from(fragment.X())
                            .inflate(R.layout.landador_schedule_marker_station, fragment.timetableBinding().mapContainer, false)
                    // A missing label view throws with the resource name of the missing id.
                    val nameText = ViewBindings.findChildViewById<TextView>(view, R.id.text_view_marker_station)
                            ?: throw NullPointerException("Missing required view with ID: "
                                    + view.resources.getResourceName(R.id.text_view_marker_station))
                    val markerView = view as FrameLayout
                    nameText.text = stationName
                    // The background is mutated so that recoloring it does not change other views
                    // sharing the same drawable; layer 0 gets the fill and layer 1 a 2 dp stroke
                    // in the line color.
                    val layers = nameText.background.mutate() as LayerDrawable
                    (layers.getDrawable(0) as GradientDrawable).setColor(ParsedColor("#F9F9F9").value)
                    (layers.getDrawable(1) as GradientDrawable).setStroke(Dimensions.dpToPx(2), lineColor)
                    // Render the station label off-screen to use it as the marker icon.
                    markerView.layoutParams = LinearLayout.LayoutParams(-2, -2)
                    // Measure specs of 0 are UNSPECIFIED, so the view takes its content size,
                    // which then sets the layout bounds and the bitmap size.
                    markerView.measure(0, 0)
                    markerView.layout(0, 0, markerView.measuredWidth, markerView.measuredHeight)
                    val bitmap = Bitmap.createBitmap(markerView.measuredWidth, markerView.measuredHeight, Bitmap.Config.ARGB_8888)
                    markerView.draw(Canvas(bitmap))
                    markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                    map.addMarker(markerOptions)
                    val sheetHeight = fragment.timetableBinding().bottomSheet.height.toFloat()
                    map.g0(0, (sheetHeight * fragment.bottomSheetBehavior.F).toInt())
                    fragment.centerOnStation(map)
                }
            }
            17 -> {
                val schedule = p1 as DaySchedule
                (receiver as TimetableFragment).showDaySchedule(schedule)
            }
            18 -> {
                val departures = p1 as List<Nothing>
                val fragment = receiver as TimetableFragment
                ViewUtils.hide(fragment.timetableBinding().departuresProgress)
                // An empty list shows the empty state and leaves the pager contents as they were.
                if (!departures.isEmpty()) {
                    val pager = fragment.timetableBinding().departuresPager
                    val adapter = pager.adapter as TimetableNextDeparturesPagerAdapter
                    // The adapter's list is replaced in place and then a full refresh is
                    // requested.
                    val items = adapter.items
                    items.clear()
                    items.addAll(departures)
                    adapter.notifyDataSetChanged()
                    ViewUtils.show(pager)
                    val indicator = fragment.timetableBinding().departuresIndicator
                    // The page indicator is rebuilt from scratch only when there are at least two
                    // pages; a single page hides it.
                    if (departures.size > 1) {
                        indicator.removeAllViews()
                        CircleIndicator.attachTo(indicator, fragment.timetableBinding().departuresPager,
                                fragment.styleProvider.colorScheme().mainColor)
                        ViewUtils.show(indicator)
                    } else {
                        ViewUtils.hide(indicator)
                    }
                    fragment.showEmptyDepartures(false)
                } else {
                    fragment.showEmptyDepartures(true)
                }
            }
            19 -> {
                val positions = p1 as VehiclePositions
                val fragment = receiver as TimetableFragment
                // When the map is missing, old vehicle markers stay where they are.
                val vehicleMarkers = fragment.vehicleMarkers
                val map = fragment.map
                if (map != null) {
                    // Previous vehicle markers are removed and forgotten first, so only the latest
                    // positions are shown.
                    for (marker in vehicleMarkers) {
                        marker.remove()
                    }
                    vehicleMarkers.clear()
                    for (vehicle in positions.vehicles) {
                        val view = LayoutInflater.from(fragment.X())
                                .inflate(R.layout.landador_schedule_marker_vehicle_position, fragment.timetableBinding().mapContainer, false)
                        val crowdInfoLayout = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.constraint_layout_marker_crowd_info)
                                ?: throw NullPointerException("Missing required view with ID: "
                                        + view.resources.getResourceName(R.id.constraint_layout_marker_crowd_info))
                        ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.constraint_layout_marker_transport)
                                ?: throw NullPointerException("Missing required view with ID: "
                                        + view.resources.getResourceName(R.id.constraint_layout_marker_transport))
                        ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.image_view_marker_crowd_circle)
                                ?: throw NullPointerException("Missing required view with ID: "
                                        + view.resources.getResourceName(R.id.image_view_marker_crowd_circle))
                        val crowdLevelImage = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.image_view_marker_crowd_level)
                                ?: throw NullPointerException("Missing required view with ID: "
                                        + view.resources.getResourceName(R.id.image_view_marker_crowd_level))
                        val crowdPin = ViewBindings.findChildViewById<ImageView>(view, R.id.image_view_marker_crowd_pin)
                                ?: throw NullPointerException("Missing required view with ID: "
                                        + view.resources.getResourceName(R.id.image_view_marker_crowd_pin))
                        ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.image_view_marker_transport_inner_circle)
                                ?: throw NullPointerException("Missing required view with ID: "
                                        + view.resources.getResourceName(R.id.image_view_marker_transport_inner_circle))
                        ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.image_view_marker_transport_mode)
                                ?: throw NullPointerException("Missing required view with ID: "
                                        + view.resources.getResourceName(R.id.image_view_marker_transport_mode))
                        val outerCircle = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.image_view_marker_transport_outer_circle)
                                ?: throw NullPointerException("Missing required view with ID: "
                                        + view.resources.getResourceName(R.id.image_view_marker_transport_outer_circle))
                        val rootLayout = view as LinearLayout
                        val crowdLevel = vehicle.crowdLevel
                        // An unknown crowd level gives a gray outer ring and hides the crowd info.
                        // Every other level tints the pin and ring with the occupancy color and
                        // shows its icon.
                        when (crowdLevel) {
                            CrowdLevel.UNKNOWN -> {
                                UiHelpers.tint(outerCircle, fragment.X().getColor(R.color.landador_gray_80))
                                ViewUtils.hide(crowdInfoLayout)
                            }
                            else -> {
                                val crowdColor = DisplayHelpers.occupancyColor(fragment.X(), crowdLevel)
                                val crowdDrawable = DisplayHelpers.occupancyIcon(fragment.X(), crowdLevel)
                                UiHelpers.tint(crowdPin, crowdColor)
                                UiHelpers.tint(outerCircle, crowdColor)
                                crowdLevelImage.setImageDrawable(crowdDrawable)
                                ViewUtils.show(crowdInfoLayout)
                            }
                        }
                        val markerOptions = MarkerOptions()
                        markerOptions.position(vehicle.position)
                        markerOptions.icon(MarkerIconFactory.fromView(rootLayout))
                        // Anchor the icon on the centre of the transport circle.
                        val height = rootLayout.height
                        val anchorU = Dimensions.dpToPx(18).toFloat() / rootLayout.width
                        val anchorV = (Dimensions.dpToPx(36) + height) / 2.0f / height
                        markerOptions.anchor(anchorU, anchorV)
                        // Each new marker is recorded so the next position update can remove it.
                        val marker = map.addMarker(markerOptions) as Marker
                        vehicleMarkers.add(marker)
                    }
                }
            }
            20, 22, 24, 26 -> {
                // These ids forward their error unchanged to the timetable view model's failure
                // handler.
                val error = p1 as AppError
                (receiver as TimetableViewModel).onFailure(error)
            }
            21 -> {
                val groups = p1 as List<DepartureGroupDto>
                val liveData = (receiver as TimetableViewModel).nextDepartures
                // All departures are gathered only to test for emptiness; the page models are
                // built from the groups themselves.
                val allDepartures = ArrayList<Any?>()
                for (group in groups) {
                    allDepartures.addAll(group.departures)
                }
                var pages: List<DeparturesPage> = emptyList()
                if (!allDepartures.isEmpty()) {
                    val models = DepartureMapper.toDepartureModels(groups)
                    // Models are split into pages of up to three; for example, seven models give
                    // pages of 3, 3 and 1.
                    pages = models.chunked(3).map { DeparturesPage(it) }
                }
                // When there are no departures, an empty page list is still delivered.
                liveData.f(pages)
            }
            23 -> {
                val shapes = p1 as List<List<CoordinateDto>>
                val liveData = (receiver as TimetableViewModel).routeShapes
                // Each shape's coordinates become LatLng points, keeping one list per shape and
                // the original order.
                liveData.f(shapes.map { shape -> shape.map { LatLng(it.latitude, it.longitude) } })
            }
            25 -> {
                val schedule = p1 as ScheduleDto
                val liveData = (receiver as TimetableViewModel).daySchedule
                val notes = schedule.notes
                val routes = schedule.routes
                val departureTimes = ArrayList<DepartureTime>()
                // Every time is tagged with its route's direction so that departures of all routes
                // can share one sorted list.
                for (route in routes) {
                    val times = route.times.map { time -> DepartureTime(route.direction, time) }
                    departureTimes.addAll(times)
                }
                // After sorting, times are grouped by hour of day; groupBy keeps the sorted order
                // inside each hour, so 07:05 and 07:40 both land in hour 7.
                val timesByHour = departureTimes.sortedWith(DepartureTimeComparator(0)).groupBy { it.time.hourOfDay().get() }
                val hours = ArrayList<HourSchedule>()
                // Exactly 24 hour entries are always produced, and hours without departures get an
                // empty list.
                for (hour in 0 until 24) {
                    // Each hour starts at that hour on the current date in the default time zone.
                    val hourStart = DateTime().withTime(hour, 0, 0, 0)
                    val departuresInHour = timesByHour[hour] ?: emptyList()
                    hours.add(HourSchedule(hourStart, departuresInHour))
                }
                liveData.f(DaySchedule(notes, hours))
            }
            27 -> {
                val dto = p1 as VehiclePositionsDto
                val liveData = (receiver as TimetableViewModel).vehiclePositions
                val line = DisplayHelpers.lineModel(dto.line, -1)
                // Each vehicle keeps its id, crowd level and heading, with its coordinate
                // converted to a LatLng.
                val vehicles = dto.vehicles.map { vehicle ->
                    val coordinate = vehicle.coordinate
                    VehiclePosition(vehicle.vehicleId, LatLng(coordinate.latitude, coordinate.longitude), vehicle.crowdLevel, vehicle.heading)
                }
                liveData.f(VehiclePositions(line, vehicles))
            }
            28 -> return showJourney(p1)
            else -> {
                // Adds one marker per stop, built from an inflated layout showing the transport
                // icon and the stop's line badges.
                val stops = p1 as List<StopMarker>
                val fragment = receiver as JourneyGuidanceFragment
                val googleMap = fragment.googleMap
                if (googleMap != null) {
                    for (stop in stops) {
                        val markerBinding = MapMarkerBinding.inflate(
                                LayoutInflater.from((fragment.guidanceBinding().mapView as MapView).context),
                                fragment.guidanceBinding().mapView as MapView)
                        val background = (markerBinding.backgroundFrame as FrameLayout).background
                        UiHelpers.styleMarkerBackground(background)
                        UiHelpers.setTransportIcon(markerBinding.iconImage as AppCompatImageView, stop.iconName, stop.iconColor)
                        val linesRecycler = markerBinding.linesRecycler as RecyclerView
                        val lines = stop.lines
                        linesRecycler.adapter = LineBadgeAdapter(lines, 0)
                        RecyclerViewStyling.addDecoration(linesRecycler, LineBadgeItemDecoration())
                        val rootLayout = markerBinding.rootLayout as ConstraintLayout
                        val markerOptions = MarkerOptions()
                        markerOptions.position(stop.position)
                        markerOptions.icon(MarkerIconFactory.fromView(rootLayout))
                        val marker = googleMap.addMarker(markerOptions)
                        // Stop markers are only shown when zoomed in closely.
                        marker?.isVisible = googleMap.cameraPosition.zoom >= 17.0f
                        // Markers are kept in the fragment's stopMarkers list.
                        fragment.stopMarkers.add(marker as Marker)
                    }
                }
            }
        }
        // Every branch other than 28 reaches this return of Unit.
        return Unit
    }
}
