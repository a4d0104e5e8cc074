/*
 * Routes results and failures from account, favorites and subscription flows to the screen or view
 * model that handles them, using one function object whose kind field picks the branch. Each
 * branch casts the bound receiver and the argument to the types it expects, so a kind paired with
 * the wrong receiver or payload throws ClassCastException. The favorites branches turn domain
 * objects into list rows and hand them to the view model's live data holders. The transports
 * branch also starts repeating timers that refresh departures and availabilities, and availability
 * timers are tracked per view model so a new one cancels the old.
 */
package app.account.auth

import android.util.Log
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.ContentLoadingProgressBar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.address.AccountDeletionError
import app.bookmark2.FavoritePagerAdapter
import app.bookmark2.MapMode
import app.color.HexColor
import app.favorites.LineStopAreaParams
import app.favorites2.FavoriteResultObserver
import java.util.TimerTask
import usecase.dragSafe
import app.dispatch.DispatchTimerTask
import app.domain.report.TrafficLineDomain
import app.favorites2.FavoriteFragment
import app.favorites2.FavoritesViewModel
import app.filter.model.AutoCompletionModel
import app.filter.model.PeriodAlertModel
import app.helpers.Mappers
import app.naming.TimerNames
import app.navigation.LineDirections
import app.notice.MessageBar
import app.transit.MultiModeComparator
import app.subscriptions.AutoCompletionFragment
import app.subscriptions.AutoCompletionViewModel
import app.subscriptions.EditAlertFragment
import app.subscriptions.SubscriptionsListViewModel
import app.traffic.alert.AlertPeriodAdapter
import app.traffic.error.AlertFailure
import app.traffic.error.AutoCompletionFailure
import ui.transport.DeparturesException
import app.transit.ListSection
import ui.transport.PoiAvailabilityException
import ui.transport.PoiType
import ui.transport.TransportUi
import expert.SectionType
import app.ui.VehicleMode
import app.ui2.CustomDialog
import app.ui.color.UiColor
import views.ViewUtils
import bookmark.config.AddressType
import bookmark.config.AppDependencies
import com.google.android.gms.internal.measurement.ColorHelpers
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.SnackbarContentLayout
import com.valratix.mobi.R
import domain.FavoriteAddressDomain
import domain.FavoriteJourneyDomain
import domain.FavoriteTransportsDomain
import java.util.Timer
import java.util.WeakHashMap
import kotlin.jvm.internal.FunctionReferenceImpl
import model.FavoriteAddressModel
import model.FavoriteBssStationModel
import model.FavoriteItem
import model.FavoriteJourneyModel
import model.FavoriteParkingModel
import model.FavoritePlaceModel
import model.FavoriteStationModel
import model.FavoriteStationNextDeparturesModel
import model.LineModel
import model.SectionHeader
import model.SectionModel
import landador.io.AnalyticsAction
import landador.io.ElementType
import landador.io.EmptyError
import landador.io.Failure
import traffic.AnalyticsElement
import traffic.config.ScreenKey
import traffic.config.TrafficSdk

/**
 * Availability timers keyed by view model; weak keys let an entry go once its view model is
 * unreachable, and a new timer for the same view model replaces the old.
 */
private val availabilityTimers = WeakHashMap<FavoritesViewModel, Timer>()

/**
 * The first six constructor arguments go to FunctionReferenceImpl, which supplies the receiver
 * used below; kind alone chooses what invoke does.
 */
