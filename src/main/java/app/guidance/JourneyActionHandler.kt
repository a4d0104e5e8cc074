/*
 * Routes callbacks from several screens through one Function1, where a fixed integer selector
 * picks the behaviour and casts the stored receiver and the argument to the types that case
 * expects. Cases 0 to 4 update a GuidanceFragment: they store next departures, redraw
 * next-departure and vehicle markers on its map, and write departures or availability into the
 * pager's item models, rebinding found pages directly or handing the position to the adapter.
 * Cases 5 to 12 feed failures, lines and vehicle positions to a LineReportSerializer. Case 13
 * copies an ObserverRegistry's observers under its lock. The remaining cases drive a
 * JourneysFragment's lists, delete dialogs, analytics and favorites navigation, and any other
 * selector passes failures to a JourneysViewModel. The fragments' marker lists and pager item
 * models are shared mutable state edited in place, and a selector paired with the wrong receiver
 * or argument type throws ClassCastException at its first cast.
 */
package app.guidance

import android.util.Log
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.viewbinding.ViewBindings
import base.execute
import app.ui.color.UiColor
import com.google.android.gms.internal.measurement.DisplayHelpers
import com.google.android.gms.internal.measurement.DateAndPagerHelpers
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.garlato.landador.sdk.ui.journey.presentation.ui.journeys.JourneysFragment
import com.valratix.mobi.R
import landador.io.AnalyticsAction
import landador.io.ElementType
import common.FailureEvent
import app.util.dpToPx
import conversion.toLocalNavitiaId
import core.EntryPointCallback
import app.journey.config.JourneySdk
import core.ScreenArea
import core.ScreenName
import crowd.ColorScheme
import display.isLargeScreen
import app.domain.LineDomain
import domain.MapNavigationState
import entrypoint.FavoritesEntryPoint
import entrypoint.NavitiaModules
import extension.expand
import extension.gone
import extension.resolveTheme
import extension.scrollToTop
import extension.setBackgroundTint
import extension.toBitmapDescriptor
import extension.visible
import fonts.FontFamily
import fonts.FontWeight
import format.toHexColor
import app.journey.card.ConnectionCardBinder
import app.journey.card.GuidancePagerAdapter
import app.journey.card.GuidanceWalkingStepViewHolder
import app.journey.card.TransferCardBinder
import app.journey.card.WalkingStepBinder
import image.setTintColor
import image.setTransportModeIcon
import image.startBlinking
import app.journey2.DeleteHistoryAction
import app.journey2.DeleteJourneyAction
import journeys.DeletePlaceAction
import journeys.DialogAction
import app.journey2.JourneysViewModel
import journeys.JourneysScreenType
import journeysadapter.JourneysAdapter
import mapper.toLines
import app.journey.model.AutoCompletionItemModel
import model.AvailabilityModel
import app.journey.model.CarGuidanceItemModel
import app.journey.model.DeparturesModel
import app.journey.model.FavoriteJourneyModel
import app.journey.model.FavoriteType
import app.journey.model.HistoryJourneyModel
import app.journey.model.JourneysModel
import model.JourneysResultModel
import app.journey.model.ListItem
import model.NextDeparturesPreferences
import model.PreferenceUpdate
import app.journey.model.PublicTransportGuidanceItemModel
import app.journey.model.TransferGuidanceItemModel
import app.journey.model.VehiclePositionModel
import app.journey.model.WalkingGuidanceItemModel
import observer.ObserverRegistry
import origin.FavoriteOrigin
import app.travel.PlaceParams

/**
 * The selector is fixed per instance, so each instance acts as exactly one of the callbacks in
 * invoke. The receiver is typed Any? and is only cast inside invoke, so a receiver of the wrong
 * type fails when the callback runs, not when the handler is built.
 */
