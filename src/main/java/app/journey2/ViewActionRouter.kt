/*
 * Dispatches a single-argument callback to one of many screen handlers, picked by the integer kind
 * fixed at construction. Each branch casts the argument and the receiver to the types its kind
 * expects. Kinds 1 to 5 and 22 return a computed value. Every other branch updates UI or
 * view-model state and returns Unit. The roadmap branches render a journey, draw nearby-stop
 * markers, patch availability on adapter rows, apply schedules and react to load failures. The
 * favourite-address branches fill the autocompletion list and prepare the add button, and the
 * view-model branches forward failures or publish mapped results. If kind, receiver and argument
 * types do not match, the failing cast throws ClassCastException.
 */
package app.journey2

import app.account.auth.AccountViewModel
import model.AutoCompletionModel
import android.util.Log
import android.view.LayoutInflater
import autocompletion.AutoCompletionAdapter
import app.search.FavoriteAutoCompletionFragment
import app.search.FavoriteAutoCompletionViewModel
import callbacks.Callback
import app.ui.color.UiColor
import com.google.android.gms.internal.measurement.DisplayHelpers
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.valratix.mobi.R
import app.journey.mapper.JourneyMapper
import app.ui.stopmarker.NearbyStopMarkerBinding
import app.domain.SavedJourneysDomain
import landador.io.AnalyticsAction
import events.AnalyticsFailure
import landador.io.ElementType
import views.ViewUtils
import extensions.createMarkerIcon
import extensions.resolveTextColor
import failures.AvailabilityType
import journey.request.NotFoundError
import failures.RidesharingNotFoundError
import failures.ServerError
import failures.UnknownError
import handlers.ElementHandler
import app.mapview.MapHelper
import app.journey.ui2.RoadmapAdapter
import kotlin.jvm.internal.p_2
import lookup.FetchError
import mappers.Mapper
import mappers.ModelSpec
import models.AvailabilityModel
import models.BikeSharingSectionModel
import models.CarParkSectionModel
import app.journey.model.FavoriteJourneyModel
import app.journey.model.HeaderItem
import app.journey.model.HistoryJourneyModel
import models.JourneyModel
import app.journey.model.NearbyStopPointModel
import models.NextDepartureModel
import app.journey.model.RidesharingModel
import models.RoadmapJourneyModel
import models.ScheduleModel
import app.journey.model.SectionModel
import expert.SectionType
import modes.TransportMode
import journey.ridesharing.RidesharingAdapter
import domain.AddressDomain
import recycler.RecyclerUtils
import ridesharing.RidesharingFragment
import alertdialog.JourneyViewModel
import alertdialog.RoadmapFragment
import sources.SourceModel
import stops.LineItemDecoration
import stops.LinesAdapter
import strings.StringMapper
import tracking.TrackingScreen
import tracking.TrackingTarget
import app.transit.util.TransitUtils
import ui.ElementRef
import uimodel.UiModelFactory
import uimodel.UiModelWrapper

/**
 * Bound function reference shared by several screens; [kind] selects which target is invoked.
 */