class ObserverAdapter(
    arity: Int,
    `$receiver`: Any,
    `$owner`: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    @JvmField val kind: Int
) : FunctionReferenceImpl(arity, `$receiver`, `$owner`, name, signature, flags), (Any?) -> Any {

    // Receivers by kind: 0–1 AlertsAdapterCallback, 2–4 ProfileFragment, 5–10 FavoriteFragment,
    // 11–19 FavoritesViewModel, and every other value, 28 included, SubscriptionsListViewModel.
    override fun invoke(p1: Any?): Any {
        when (kind) {
            0 -> (receiver as AlertsAdapterCallback).onError(p1 as Failure)
            // Passes true when the result is anything other than a Failure, and false when it is
            // one.
            1 -> (receiver as AlertsAdapterCallback).emptyState.f(p1 !is Failure)
            2 -> {
                val success = p1 as Boolean
                val fragment = receiver as ProfileFragment
                // The dialog is dismissed before either outcome, so it never outlives the call
                // whether it succeeded or not.
                fragment.progressDialog.dismiss()
                if (success) {
                    fragment.displayUserInfo()
                } else {
                    // The binding root must be a FrameLayout for this cast, and the bar's first
                    // child is taken as its SnackbarContentLayout so the message can wrap to two
                    // lines.
                    MessageBar.make(
                        fragment.getBinding().root as FrameLayout,
                        fragment.getString(R.string.an_error_occurred)
                    ).apply {
                        (view.getChildAt(0) as SnackbarContentLayout).messageView.maxLines = 2
                        show()
                    }
                }
            }
            // Same flow as kind 2, except that success signs the user out instead of refreshing
            // the user info.
            3 -> {
                val success = p1 as Boolean
                val fragment = receiver as ProfileFragment
                fragment.progressDialog.dismiss()
                if (success) {
                    fragment.signOut()
                } else {
                    MessageBar.make(
                        fragment.getBinding().root as FrameLayout,
                        fragment.getString(R.string.an_error_occurred)
                    ).apply {
                        (view.getChildAt(0) as SnackbarContentLayout).messageView.maxLines = 2
                        show()
                    }
                }
            }
            4 -> {
                val failure = p1 as Failure
                val fragment = receiver as ProfileFragment
                // AccountDeletionError is tested first, EmptyError maps to the network message,
                // and any other failure maps to the generic one.
                when (failure) {
                    is AccountDeletionError -> fragment.showSnackbar(R.string.account_deletion_error)
                    is EmptyError -> fragment.showSnackbar(R.string.network_error)
                    else -> fragment.showSnackbar(R.string.an_error_occurred)
                }
            }
            5 -> {
                val failure = p1 as Failure
                val fragment = receiver as FavoriteFragment
                // Only the two failure types below are handled; any other failure in this branch
                // is dropped silently.
                when (failure) {
                    is PoiAvailabilityException -> {
                        Log.w("Bookmark", "[Availability] " + failure.reason)
                        // The failure data must be a Pair of POI id and PoiType; BSS updates the
                        // bike-station entry, and every other type updates the parking entry.
                        val pair = failure.data as Pair<*, *>
                        val adapter = (fragment.getBinding().pager as ViewPager2).adapter as FavoritePagerAdapter
                        val poiId = pair.first as String
                        val type = pair.second as PoiType
                        if (type == PoiType.BSS) {
                            adapter.updateBssStation(poiId) { it.removedPoiId }
                        } else {
                            adapter.updateParking(poiId) { it.removedPoiId }
                        }
                    }
                    is DeparturesException -> {
                        Log.w("Bookmark", "[Next departures] " + failure.reason)
                        // Here the Pair holds the line id, then the stop area id, which together
                        // pick the station entry to update.
                        val pair = failure.data as Pair<*, *>
                        val adapter = (fragment.getBinding().pager as ViewPager2).adapter as FavoritePagerAdapter
                        val lineId = pair.first as String
                        val stopAreaId = pair.second as String
                        adapter.updateStation(lineId, stopAreaId) { it.removedJourneyId }
                    }
                }
            }
            6 -> {
                val journey = p1 as FavoriteStationNextDeparturesModel
                // A departures result updates the station matching its line id and stop area id.
                val adapter = ((receiver as FavoriteFragment).getBinding().pager as ViewPager2).adapter as FavoritePagerAdapter
                adapter.updateStation(journey.lineId, journey.stopAreaId) { it.removedJourneyId }
            }
            7 -> {
                val addresses = p1 as List<FavoritePlaceModel>
                val adapter = ((receiver as FavoriteFragment).getBinding().pager as ViewPager2).adapter as FavoritePagerAdapter
                // An empty list switches the page to MapMode.EMPTY with a new empty list; kinds 8
                // and 10 follow the same rule for journeys and transports.
                if (addresses.isNotEmpty()) {
                    adapter.updateAddresses(MapMode.SHOW, addresses)
                } else {
                    adapter.updateAddresses(MapMode.EMPTY, emptyList())
                }
            }
            8 -> {
                val journeys = p1 as List<FavoriteJourneyModel>
                val adapter = ((receiver as FavoriteFragment).getBinding().pager as ViewPager2).adapter as FavoritePagerAdapter
                if (journeys.isNotEmpty()) {
                    adapter.updateJourneys(MapMode.SHOW, journeys)
                } else {
                    adapter.updateJourneys(MapMode.EMPTY, emptyList())
                }
            }
            9 -> {
                // A removed bookmark is added back to the bike-station or parking entry, chosen by
                // its POI type as in kind 5.
                val removedBookmark = p1 as FavoriteItem
                val adapter = ((receiver as FavoriteFragment).getBinding().pager as ViewPager2).adapter as FavoritePagerAdapter
                val poiId = removedBookmark.poiId
                if (removedBookmark.poiType == PoiType.BSS) {
                    adapter.updateBssStation(poiId) { it.addBookmark(removedBookmark) }
                } else {
                    adapter.updateParking(poiId) { it.addBookmark(removedBookmark) }
                }
            }
            10 -> {
                val transports = p1 as List<FavoriteStationModel>
                val adapter = ((receiver as FavoriteFragment).getBinding().pager as ViewPager2).adapter as FavoritePagerAdapter
                if (transports.isNotEmpty()) {
                    adapter.updateTransports(MapMode.SHOW, transports)
                } else {
                    adapter.updateTransports(MapMode.EMPTY, emptyList())
                }
            }
            // Kinds 11, 13, 15, 17, 18 and 19 all forward their failure to the same onError.
            11 -> (receiver as FavoritesViewModel).onError(p1 as Failure)
            12 -> {
                val places = p1 as FavoriteAddressDomain

                val places2 = (receiver as FavoritesViewModel).addressesLiveData

                // Holds mixed rows: address models first, then an optional places header and place
                // models.
                val es = ArrayList<Any>()

                val addresses = places.addresses
                // Example: if only a work address is saved, place2 is false and place3 is true, so
                // a HOME placeholder is added before the mapped work entry; with neither saved,
                // both placeholders are added.
                val place2 = addresses.any { it.type == "home" }

                // Home and work placeholders are always listed, even when not saved yet
                val a: MutableList<FavoriteAddressModel> = mutableListOf()
                if (!place2) a.add(FavoriteAddressModel(AddressType.HOME))

                val place3 = addresses.any { it.type == "work" }

                if (!place3) a.add(FavoriteAddressModel(AddressType.WORK))

                // The type string maps "home" and "work" to their AddressType, and any other value
                // to OTHER.
                a.addAll(
                    addresses.map { address ->
                        FavoriteAddressModel(
                            address.databaseId,
                            address.addressId,
                            address.label,
                            address.name,
                            address.houseNumber,
                            address.roadName,
                            address.postalCode,
                            address.city,
                            when (address.type) {
                                "home" -> AddressType.HOME
                                "work" -> AddressType.WORK
                                else -> AddressType.OTHER
                            }
                        )
                    }
                )

                // Placeholders and saved addresses are sorted together, and this happens before
                // the places section is appended, so address rows always come first.
                es.addAll(a.sortedWith(MultiModeComparator(kotlinx.coroutines.b_2(5), 3)))

                val places3 = places.pois
                // The PLACES header is added only when at least one POI exists, so no empty
                // section is shown.
                if (places3.isNotEmpty()) {
                    es.add(SectionHeader(ListSection.PLACES))

                    val list = places3.map { place ->
                        val poi = place.poiId
                        val name = place.name
                        val address = place.address.addressId
                        val roadName = place.address.roadName
                        val houseNumber = place.address.houseNumber
                        val postalCode = place.address.postalCode
                        val city = place.address.city
                        val typeId = place.typeId

                        // houseNumber is the first constructor argument here, ahead of the POI id.
                        FavoritePlaceModel(houseNumber, poi, name, address, roadName, postalCode, city, typeId)
                    }

                    es.addAll(list)
                }

                // The whole combined list is passed in one call.
                places2.f(es)
            }
            13 -> (receiver as FavoritesViewModel).onError(p1 as Failure)
            14 -> {
                val journeys = p1 as List<FavoriteJourneyDomain>
                val journeysLiveData = (receiver as FavoritesViewModel).journeysLiveData

                val favoriteJourneyDomain: List<FavoriteJourneyDomain> = journeys

                // Each journey keeps its sections in their original order, and each journey
                // becomes one FavoriteJourneyModel.
                val favoriteJourneyModelList = ArrayList<FavoriteJourneyModel>().apply {
                    favoriteJourneyDomain.forEach { favJourney ->
                        val sections = ArrayList<SectionModel>()
                        val journeySections = favJourney.sections
                        journeySections.forEachIndexed { index, section ->
                            val previousSection = if (index != 0) journeySections[index - 1] else null
                            // A street network section right after a bike rental is ridden on a shared bike
                            val vehicleMode =
                                if (previousSection?.type.equals("bss_rent") && section.type.equals("street_network")) {
                                    // Example: sections [bss_rent, street_network with mode bike]
                                    // give the second section "bss". The first section has no
                                    // previous one, since a null type never equals "bss_rent", and
                                    // any other case falls back to TransportUi.toVehicleMode.
                                    if (section.mode.equals("bike")) "bss"
                                    else TransportUi.toVehicleMode(section)
                                } else {
                                    TransportUi.toVehicleMode(section)
                                }

                            // Colors go through HexColor, and the text color is chosen by
                            // UiColor.textColorFor from the line color and its text color.
                            sections.add(
                                SectionModel(
                                    section.code,
                                    HexColor(section.color).value,
                                    UiColor.textColorFor(section.color, section.textColor),
                                    section.commercialModeId,
                                    section.duration,
                                    section.lineId,
                                    VehicleMode.fromValue(vehicleMode),
                                    SectionType.fromValue(section.type)
                                )
                            )
                        }
                        add(
                            FavoriteJourneyModel(
                                favJourney.travelId,
                                favJourney.to,
                                favJourney.from,
                                favJourney.toId,
                                favJourney.fromId,
                                sections,
                                favJourney.isBikeSpecific
                            )
                        )
                    }
                }
                journeysLiveData.f(favoriteJourneyModelList)
            }
            15 -> (receiver as FavoritesViewModel).onError(p1 as Failure)
            16 -> {
                val places = p1 as FavoriteTransportsDomain
                val bookmark = receiver as FavoritesViewModel
                val departuresLiveData = bookmark.departuresLiveData
                val list = places.pois
                // Rows are built in a fixed order: stations, bike stations, then car parks, each
                // with a header only when it has entries. POIs of any other type are left out.
                val es = ArrayList<Any>()
                val stations = places.stations
                // Each station's last argument comes from Mappers.anyMatch over the disruptions,
                // with a predicate that compares each entry to that station.
                if (stations.isNotEmpty()) {
                    es.add(SectionHeader(ListSection.STATIONS))
                    val disruptions = places.disruptions

                    es.addAll(
                        stations.map { stop ->
                            FavoriteStationModel(
                                stop.stopAreaId,
                                stop.name,
                                stop.coords,
                                stop.line.run {
                                    LineModel(code, id, HexColor(color).value, UiColor.textColorFor(color, textColor),
                                        commercialModeId, commercialModeName, networkName, physicalModeId, networkId)
                                },
                                Mappers.anyMatch(disruptions) { it == stop }
                            )
                        }
                    )
                }

                val fists = list.filter { it.type == PoiType.BSS }
                if (fists.isNotEmpty()) {
                    es.add(SectionHeader(ListSection.BSS_STATIONS))
                    es.addAll(
                        fists.map { bss ->
                            FavoriteBssStationModel(
                                bss.poiId, bss.name, bss.providerId, bss.typeId
                            )
                        }
                    )
                }

                val cars = list.filter { it.type == PoiType.CAR_PARK }
                if (cars.isNotEmpty()) {
                    es.add(SectionHeader(ListSection.CAR_PARKINGS))
                    es.addAll(
                        cars.map { car ->
                            FavoriteParkingModel(car.poiId, car.name, car.typeId)
                        }
                    )
                }

                // The rows are handed over before the timers start, because both timers read their
                // snapshots back through d().
                departuresLiveData.f(es)
                val line = AppDependencies.configProvider
                val dispatch = line.session.configuration.refresh.nextDepartures
                // Used only as the fallback period for availability refresh.
                val delay = 30000L

                // Periodic refresh of the next departures of the favorite stations
                if (dispatch != null) {

                    // Any earlier departures task is cancelled first; its cancel override also
                    // stops its own Timer, so repeated results do not pile up timers.
                    bookmark.departuresTimerTask?.cancel()
                    bookmark.departuresTimerTask = null

                    // The station list is captured once, so the task keeps refreshing this
                    // snapshot until this branch runs again.
                    val lineDispatches =
                        (departuresLiveData.d() as List<*>?)?.filterIsInstance<FavoriteStationModel>()

                    // false makes it a non-daemon timer thread.
                    val dispatchInterval = Timer(TimerNames.next(), false)

                    val freq = line.session.configuration.refresh.nextDepartures
                    // Example: a frequency of 60 gives 60 × 1000 = 60000 ms between runs.
                    val max = ((if (freq != null) 1000 * freq.frequency else 30 * 1000)).toLong()

                    val taskk = object : TimerTask() {
                        // Cancelling the task also cancels the Timer that runs it, so one cancel
                        // through the view model stops the thread.
                        override fun cancel(): Boolean {
                            dispatchInterval.cancel()
                            return super.cancel()
                        }

                        override fun run() {
                            val viewModel = bookmark
                            @Suppress("UNCHECKED_CAST") val favorites = lineDispatches as List<FavoriteStationModel>?
                            favorites?.forEach {
                                // Each run makes one dragSafe call per favorite station, using
                                // LineStopAreaParams from the line id and stop area id and a
                                // FavoriteResultObserver bound to that station.
                                dragSafe(viewModel.favoriteUseCase, LineStopAreaParams(it.line.id, it.stopAreaId), FavoriteResultObserver(viewModel, it, 1), 2)
                            }
                        }
                    }
                    // An initial delay of 0 makes the first refresh run at once; later runs follow
                    // the fixed rate.
                    dispatchInterval.scheduleAtFixedRate(taskk, 0L, max)
                    bookmark.departuresTimerTask = taskk
                }

                // Periodic refresh of the bike station and car park availabilities
                if (line.session.configuration.hasParkAvailability()) {
                    // The previous availability task is cancelled and cleared before a new one is
                    // scheduled.
                    bookmark.availabilityTimerTask?.cancel()
                    bookmark.availabilityTimerTask = null

                    // Bike stations and parkings are captured as two separate snapshots from the
                    // same current list.
                    val lineDispatches =
                        (departuresLiveData.d() as List<*>?)?.filterIsInstance<FavoriteBssStationModel>()

                    val parkDispatches =
                        (departuresLiveData.d() as List<*>?)?.filterIsInstance<FavoriteParkingModel>()

                    val dispatchInterval = Timer(TimerNames.next(), false)
                    // put returns the timer previously stored for this view model, if there is
                    // one, and that timer is cancelled so only the newest keeps running.
                    availabilityTimers.put(bookmark, dispatchInterval)?.cancel()

                    val freq = line.session.configuration.refresh.parkAvailability
                    // Example: a frequency of 45 gives 45000 ms; a missing setting or frequency
                    // falls back to delay, 30000 ms.
                    val period = (freq?.frequency?.times(1000)?.toLong() ?: delay)

                    val taskk = DispatchTimerTask(lineDispatches, parkDispatches, bookmark, 3)
                    dispatchInterval.scheduleAtFixedRate(taskk, 0L, period)
                    bookmark.availabilityTimerTask = taskk
                }

            }
            17 -> (receiver as FavoritesViewModel).onError(p1 as Failure)
            18 -> (receiver as FavoritesViewModel).onError(p1 as Failure)
            19 -> (receiver as FavoritesViewModel).onError(p1 as Failure)
            // Kind 28 and every unlisted kind report the failure to SubscriptionsListViewModel in
            // the same way.
            28 -> (receiver as SubscriptionsListViewModel).reportFailure(p1 as Failure)
            else -> (receiver as SubscriptionsListViewModel).reportFailure(p1 as Failure)
        }
        // Every branch ends here, so the caller always gets Unit.
        return Unit
    }
}