class JourneyActionHandler(
    private val selector: Int,
    private val receiver: Any?,
) : Function1<Any?, Unit> {

    /**
     * Each branch casts p1 to the single type it expects. The nullable casts in cases 4, 14, 15,
     * 16 and 18 accept null. The other casts reject null and any other type with an exception.
     */
    override fun invoke(p1: Any?) {
        // Selectors 5 to 9 and 11 share one branch. Any value not listed, including negatives and
        // values above 27, falls through to the last branch.
        when (selector) {
            0 -> {
                // Case 0 receives fresh next departures for the guidance item at update.index.
                val update = p1 as PreferenceUpdate
                val receiver = this.receiver as GuidanceFragment
                val newIndex = update.index
                val preferences = update.nextDepartures
                // The preferences are stored before any view work, so the fragment's map keeps the
                // latest value even if the marker inflation below throws.
                receiver.nextDeparturesByIndex.put(newIndex, preferences)

                // This uses List.get, so newIndex must be a valid index into the guidance items.
                // Otherwise IndexOutOfBoundsException is thrown before any marker or page is
                // touched.
                val initialItem = receiver.viewModel.guidance.items[newIndex]
                val departures = preferences.departures
                val isRealTime = preferences.isRealTime
                // A marker is drawn only for public transport items with at least one departure.
                // An empty departures list leaves any earlier marker at that position on the map.
                if (departures.isNotEmpty() && initialItem is PublicTransportGuidanceItemModel) {
                    val view = LayoutInflater.from(receiver.binding.mapView.context)
                        .inflate(R.layout.landador_journey_marker_next_departures, receiver.binding.mapView, false)

                    // Same checks as a generated view binding: every required child view must exist
                    var missingId = R.id.image_view_marker_next_departures_arrow
                    // A successful bind leaves the labelled run through return@bind. Failing any
                    // null check falls through to the throw, and missingId then holds the first
                    // child that was not found.
                    run bind@{
                        if (ViewBindings.findChildViewById<AppCompatImageView>(view, missingId) != null) {
                            missingId = R.id.image_view_marker_next_departures_real_time
                            val realTimeIcon = ViewBindings.findChildViewById<AppCompatImageView>(view, missingId)
                            if (realTimeIcon != null) {
                                missingId = R.id.text_view_marker_next_departures
                                val departuresText = ViewBindings.findChildViewById<AppCompatTextView>(view, missingId)
                                if (departuresText != null) {
                                    val customTransportMarkerView = view as ConstraintLayout

                                    // In real time the icon is shown, tinted with the theme's
                                    // feedback info color and set blinking. Otherwise it is
                                    // removed from the layout with gone.
                                    if (isRealTime) {
                                        realTimeIcon.visible()
                                        realTimeIcon.setTintColor(receiver.termsProvider.theme.feedbackInfoColor)
                                        realTimeIcon.startBlinking()
                                    } else {
                                        realTimeIcon.gone()
                                    }

                                    departuresText.typeface = receiver.fontProvider.getTypeface(
                                        departuresText.context,
                                        FontFamily.NUMERIC,
                                        FontWeight.REGULAR
                                    )
                                    // The label text is the first element of the returned pair,
                                    // and the second element is not used here.
                                    departuresText.text = DisplayHelpers.nextDeparturesText(
                                        departuresText.context,
                                        preferences.displayMode,
                                        departures,
                                        null,
                                        12
                                    ).first as CharSequence
                                    // The start padding makes room for the real-time icon: 36 dp
                                    // when it shows and 12 dp when it is gone. The top, end and
                                    // bottom paddings stay as inflated.
                                    departuresText.setPaddingRelative(
                                        if (isRealTime) 36.dpToPx() else 12.dpToPx(),
                                        departuresText.paddingTop,
                                        departuresText.paddingEnd,
                                        departuresText.paddingBottom
                                    )

                                    // The view becomes a bitmap only after its icon, text and
                                    // padding are set, so the marker image shows this update's
                                    // values.
                                    val icon = customTransportMarkerView.toBitmapDescriptor()
                                    val markers = receiver.nextDepartureMarkers
                                    // The predicate removes each marker at the item's exact
                                    // position from both the map and the list. This update
                                    // therefore replaces the earlier marker for that stop instead
                                    // of stacking a new one on top.
                                    markers.removeAll { marker ->
                                        (marker.position == initialItem.position).also { matches ->
                                            if (matches) marker.remove()
                                        }
                                    }
                                    // Without a map, the earlier marker is still removed but no
                                    // new one is added. If addMarker returns null, nothing is
                                    // added to the list either.
                                    val map = receiver.map
                                    if (map != null) {
                                        // The anchor (0.5, 1.0) places the bottom centre of the
                                        // bitmap on the stop's coordinates. A z-index of 2 draws
                                        // the marker above markers with a lower z-index.
                                        val marker = map.addMarker(
                                            MarkerOptions()
                                                .position(initialItem.position)
                                                .icon(icon)
                                                .anchor(0.5f, 1.0f)
                                                .zIndex(2.0f)
                                        )
                                        if (marker != null) {
                                            markers.add(marker)
                                        }
                                    }
                                    return@bind
                                }
                            }
                        }
                        throw NullPointerException(
                            "Missing required view with ID: " + view.resources.getResourceName(missingId)
                        )
                    }
                }

                // Departures for index n are shown on pager page n - 1, so index 3 updates page 2.
                // Index 0 has no earlier page and skips this step.
                if (newIndex > 0) {
                    val previousPosition = newIndex - 1
                    val pagerView = receiver.binding.viewPager
                    val adapter = pagerView.adapter
                    if (adapter != null) {
                        // The result is matched against four binder types. A holder of any other
                        // type, or an item whose model class does not fit the binder, leaves the
                        // page unchanged.
                        val view = DateAndPagerHelpers.pagerRecyclerView(pagerView).I(previousPosition)
                        if (view != null) {
                            when (view) {
                                is WalkingStepBinder -> {
                                    ((adapter as GuidancePagerAdapter).items.getOrNull(previousPosition)
                                        as? CarGuidanceItemModel)
                                        ?.let { updatedItem ->
                                            updatedItem.nextDepartures = preferences
                                            // The model inside the adapter's list is changed in
                                            // place and then rebound on the holder already found.
                                            // The list and the displayed page therefore show the
                                            // same departures.
                                            view.bind(updatedItem)
                                        }
                                }
                                is ConnectionCardBinder -> {
                                    ((adapter as GuidancePagerAdapter).items.getOrNull(previousPosition)
                                        as? PublicTransportGuidanceItemModel)
                                        ?.let { updatedItem ->
                                            updatedItem.nextDepartures = preferences
                                            view.bind(updatedItem)
                                        }
                                }
                                is TransferCardBinder -> {
                                    ((adapter as GuidancePagerAdapter).items.getOrNull(previousPosition)
                                        as? TransferGuidanceItemModel)
                                        ?.let { updatedItem ->
                                            updatedItem.nextDepartures = preferences
                                            view.bind(updatedItem)
                                        }
                                }
                                is GuidanceWalkingStepViewHolder -> {
                                    ((adapter as GuidancePagerAdapter).items.getOrNull(previousPosition)
                                        as? WalkingGuidanceItemModel)
                                        ?.let { updatedItem ->
                                            updatedItem.nextDepartures = preferences
                                            view.bind(updatedItem)
                                        }
                                }
                            }
                        } else {
                            // The page is not bound yet: update the item and let the adapter rebind it
                            val pagerAdapter = adapter as GuidancePagerAdapter
                            // getOrNull returns null for a position outside the list, so every
                            // safe cast below fails and nothing changes. A matching item is
                            // changed in place before the adapter is given its position.
                            val item = pagerAdapter.items.getOrNull(previousPosition)
                            (item as? CarGuidanceItemModel)?.let { updatedItem ->
                                updatedItem.nextDepartures = preferences
                                pagerAdapter.e(previousPosition)
                            }
                            (item as? PublicTransportGuidanceItemModel)?.let { updatedItem ->
                                updatedItem.nextDepartures = preferences
                                pagerAdapter.e(previousPosition)
                            }
                            (item as? TransferGuidanceItemModel)?.let { updatedItem ->
                                updatedItem.nextDepartures = preferences
                                pagerAdapter.e(previousPosition)
                            }
                            (item as? WalkingGuidanceItemModel)?.let { updatedItem ->
                                updatedItem.nextDepartures = preferences
                                pagerAdapter.e(previousPosition)
                            }
                        }
                    }
                }

                // This runs only while the fragment holds coordinates waiting for a move after map
                // layout. The item at those coordinates is looked up, refreshed if it differs from
                // the updated index, and then moved to.
                val selectedItemCoordinates = receiver.latLngToMoveAfterMapLayout
                if (selectedItemCoordinates != null) {
                    val currentIndex =
                        receiver.getItemIndexFromCoordinates(selectedItemCoordinates)
                    // Example: an update for index 2 while the pending coordinates match item 4
                    // calls updateNextDepartures(2, preferences) and then moveToItem(4). When both
                    // indexes are 2, only the move happens.
                    if (newIndex != currentIndex) {
                        receiver.updateNextDepartures(newIndex, preferences)
                    }
                    receiver.moveToItem(currentIndex)
                }
            }
            1 -> {
                // Case 1 receives a pair of item position and departure availability. The first
                // value may be any Number and is truncated to Int.
                val pair = p1 as Pair<*, *>
                val adapter = (receiver as GuidanceFragment).binding.viewPager.adapter as GuidancePagerAdapter
                val itemPosition = (pair.first as Number).toInt()
                val newAvailability = pair.second as AvailabilityModel

                (adapter.items.getOrNull(itemPosition) as? CarGuidanceItemModel)?.let { updatedItem ->
                    updatedItem.departureAvailability = newAvailability
                    // Only car guidance items take this availability. Other item types, or a
                    // position outside the list, leave the adapter untouched.
                    adapter.e(itemPosition)
                }
            }
            2 -> {
                // Case 2 has the same pair shape as case 1 but updates the arrival availability
                // instead.
                val pair = p1 as Pair<*, *>
                val adapter = (receiver as GuidanceFragment).binding.viewPager.adapter as GuidancePagerAdapter
                val itemPosition = (pair.first as Number).toInt()
                val newAvailability = pair.second as AvailabilityModel

                val items = adapter.items
                (items.getOrNull(itemPosition) as? CarGuidanceItemModel)?.let { updatedItem ->
                    updatedItem.arrivalAvailability = newAvailability
                    // The position given to the adapter comes from indexOf on the found item, not
                    // from itemPosition. The two agree unless an equal item appears earlier in the
                    // list.
                    adapter.e(items.indexOf(updatedItem))
                }
            }
            3 -> {
                // Case 3 replaces all vehicle markers with one marker per position in the list. An
                // empty list just clears the existing markers.
                val positions = p1 as List<VehiclePositionModel>
                val receiver = this.receiver as GuidanceFragment
                val vehicleMarkers = receiver.vehicleMarkers
                // Old vehicle markers are removed from the map, and the list is
                // emptied so it holds only the markers added for this update.
                for (marker in vehicleMarkers) {
                    marker.remove()
                }
                vehicleMarkers.clear()

                for (position in positions) {
                    // The parent is passed with attachToRoot false, so the inflated view gets
                    // layout params from the root without being added to it.
                    val view = LayoutInflater.from(receiver.binding.root.context)
                        .inflate(R.layout.landador_journey_marker_vehicle, receiver.binding.root, false)

                    // Same checks as a generated view binding: every required child view must exist
                    var missingId = R.id.group_marker_vehicle_crowd
                    // Children are checked in a fixed order, and missingId is updated before each
                    // lookup so the exception names the first absent child.
                    val crowdGroup = ViewBindings.findChildViewById<Group>(view, missingId)
                    if (crowdGroup != null) {
                        missingId = R.id.image_view_marker_vehicle_crowd_level
                        val crowdLevelIcon = ViewBindings.findChildViewById<AppCompatImageView>(view, missingId)
                        if (crowdLevelIcon != null) {
                            missingId = R.id.image_view_marker_vehicle_crowd_pin
                            val crowdPin = ViewBindings.findChildViewById<ImageView>(view, missingId)
                            if (crowdPin != null) {
                                missingId = R.id.image_view_marker_vehicle_transport_mode
                                val transportModeIcon =
                                    ViewBindings.findChildViewById<AppCompatImageView>(view, missingId)
                                if (transportModeIcon != null) {
                                    missingId = R.id.image_view_marker_vehicle_transport_mode_circle
                                    val transportModeCircle =
                                        ViewBindings.findChildViewById<AppCompatImageView>(view, missingId)
                                    if (transportModeCircle != null) {
                                        val root = view as ConstraintLayout
                                        val crowd = position.crowdLevel
                                        val iconGroup = position.line

                                        // Any crowd level other than NONE tints the pin and sets
                                        // the icon from DisplayHelpers for that level. NONE hides
                                        // the whole crowd group.
                                        if (crowd != ColorScheme.NONE) {
                                            crowdPin.setTintColor(DisplayHelpers.occupancyColor(root.context, crowd))
                                            crowdLevelIcon.setImageDrawable(DisplayHelpers.occupancyIcon(root.context, crowd))
                                            crowdGroup.visible()
                                        } else {
                                            crowdGroup.gone()
                                        }

                                        // The circle takes the line's color, and the mode icon is
                                        // chosen from the line's commercial and physical modes.
                                        transportModeCircle.setTintColor(iconGroup.color)
                                        transportModeIcon.setTransportModeIcon(
                                            iconGroup.commercialMode,
                                            iconGroup.physicalMode
                                        )
                                        // The background tint is a fixed color parsed from a hex
                                        // string, so it is the same for every vehicle.
                                        transportModeIcon.setBackgroundTint(UiColor("#F9F9F9").color)

                                        val map = receiver.map
                                        val value = if (map != null) {
                                            val options = MarkerOptions()
                                                .position(position.position)
                                                .icon(root.toBitmapDescriptor())
                                            // Anchor at the transport mode circle, below the crowd pin
                                            val height = root.height
                                            // The horizontal anchor is 18 dp as a fraction of the
                                            // width. The vertical anchor is halfway between 36 dp
                                            // and the full height, as a fraction of the height.
                                            // Example at 2 px per dp with a 72 by 100 px view:
                                            // anchorU = 36 / 72 = 0.5 and anchorV = (72 + 100) / 2
                                            // / 100 = 0.86.
                                            val anchorU = 18.dpToPx().toFloat() / root.width
                                            val anchorV = (36.dpToPx() + height) / 2.0f / height
                                            map.addMarker(options.anchor(anchorU, anchorV).zIndex(2.0f))
                                        } else {
                                            null
                                        }
                                        // When there is no map or addMarker returns null, that
                                        // vehicle is skipped, so vehicleMarkers can end up with
                                        // fewer entries than positions.
                                        if (value != null) {
                                            vehicleMarkers.add(value)
                                        }
                                        // continue moves on to the next vehicle, so the throw
                                        // below is reached only when a child lookup failed.
                                        continue
                                    }
                                }
                            }
                        }
                    }
                    throw NullPointerException(
                        "Missing required view with ID: " + view.resources.getResourceName(missingId)
                    )
                }
            }
            4 -> {
                // Case 4 handles only DepartureFetchFailure events. A null event or any other
                // failure type is ignored.
                val event = p1 as FailureEvent?
                val receiver = this.receiver as GuidanceFragment
                if (event is DepartureFetchFailure) {
                    Log.w("Journey", "[Next departures] ${event.message}")
                    // The payload is cast to Int and shifted by one, matching case 0's page
                    // offset: a payload of 1 clears page 0.
                    val itemPosition = (event.payload as Int) - 1
                    val pagerView = receiver.binding.viewPager
                    val view = DateAndPagerHelpers.pagerRecyclerView(pagerView).I(itemPosition)
                    // Departures are reset to EMPTY only on a page whose holder was found. Unlike
                    // case 0 there is no adapter fallback, so an unbound page's model keeps its
                    // earlier departures.
                    if (view != null) {
                        when (view) {
                            is WalkingStepBinder -> {
                                val adapter = pagerView.adapter as GuidancePagerAdapter
                                (adapter.items.getOrNull(itemPosition) as? CarGuidanceItemModel)
                                    ?.let { updatedItem ->
                                        updatedItem.nextDepartures = NextDeparturesPreferences.EMPTY
                                        view.bind(updatedItem)
                                    }
                            }
                            is ConnectionCardBinder -> {
                                val adapter = pagerView.adapter as GuidancePagerAdapter
                                (adapter.items.getOrNull(itemPosition) as? PublicTransportGuidanceItemModel)
                                    ?.let { updatedItem ->
                                        updatedItem.nextDepartures = NextDeparturesPreferences.EMPTY
                                        view.bind(updatedItem)
                                    }
                            }
                            is TransferCardBinder -> {
                                val adapter = pagerView.adapter as GuidancePagerAdapter
                                (adapter.items.getOrNull(itemPosition) as? TransferGuidanceItemModel)
                                    ?.let { updatedItem ->
                                        updatedItem.nextDepartures = NextDeparturesPreferences.EMPTY
                                        view.bind(updatedItem)
                                    }
                            }
                            is GuidanceWalkingStepViewHolder -> {
                                val adapter = pagerView.adapter as GuidancePagerAdapter
                                (adapter.items.getOrNull(itemPosition) as? WalkingGuidanceItemModel)
                                    ?.let { updatedItem ->
                                        updatedItem.nextDepartures = NextDeparturesPreferences.EMPTY
                                        view.bind(updatedItem)
                                    }
                            }
                        }
                    }
                }
            }
            5, 6, 7, 8, 9, 11 -> {
                // Selectors 5 to 9 and 11 behave identically here: the failure goes straight to
                // the serializer's onFailure.
                val event = p1 as FailureEvent
                (receiver as LineReportSerializer).onFailure(event)
            }
            10 -> {
                // Case 10 casts the list without an element type, so toLines receives the raw
                // elements unchecked.
                val items = p1 as List<*>
                (receiver as LineReportSerializer).lines.f(toLines(items))
            }
            12 -> {
                // Case 12 flattens the vehicles of every map state into VehiclePositionModel
                // entries, each tagged with its own state's id after toLocalNavitiaId. Example:
                // two states holding 2 and 3 vehicles give five models in state order.
                val states = p1 as List<MapNavigationState>
                val vehicles = (receiver as LineReportSerializer).vehicles
                vehicles.f(
                    states.flatMap { mapState ->
                        mapState.vehicles.map { item ->
                            VehiclePositionModel(
                                mapState.id.toLocalNavitiaId(),
                                item.line,
                                item.details,
                                item.position,
                                item.crowdLevel
                            )
                        }
                    }
                )
            }
            13 -> {
                // Case 13 only type-checks the argument as a Set; its contents are never read.
                p1 as Set<*>
                val registry = this.receiver as ObserverRegistry
                // The observers are copied into a list while the registry's lock is held. The
                // finally block releases the lock even if the copy throws, so iteration runs on
                // the snapshot without holding the lock.
                val lock = registry.lock
                lock.lock()
                val observers = try {
                    registry.observers.values.toList()
                } finally {
                    lock.unlock()
                }
                val iterator = observers.iterator()
                if (iterator.hasNext()) {
                    iterator.next()
                    // Reaching any registered entry fails
                    throw NullPointerException()
                }
            }
            14 -> {
                // Case 14: a null model hides the results list, and a non-null model replaces the
                // adapter's items with its journeys and shows the list.
                val model = p1 as JourneysModel?
                val receiver = this.receiver as JourneysFragment
                val recyclerView = receiver.binding.recyclerView
                if (model != null) {
                    val journeyResultsAdapter = recyclerView.adapter as JourneysAdapter
                    val journeys = model.journeys
                    val items = journeyResultsAdapter.items
                    // Clearing and then refilling the same list keeps the adapter's list instance
                    // and changes only its content.
                    items.clear()
                    items.addAll(journeys)
                    journeyResultsAdapter.d()

                    // On large screens the fragment's selected journey is copied to the adapter,
                    // and d() is called a second time after that assignment.
                    if (isLargeScreen(recyclerView.context)) {
                        journeyResultsAdapter.selectedJourney = receiver.selectedJourney
                        journeyResultsAdapter.d()
                    }

                    recyclerView.visible()
                } else {
                    recyclerView.gone()
                }
            }
            15 -> {
                // Cases 15, 16 and 18 pass the possibly null model or event straight to the
                // fragment's matching show method.
                val model = p1 as DeparturesModel?
                (receiver as JourneysFragment).showDepartures(model)
            }
            16 -> {
                val model = p1 as JourneysResultModel?
                (receiver as JourneysFragment).showJourneysResult(model)
            }
            17 -> {
                // Case 17 acts only when the view model is in SAVED_JOURNEYS mode; in any other
                // mode the list is ignored.
                val items = p1 as List<ListItem>
                val receiver = this.receiver as JourneysFragment
                val configuration = receiver.configuration

                if (receiver.viewModel.mode == JourneysScreenType.SAVED_JOURNEYS) {
                    // The app bar is expanded before either branch, so it opens whether or not
                    // there are items to show.
                    receiver.binding.appBarLayout.expand()

                    if (items.isNotEmpty()) {
                        receiver.binding.emptyState.root.gone()
                        val recyclerView = receiver.binding.recyclerView
                        val journeyResultsAdapter = recyclerView.adapter as JourneysAdapter
                        val adapterItems = journeyResultsAdapter.items
                        adapterItems.clear()
                        adapterItems.addAll(items)
                        journeyResultsAdapter.d()
                        // The list scrolls back to the top after its content is replaced.
                        recyclerView.scrollToTop()
                    } else {
                        val emptyState = receiver.binding.emptyState
                        // The combined message is used only when both favorites and favorite
                        // journeys are enabled. Example: favorites on with favorite journeys off
                        // shows the history-only message.
                        emptyState.message.text = receiver.t(
                            if (configuration.isFavoritesEnabled() && configuration.isFavoriteJourneysEnabled()) {
                                R.string.empty_favorites_journeys_or_history
                            } else {
                                R.string.empty_journeys_history
                            }
                        )
                        emptyState.root.visible()
                        receiver.binding.recyclerView.gone()
                    }
                }
            }
            18 -> {
                val event = p1 as FailureEvent?
                (receiver as JourneysFragment).showFailure(event)
            }
            19 -> {
                // Case 19 opens a delete dialog for a history journey. Its confirm and cancel
                // actions wrap the same journey and differ only by selector, 0 and 1.
                val journey = p1 as HistoryJourneyModel
                val receiver = this.receiver as JourneysFragment
                receiver.showDialog(
                    action = DialogAction.DELETE,
                    onConfirm = DeleteHistoryAction(receiver, journey, 0),
                    onCancel = DeleteHistoryAction(receiver, journey, 1)
                )
            }
            20 -> {
                val item = p1 as AutoCompletionItemModel
                val receiver = this.receiver as JourneysFragment
                // The tap is logged before saving. A null analytics logger skips logging but not
                // the save.
                receiver.analyticsLogger?.logEvent(
                    ScreenName.JOURNEYS,
                    AnalyticsAction.TAP,
                    ScreenArea.RESULT,
                    ElementType.ITEM
                )
                val viewModel = receiver.viewModel
                val onSaved = { receiver.selectPlace(item) }
                val saveHistory = viewModel.saveHistory
                val address = item.address
                val subtitle = item.subtitle
                val title = item.title
                val type = item.type as AutoCompletionType
                val id = item.id
                val coordinates = item.coordinates
                // Lines from every stop are flattened and passed through distinct, which compares
                // by equality, so a line serving two stops appears once. Its colors are converted
                // with toHexColor.
                val lines = item.stops.map { stop -> stop.lines }.flatten().distinct().map { line ->
                    LineDomain(
                        line.code,
                        toHexColor(line.color),
                        line.commercialMode,
                        line.id,
                        line.physicalMode,
                        toHexColor(line.textColor)
                    )
                }
                // selectPlace is not called directly. It is wrapped in onSaved and passed to
                // execute as the callback for the save-history call.
                execute(saveHistory, PlaceParams(id, coordinates, address, lines, title, subtitle, type)) {
                    onSaved()
                }
            }
            21 -> {
                val item = p1 as AutoCompletionItemModel
                val receiver = this.receiver as JourneysFragment
                // Cases 21, 23 and 26 open the delete dialog without an onCancel argument. Each
                // passes a different selector (0, 1 or 2) to DeletePlaceAction.
                receiver.showDialog(
                    action = DialogAction.DELETE,
                    onConfirm = DeletePlaceAction(receiver, item, 0)
                )
            }
            22 -> {
                val item = p1 as AutoCompletionItemModel
                val favoriteType = item.favoriteType
                val receiver = this.receiver as JourneysFragment
                // Case 22 logs a bookmark tap and then either defines an unset favorite or selects
                // the place.
                receiver.analyticsLogger?.logEvent(
                    ScreenName.JOURNEYS,
                    AnalyticsAction.TAP,
                    ScreenArea.BOOKMARK,
                    ElementType.ITEM
                )
                // An unset home or work favorite opens the screen that defines it
                if (favoriteType != FavoriteType.OTHER && item.address.isBlank()) {
                    // Every favorite type other than OTHER and HOME takes the work branch.
                    // useHostNavigation chooses between the host entry point's show methods and
                    // the SDK entry point's open methods. Only the open methods also receive
                    // values from the fragment's r() and Y(), the latter passed through
                    // resolveTheme.
                    val home = FavoriteType.HOME
                    val sdk = JourneySdk.instance
                    val registry = NavitiaModules.registry
                    if (favoriteType == home) {
                        if (sdk.config().useHostNavigation) {
                            (registry.modules().favorites.hostEntryPoint as FavoritesEntryPoint)
                                .showHome("f4FZD56dYETRvJ7UlQS7ZNZa89GtoRz1", FavoriteOrigin.JOURNEY)
                        } else {
                            (registry.modules().favorites.sdkEntryPoint as FavoritesEntryPoint)
                                .openHome(
                                    "f4FZD56dYETRvJ7UlQS7ZNZa89GtoRz1",
                                    receiver.r(),
                                    resolveTheme(receiver.Y()),
                                    EntryPointCallback(17)
                                )
                        }
                    } else if (sdk.config().useHostNavigation) {
                        (registry.modules().favorites.hostEntryPoint as FavoritesEntryPoint)
                            .showWork("f4FZD56dYETRvJ7UlQS7ZNZa89GtoRz1", FavoriteOrigin.JOURNEY)
                    } else {
                        (registry.modules().favorites.sdkEntryPoint as FavoritesEntryPoint)
                            .openWork(
                                "f4FZD56dYETRvJ7UlQS7ZNZa89GtoRz1",
                                receiver.r(),
                                resolveTheme(receiver.Y()),
                                EntryPointCallback(17)
                            )
                    }
                } else {
                    // An OTHER favorite, or a home or work favorite whose address is not blank, is
                    // selected directly, as in case 25.
                    receiver.selectPlace(item)
                }
            }
            23 -> {
                val item = p1 as AutoCompletionItemModel
                val receiver = this.receiver as JourneysFragment
                receiver.showDialog(
                    action = DialogAction.DELETE,
                    onConfirm = DeletePlaceAction(receiver, item, 1)
                )
            }
            24 -> {
                val journey = p1 as FavoriteJourneyModel
                val receiver = this.receiver as JourneysFragment
                // Case 24 deletes a favorite journey, with selector 1 on confirm and 2 on cancel.
                receiver.showDialog(
                    action = DialogAction.DELETE,
                    onConfirm = DeleteJourneyAction(receiver, journey, 1),
                    onCancel = DeleteJourneyAction(receiver, journey, 2)
                )
            }
            25 -> {
                val item = p1 as AutoCompletionItemModel
                val receiver = this.receiver as JourneysFragment
                // Case 25 logs the same bookmark tap as case 22 but selects the place without
                // checking whether its address is blank.
                receiver.analyticsLogger?.logEvent(
                    ScreenName.JOURNEYS,
                    AnalyticsAction.TAP,
                    ScreenArea.BOOKMARK,
                    ElementType.ITEM
                )
                receiver.selectPlace(item)
            }
            26 -> {
                val item = p1 as AutoCompletionItemModel
                val receiver = this.receiver as JourneysFragment
                receiver.showDialog(
                    action = DialogAction.DELETE,
                    onConfirm = DeletePlaceAction(receiver, item, 2)
                )
            }
            27 -> {
                // Case 27 opens the tapped history journey in the fragment.
                val journey = p1 as HistoryJourneyModel
                (receiver as JourneysFragment).openHistoryJourney(journey)
            }
            else -> {
                // This branch handles every selector not matched above. The argument must be a
                // non-null FailureEvent, because a null value fails the non-null cast before
                // onFailure is reached.
                val event = p1 as FailureEvent
                (receiver as JourneysViewModel).onFailure(event)
            }
        }
    }
}