class ViewActionRouter(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    val kind: Int
) : p_2(arity, receiver, owner, name, signature, flags),
    Callback {

    /**
     * The whole method is one `when` on kind. Value-producing branches use an explicit return with
     * the handler's result, while side-effect branches end in Unit, so callers receive either the
     * handler's output or Unit.
     */
    override fun invoke(p0: Any?): Any? {
        return when (kind) {
            1 -> {
                val element = p0 as ElementRef
                // The handler's return value is passed straight back to the caller without being
                // replaced by Unit, and the same holds for kinds 2 to 5 and 22.
                return (receiver as ElementHandler).handleClick(element)
            }
            2 -> {
                val element = p0 as ElementRef
                return (receiver as ElementHandler).handleLongClick(element)
            }
            3 -> {
                val value = p0 as String
                return (receiver as StringMapper).map(value)
            }
            4 -> {
                val element = p0 as ElementRef
                return (receiver as UiModelFactory).create(element)
            }
            5 -> {
                val spec = p0 as ModelSpec
                // A fresh wrapper is built on every call, taking the receiver as its factory and
                // the incoming spec as its second argument.
                return UiModelWrapper(receiver as UiModelFactory, spec)
            }
            8 -> {
                val journey = p0 as RoadmapJourneyModel
                (receiver as RoadmapFragment).renderJourney(journey)
                // Unit is the value of this branch, so invoke returns Unit for this and every
                // other side-effect kind.
                Unit
            }
            9 -> {
                val stops = p0 as List<NearbyStopPointModel>
                (receiver as RoadmapFragment).apply {
                    // When googleMap is null, the stop list is dropped and no markers are drawn;
                    // nothing here retries later.
                    googleMap?.let { map ->
                        stops.forEach { stop ->
                            val markerBinding = NearbyStopMarkerBinding.inflate(
                                LayoutInflater.from(requireContext()),
                                binding.markerContainer
                            )
                            // The tint, icon and line list are all applied to the inflated marker
                            // view before createMarkerIcon is built from markerBinding.root below.
                            MapHelper.tintBackground(markerBinding.container.background)
                            MapHelper.loadIcon(markerBinding.icon, stop.iconUrl, stop.iconColor)
                            markerBinding.lines.run {
                                adapter = LinesAdapter(stop.lines, 0)
                                RecyclerUtils.addDecoration(this, LineItemDecoration())
                            }
                            // Each stop gets its own inflated view and its own MarkerOptions, so
                            // five stops produce five markers at their own positions.
                            val options = MarkerOptions()
                                .position(stop.position)
                                .icon(createMarkerIcon(markerBinding.root))
                            // Markers only show once the map is zoomed in close enough.
                            val marker = map.addMarker(options)?.apply {
                                // The visibility check uses the camera zoom at the moment the
                                // marker is added: at zoom 16.5 the marker starts hidden, at 17.0
                                // it starts visible.
                                isVisible = map.cameraPosition.zoom >= 17.0f
                            }
                            markers.add(marker as Marker)
                        }
                    }
                }
                Unit
            }
            10 -> {
                val update = p0 as Triple<Int, AvailabilityType, AvailabilityModel>
                val adapter = (receiver as RoadmapFragment).binding.schedules.adapter as RoadmapAdapter
                val (position, type, availabilityModel) = update
                // The update is applied only when the position still lies inside the adapter's
                // items; with 5 items, positions 0 to 4 are applied and position 5 is ignored.
                if (position < adapter.items.size) {
                    // Rows that are neither bike-sharing nor car-park sections are left untouched,
                    // and no change notification is sent for them.
                    when (val item = adapter.items[position]) {
                        is BikeSharingSectionModel -> {
                            // BSS_PUT_BACK sets the put-back availability and BSS_RENT sets the
                            // rent availability; any other type leaves the row's data as it was.
                            if (type == AvailabilityType.BSS_PUT_BACK) {
                                item.putBackAvailability = availabilityModel
                            } else if (type == AvailabilityType.BSS_RENT) {
                                item.rentAvailability = availabilityModel
                            }
                            // The row is redrawn even when the type matched neither field.
                            adapter.notifyItemChanged(position)
                        }
                        is CarParkSectionModel -> {
                            // These are two separate checks, but a single type value can satisfy
                            // at most one of them, so one update changes at most one car-park
                            // field.
                            if (type == AvailabilityType.CAR_PARK) {
                                item.carParkAvailability = availabilityModel
                            }
                            if (type == AvailabilityType.CAR_PARK_PRM) {
                                item.prmCarParkAvailability = availabilityModel
                            }
                            adapter.notifyItemChanged(position)
                        }
                    }
                }
                Unit
            }
            11 -> {
                // The roadmap adapter's same-journey schedules are replaced with the incoming
                // list.
                val schedules = p0 as List<ScheduleModel>
                ((receiver as RoadmapFragment).binding.schedules.adapter as RoadmapAdapter)
                    .setSameJourneySchedules(schedules)
                Unit
            }
            12 -> {
                val failure = p0 as AnalyticsFailure
                (receiver as RoadmapFragment).apply {
                    failure.run {
                        // NotFoundError shows the fatal-error layout, UnknownError clears the
                        // schedules by passing an empty list, and ServerError only logs; any other
                        // failure type is ignored.
                        when (this) {
                            is NotFoundError -> {
                                Log.w("Journey", reason)
                                ViewUtils.show(binding.linearLayoutRoadmapFatalError)
                            }
                            is UnknownError -> {
                                Log.w("Journey", reason)
                                (binding.schedules.adapter as RoadmapAdapter).setSameJourneySchedules(emptyList())
                            }
                            is ServerError -> {
                                Log.w("Journey", reason)
                            }
                        }
                    }
                }
                Unit
            }
            13 -> {
                val nextDeparture = p0 as NextDepartureModel
                (receiver as RoadmapFragment).apply {
                    // When analyticsService is null the tap is not tracked, but the journey update
                    // below still runs.
                    analyticsService?.trackEvent(
                        TrackingScreen.ROADMAP,
                        AnalyticsAction.TAP,
                        TrackingTarget.NEXT_DEPARTURE,
                        ElementType.ITEM
                    )
                    // The view model's journey is replaced with the departure's updated journey
                    // first, and updateRoadmap is then called with the selected section.
                    viewModel.journey = nextDeparture.departure.updatedJourney
                    updateRoadmap(nextDeparture.selectedSection)
                }
                Unit
            }
            14 -> {
                // Kinds 14 and 16 to 21 all do the same thing, forwarding the failure to the
                // journey view model's reportFailure; they differ only in their kind number.
                val failure = p0 as AnalyticsFailure
                (receiver as JourneyViewModel).reportFailure(failure)
                Unit
            }
            15 -> {
                // The journeys are converted by JourneyMapper.toLocationList, and the result is
                // passed to f on journeysLiveData.
                val journeys = p0 as List<JourneyModel>
                (receiver as JourneyViewModel).journeysLiveData.f(JourneyMapper.toLocationList(journeys))
                Unit
            }
            16 -> {
                val failure = p0 as AnalyticsFailure
                (receiver as JourneyViewModel).reportFailure(failure)
                Unit
            }
            17 -> {
                val failure = p0 as AnalyticsFailure
                (receiver as JourneyViewModel).reportFailure(failure)
                Unit
            }
            18 -> {
                val failure = p0 as AnalyticsFailure
                (receiver as JourneyViewModel).reportFailure(failure)
                Unit
            }
            19 -> {
                val failure = p0 as AnalyticsFailure
                (receiver as JourneyViewModel).reportFailure(failure)
                Unit
            }
            20 -> {
                val failure = p0 as AnalyticsFailure
                (receiver as JourneyViewModel).reportFailure(failure)
                Unit
            }
            21 -> {
                val failure = p0 as AnalyticsFailure
                (receiver as JourneyViewModel).reportFailure(failure)
                Unit
            }
            22 -> {
                val source = p0 as SourceModel
                // The mapper's result is returned directly as the value of invoke.
                return (receiver as Mapper).map(source)
            }
            23 -> {
                val failure = p0 as AnalyticsFailure
                (receiver as FavoriteAutoCompletionFragment).apply {
                    failure.run {
                        // Only FetchError is handled; it logs the reason, shows the empty-state
                        // text and hides the list, while other failures leave the screen
                        // unchanged.
                        when (this) {
                            is FetchError -> {
                                Log.w("Bookmark", "Error when fetching auto completion: $reason")
                                ViewUtils.show(binding.textViewAutoFavoriteCompletionEmptyState)
                                ViewUtils.hide(binding.recyclerViewFavoriteAutoCompletion)
                            }
                        }
                    }
                }
                Unit
            }
            24 -> {
                val results = p0 as List<AutoCompletionModel>
                (receiver as FavoriteAutoCompletionFragment).apply {
                    when {
                        // A non-empty result replaces all adapter items (clear, then addAll) and
                        // triggers a full refresh; an empty result shows the empty state and hides
                        // the list, so 0 results means only the empty-state text is visible.
                        results.isNotEmpty() -> {
                            (binding.recyclerViewFavoriteAutoCompletion.adapter as AutoCompletionAdapter).run {
                                items.clear()
                                items.addAll(results)
                                notifyDataSetChanged()
                            }
                            ViewUtils.scrollToPosition(binding.recyclerViewFavoriteAutoCompletion)
                            ViewUtils.hide(binding.textViewAutoFavoriteCompletionEmptyState)
                        }
                        else -> {
                            ViewUtils.show(binding.textViewAutoFavoriteCompletionEmptyState)
                            ViewUtils.hide(binding.recyclerViewFavoriteAutoCompletion)
                        }
                    }
                }
                Unit
            }
            25 -> {
                val address = p0 as AutoCompletionModel
                (receiver as FavoriteAutoCompletionFragment).apply {
                    ViewUtils.hideKeyboard(binding.root)
                    // The picked address is stored as the view model's draft before the
                    // accessibility label is built from its fields.
                    viewModel.draft = address

                    // The label is the street line (house number, road) and the city line (postal
                    // code, city) joined by one space.
                    val addressLabel =
                        "${DisplayHelpers.streetLine(address.houseNumber, address.roadName)} ${DisplayHelpers.cityLine(address.postalCode, address.city)}"
                    binding.add.run {
                        contentDescription = getString(
                            R.string.accessibility_valid_address, addressLabel,
                            getString(when (addressType.ordinal) {
                                0 -> R.string.accessibility_valid_address_as_home
                                1 -> R.string.accessibility_valid_address_as_new_address
                                else -> R.string.accessibility_valid_address_as_work
                            })
                        )
                        // The add button is passed to scrollToPosition together with the pop-in
                        // animation resource.
                        ViewUtils.scrollToPosition(this, R.anim.landador_pop_in)
                    }
                }
                Unit
            }
            26 -> {
                val failure = p0 as AnalyticsFailure
                (receiver as FavoriteAutoCompletionViewModel).reportFailure(failure)
                Unit
            }
            27 -> {
                val addresses = p0 as List<AddressDomain>
                (receiver as FavoriteAutoCompletionViewModel).autoCompletionResults.f(addresses.map {
                    AutoCompletionModel(
                        it.addressId,
                        it.label,
                        it.houseNumber,
                        it.roadName,
                        it.postalCode,
                        it.city
                    )
                })
                Unit
            }
            28 -> {
                val failure = p0 as AnalyticsFailure
                (receiver as AccountViewModel).reportFailure(failure)
                Unit
            }
            else -> {
                (receiver as AccountViewModel).apply {
                    // Every kind not matched above, including 6, 7 and any value above 28, reaches
                    // this branch. It passes true when the argument is not an AnalyticsFailure,
                    // which includes null, and false when it is.
                    userEvents.f(p0 !is AnalyticsFailure)
                }
                Unit
            }
        }
    }
}
