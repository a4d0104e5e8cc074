/*
 * Dispatches two-argument callbacks from several screens through one function-reference class. The
 * constructor's caseIndex picks one branch of invoke. Each branch casts the bound receiver to the
 * screen it expects and casts both arguments to that branch's types, so a mismatched receiver or
 * argument throws ClassCastException at the first cast. The branches cover line pagers on a lines
 * screen, bookmarking a journey, comparing two features, opening favorite bottom sheets, loading
 * disruptions per network, and applying map filters. Branches 0 and 5 return a Boolean, branch 6
 * returns whatever isEqual returns, and every other branch returns Unit.
 */
package app.dispatch

import android.content.Context
import android.os.Bundle
import android.view.ContextThemeWrapper
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.widget.ViewPager2
import app.aroundme.map.MapRefreshAction
import app.aroundme.map.MapStateViewModel
import app.aroundme.overlay.MapOverlayController
import app.bookmark.JourneyPoint
import app.bookmark.LineBookmark
import app.bookmark.StationBookmark
import app.callbacks.CallbackDispatcher
import app.clustering.MarkerClusterManager
import app.favorites2.FavoriteAddressSwapAction
import app.favorites2.FavoriteFragment
import app.favorites2.FavoriteSection
import app.model2.QuickFilterModel
import app.helpers.AppUtils
import app.journey.BookmarkCallback
import app.journey.config.BookmarkAction
import app.journey.config.ConfigStyle
import app.journey.config.JourneyRouteState
import app.journey.config.JourneySelectionListener
import app.journey.model.BookmarkedJourney
import app.journey.model.SelectionEntry
import app.journey.model.TransportCategoryModel
import app.journey2.JourneyPreferencesViewModel
import app.journey2.PreferencesFragment
import app.map.MapView2
import app.mapview.MapHelper
import app.paths.PathComparator
import app.paths.PathDefaults
import app.paths.PathOwner
import app.poi.FreeFloatingLevel
import app.poi.StopAreaLevel
import app.poi.StopPointLevel
import app.poi.ZoomLevel
import app.roadmap.RoadmapBindingHolder
import app.schedule.PagerLinesAdapter
import app.schedule.PagerState
import schedule.model.RouteStep
import schedule.model.ScheduleTransportCategory
import app.subscriptions.EditAlertFragment
import traffic.AllDisruptionsFragment
import traffic.TrafficViewModel
import app.traffic.model.TrafficNetwork
import app.transit.LineGroup
import app.transit.SubcategoryPagerModel
import app.transit.util.TransitUtils
import app.transport.TransportMode
import app.ui2.TimeDialogFragment
import app.util.JourneyUtils
import app.util2.isNotNull
import aroundme.config.AnalyticsElement
import aroundme.config.AnalyticsHandler
import aroundme.config.AnalyticsScreen
import aroundme.config.FilterResult
import aroundme.config.PoiSubcategory
import bookmark.config.AddressType
import bookmark.config.AnalyticsAction
import bookmark.config.AnalyticsPage
import bookmark.config.BookmarkActionHandler
import com.garlato.landador.sdk.ui.aroundme.presentation.ui.map.MapFragment
import com.garlato.landador.sdk.ui.journey.presentation.ui.journeys.JourneysFragment
import com.garlato.landador.sdk.ui.schedule.presentation.ui.lines.LinesFragment
import com.valratix.mobi.R
import geometry.Feature
import kotlin.jvm.internal.FunctionReferenceImpl
import model.FavoriteAddressModel
import model.FavoriteBssStationModel
import model.FavoriteItem
import model.FavoriteJourneyModel
import model.FavoriteParkingModel
import model.FavoritePlaceModel
import model.FavoriteStationModel
import model.LineModel
import landador.io.ElementType
import landador.io.AnalyticsAction as LandadorAnalyticsAction
import org.joda.time.DateTime

/**
 * Two-argument bound function reference; [caseIndex] selects which member of the bound receiver is invoked.
 */
class ActionDispatcher(
    arity: Int,
    boundReceiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    @JvmField val caseIndex: Int,
) : FunctionReferenceImpl(arity, boundReceiver, owner, name, signature, flags), Function2<Any?, Any?, Any?> {
    /**
     * Only the branch matching caseIndex runs. Any value without its own branch falls to the final
     * else branch, including 4, 8, negatives and anything above 12, and that branch casts the
     * arguments to QuickFilterModel and PoiSubcategory.
     */
    override operator fun invoke(param1: Any?, param2: Any?): Any? {
        when (this.caseIndex) {
            0 -> {
                // Going through Number accepts any boxed numeric argument, such as an Int or a
                // Long, before narrowing it to Int.
                val position: Int = (param1 as Number).toInt()
                val physicalMode: String = param2 as String
                val fragment: LinesFragment = this.receiver as LinesFragment
                // The category is read at index position minus v0 of p0.g. For example, position 3
                // with v0 equal to 1 reads index 2. The pipe-joined key then selects the line
                // group in the map below.
                val key: String = MapHelper.joinWithPipe(fragment.p0.g[position - fragment.v0] as ScheduleTransportCategory)
                // The map can be null, and the key can be absent from it. Either case makes the
                // safe-call chain yield a null pager.
                val groups: Map<*, *>? = fragment.k0().q.d() as Map<*, *>?
                val lineGroup: LineGroup? = groups?.get(key) as LineGroup?
                val pager: SubcategoryPagerModel? = lineGroup?.pagers?.firstOrNull { it.physicalModeId == physicalMode }
                // The result is true while the pager's current page differs from its last page,
                // for example 2 against 5. If no pager matches, both sides are null and the result
                // is false.
                return pager?.currentPage != pager?.lastPage
            }
            1 -> {
                val position: Int = (param1 as Number).toInt()
                val physicalMode: String = param2 as String
                val fragment: LinesFragment = this.receiver as LinesFragment
                // Paging is attempted only when a connection is reported. Otherwise the adapter
                // shows an error page for this position and nothing is requested.
                if (JourneyUtils.hasActiveInternetConnection(fragment.requireContext())) {
                    val category: ScheduleTransportCategory = fragment.p0.g[position - fragment.v0] as ScheduleTransportCategory
                    val key: String = MapHelper.joinWithPipe(category)
                    val groups: Map<*, *>? = fragment.k0().q.d() as Map<*, *>?
                    val lineGroup: LineGroup? = groups?.get(key) as LineGroup?
                    val pager: SubcategoryPagerModel? = lineGroup?.pagers?.firstOrNull { it.physicalModeId == physicalMode }
                    if (pager != null) {
                        // The page is incremented before the request, so the request asks for the
                        // next page: a pager on page 1 requests page 2. The pager object held in
                        // the map is mutated, so later checks in branch 0 see the new value.
                        pager.currentPage++
                    }
                    val modes: List<String> = listOf(physicalMode)
                    val networks = category.networks
                    // If no pager matched, page 1 is requested. The key and networks come from the
                    // same category that was used for the lookup.
                    fragment.i0(if (pager != null) pager.currentPage else 1, key, modes, networks)
                } else {
                    // The safe cast with as? skips the update when the ViewPager2 holds a
                    // different adapter type.
                    val pagerLinesAdapter: PagerLinesAdapter? = (fragment.j0().l as ViewPager2).adapter as? PagerLinesAdapter
                    pagerLinesAdapter?.updatePager(position, state = PagerState.ERROR, messageRes = R.string.no_result_check_connection)
                }
                return Unit
            }
            2 -> {
                val position: Int = (param1 as Number).toInt()
                val physicalMode: String = param2 as String
                val fragment: LinesFragment = this.receiver as LinesFragment
                if (JourneyUtils.hasActiveInternetConnection(fragment.requireContext())) {
                    val category: ScheduleTransportCategory = fragment.p0.g[position - fragment.v0] as ScheduleTransportCategory
                    val modes: List<RouteStep> = category.modes
                    val key: String = MapHelper.joinWithPipe(category)
                    // The mode matching physicalMode is used when one exists. Otherwise the id
                    // comes from the RouteStep that og.u_2.p1 returns for the category's modes.
                    val selectedRouteStep: RouteStep? = modes.firstOrNull { it.physicalMode.id == physicalMode }
                    val modeId: String = selectedRouteStep?.physicalMode?.id
                        ?: (og.u_2.p1(modes) as RouteStep).physicalMode.id
                    // Unlike branch 1, this branch requests page 0 for the chosen mode and then
                    // marks the page as LOADING.
                    fragment.i0(0, key, listOf(modeId), category.networks)
                    val pagerLinesAdapter: PagerLinesAdapter? = (fragment.j0().l as ViewPager2).adapter as? PagerLinesAdapter
                    pagerLinesAdapter?.updatePager(position, state = PagerState.LOADING)
                    // Returning here means the error update below runs only when there is no
                    // connection.
                    return Unit
                }
                val pagerLinesAdapter: PagerLinesAdapter? = (fragment.j0().l as ViewPager2).adapter as? PagerLinesAdapter
                pagerLinesAdapter?.updatePager(position, state = PagerState.ERROR, messageRes = R.string.no_result_check_connection)
                return Unit
            }
            3 -> {
                val journey: BookmarkedJourney = param1 as BookmarkedJourney
                val callback: Function0<*> = param2 as Function0<*>
                val fragment: JourneysFragment = this.receiver as JourneysFragment
                // Analytics are reported before the bookmark call. A null listener just skips the
                // report.
                val listener: JourneySelectionListener? = fragment.r0
                listener?.onSelected(JourneyRouteState.JOURNEYS, LandadorAnalyticsAction.TAP, BookmarkAction.BOOKMARK, ElementType.ITEM)
                val sections = journey.sections
                // Blank line ids are dropped. For example, sections with line ids "A", "" and " "
                // give ["A"]. Mode ids are kept for every section, duplicates included.
                val lineIds: List<String> = sections.map { it.lineId }.filter { !it.isBlank() }
                val modeIds: List<String> = sections.map { it.mode.id }
                // The caller's callback is handed on inside a BookmarkCallback, together with the
                // fragment and the journey. It is not invoked here.
                TransitUtils.bookmarkJourney(
                    journey.travelId, journey.fromId, journey.fromLabel, journey.toId, journey.toLabel, lineIds,
                    og.u_2.t1(modeIds, og.u_2.a2(TransportMode.modeIds)), journey.bikeSpecific, fragment.requireContext(),
                    BookmarkCallback(fragment, journey, callback, 9),
                )
                return Unit
            }
            // 4 (a transport category checked in the preferences) is PreferencesFragment.onTransportCategoryClick.
            5 -> {
                val left: Feature = param1 as Feature
                val right: Feature = param2 as Feature
                this.receiver as PathOwner
                val comparator: PathComparator = PathDefaults.instance
                // This is a strict ordering: the result is true only when left precedes right and
                // right does not precede left. If each precedes the other, the result is false.
                return comparator.precedes(left, right) && !comparator.precedes(right, left)
            }
            6 -> {
                val left: Feature = param1 as Feature
                val right: Feature = param2 as Feature
                // Equality is delegated entirely to the bound comparator.
                return (this.receiver as PathComparator).isEqual(left, right)
            }
            7 -> {
                val item: FavoriteItem = param1 as FavoriteItem
                val type: Int = (param2 as Number).toInt()
                val fragment: FavoriteFragment = this.receiver as FavoriteFragment
                // A null handler skips only the analytics call. The bottom sheet is still shown.
                val handler: BookmarkActionHandler? = fragment.bookmarkActionHandler
                // The type argument decides which favorite model the item is cast to, so a type
                // that disagrees with the item's class throws. Types outside 1 to 6 do nothing and
                // return Unit.
                when (type) {
                    1 -> {
                        handler?.handleBookmarkAction(AnalyticsPage.FAVORITES, LandadorAnalyticsAction.TAP, AnalyticsAction.STATION, ElementType.BUTTON)
                        val station: FavoriteStationModel = item as FavoriteStationModel
                        val name: String = station.name
                        val id: String = station.id
                        val line: LineModel = station.line
                        // Both the line color and the text color go through AppUtils.convertColor
                        // before being stored in the line bookmark.
                        val lineBookmark = LineBookmark(
                            line.id, line.code, AppUtils.convertColor(line.color), line.name, line.modeId, line.modeName,
                            line.networkId, line.networkName, AppUtils.convertColor(line.textColor),
                        )
                        // The station bookmark carries a single-element list holding the line
                        // built above.
                        val stationBookmark = StationBookmark(id, station.coords, name, listOf(lineBookmark))
                        // Station favorites are the only case here that passes both an item action
                        // and a station action to the sheet.
                        fragment.showModalBottomSheet(
                            FavoriteSection.TRANSPORTS_PLACES,
                            JourneyPoint(id, 4, name),
                            onItemAction = SwitchAction2(9, fragment, station),
                            onStationAction = StationLinesAction(lineBookmark, stationBookmark, fragment, 1),
                        )
                    }
                    2 -> {
                        handler?.handleBookmarkAction(AnalyticsPage.FAVORITES, LandadorAnalyticsAction.TAP, AnalyticsAction.BSS_PARKING, ElementType.BUTTON)
                        val bssStation: FavoriteBssStationModel = item as FavoriteBssStationModel
                        fragment.showModalBottomSheet(
                            FavoriteSection.TRANSPORTS_PLACES,
                            JourneyPoint(bssStation.id, 4, bssStation.name),
                            onItemAction = SwitchAction2(7, fragment, bssStation),
                        )
                    }
                    3 -> {
                        handler?.handleBookmarkAction(AnalyticsPage.FAVORITES, LandadorAnalyticsAction.TAP, AnalyticsAction.CAR_PARKING, ElementType.BUTTON)
                        val parking: FavoriteParkingModel = item as FavoriteParkingModel
                        fragment.showModalBottomSheet(
                            FavoriteSection.TRANSPORTS_PLACES,
                            JourneyPoint(parking.id, 4, parking.name),
                            onItemAction = SwitchAction2(8, fragment, parking),
                        )
                    }
                    4 -> {
                        handler?.handleBookmarkAction(AnalyticsPage.FAVORITES, LandadorAnalyticsAction.TAP, AnalyticsAction.ADDRESS, ElementType.BUTTON)
                        val place: FavoritePlaceModel = item as FavoritePlaceModel
                        fragment.showModalBottomSheet(
                            FavoriteSection.TRANSPORTS_PLACES,
                            JourneyPoint(place.id, 4, place.name),
                            onItemAction = SwitchAction2(5, fragment, place),
                        )
                    }
                    5 -> {
                        handler?.handleBookmarkAction(AnalyticsPage.FAVORITES, LandadorAnalyticsAction.TAP, AnalyticsAction.JOURNEY, ElementType.BUTTON)
                        val journey: FavoriteJourneyModel = item as FavoriteJourneyModel
                        val sections = journey.sections
                        val travelId: String = journey.travelId
                        val origin = JourneyPoint(journey.fromId, 4, journey.fromLabel)
                        val destination = JourneyPoint(journey.toId, 4, journey.toLabel)
                        val lineIds: List<String> = sections.map { it.lineId }.filter { !it.isBlank() }
                        val modeIds: List<String> = sections.map { it.mode.id }
                        // Journey favorites open the JOURNEYS section with the origin, the
                        // destination, the filtered line ids and the combined mode ids, built the
                        // same way as in branch 3.
                        fragment.showModalBottomSheet(
                            FavoriteSection.JOURNEYS, origin, destination, travelId, lineIds,
                            og.u_2.t1(modeIds, og.u_2.a2(TransportMode.modeIds)), journey.bikeSpecific,
                            onItemAction = SwitchAction2(6, fragment, journey),
                            onJourneyAction = CallbackDispatcher(fragment, 3),
                        )
                    }
                    6 -> {
                        val addressBookmark: FavoriteAddressModel = item as FavoriteAddressModel
                        val id: String = addressBookmark.id
                        val addressType: AddressType = addressBookmark.type
                        if (handler != null) {
                            // The analytics action depends on the enum ordinal: 0 maps to HOME, 1
                            // to WORK and anything else to ADDRESS. Reordering the AddressType
                            // constants changes this mapping and the name fallback below.
                            val ordinal: Int = addressType.ordinal
                            handler.handleBookmarkAction(
                                AnalyticsPage.FAVORITES,
                                LandadorAnalyticsAction.TAP,
                                if (ordinal != 0) (if (ordinal != 1) AnalyticsAction.ADDRESS else AnalyticsAction.WORK) else AnalyticsAction.HOME,
                                ElementType.BUTTON,
                            )
                        }
                        // A non-OTHER address with a blank id opens the address editor instead of
                        // the bottom sheet. For example, a HOME entry with a blank id goes to the
                        // editor.
                        if (addressType != AddressType.OTHER && id.isBlank()) {
                            fragment.showFavoriteAddressEditor(addressBookmark)
                        } else {
                            var name: String = addressBookmark.name
                            // A blank name falls back by ordinal: 0 uses the home string, 1 uses
                            // the work string, and any other ordinal gives an empty string.
                            if (name.isBlank()) {
                                val ordinal: Int = addressType.ordinal
                                name = if (ordinal != 0) {
                                    if (ordinal != 1) "" else fragment.getString(R.string.work)
                                } else {
                                    fragment.getString(R.string.home)
                                }
                            }
                            // An empty name from the step above falls back to the road name. For
                            // example, an OTHER address with a blank name is labelled with its
                            // roadName.
                            val label: String = if (name.isBlank()) addressBookmark.roadName else name
                            // Both actions wrap the same address in FavoriteAddressSwapAction and
                            // differ only by the last argument, 0 or 1.
                            fragment.showModalBottomSheet(
                                FavoriteSection.ADDRESSES,
                                JourneyPoint(id, 4, label),
                                onItemAction = FavoriteAddressSwapAction(fragment, addressBookmark, 0),
                                onEditAction = FavoriteAddressSwapAction(fragment, addressBookmark, 1),
                            )
                        }
                    }
                    else -> {
                    }
                }
                return Unit
            }
            9 -> {
                val position: Int = (param1 as Number).toInt()
                val forceReset: Boolean = param2 as Boolean
                val fragment: AllDisruptionsFragment = this.receiver as AllDisruptionsFragment
                val viewModel: TrafficViewModel = fragment.getViewModel()
                // The flag is set before loadDisruptions is called, so it already holds the new
                // value during that call.
                viewModel.pendingReset = forceReset
                // The network is read from the adapter at the given position. The view model's
                // currently selected network is passed alongside it.
                viewModel.loadDisruptions(
                    JourneyUtils.hasActiveInternetConnection(fragment.requireContext()),
                    fragment.networksAdapter.networks[position] as TrafficNetwork,
                    viewModel.selectedNetwork,
                )
                return Unit
            }
            10 -> {
                val tabPosition: Int = (param1 as Number).toInt()
                val page: Int = (param2 as Number).toInt()
                val fragment: AllDisruptionsFragment = this.receiver as AllDisruptionsFragment
                val network: TrafficNetwork = fragment.networksAdapter.networks[tabPosition] as TrafficNetwork
                // Only the page is named. Every other optional parameter of loadDisruptions keeps
                // its default.
                fragment.getViewModel().loadDisruptions(
                    JourneyUtils.hasActiveInternetConnection(fragment.requireContext()),
                    network,
                    page = page,
                )
                return Unit
            }
            11 -> {
                val quickFilter: QuickFilterModel = param1 as QuickFilterModel
                val filterResult: FilterResult = param2 as FilterResult
                val fragment: MapFragment = this.receiver as MapFragment
                val analyticsHandler: AnalyticsHandler? = fragment.s0
                analyticsHandler?.handle(AnalyticsScreen.MAP, LandadorAnalyticsAction.TAP, AnalyticsElement.FILTERS, ElementType.BUTTON)
                val stateViewModel: MapStateViewModel = fragment.o0()
                // Filter state is stored on the view model before any map work, so it is saved
                // even when no overlay controller exists.
                stateViewModel.quickFilter = quickFilter
                stateViewModel.physicalModeIds = filterResult.filters.map { it.id }
                val overlayController: MapOverlayController? = fragment.C0
                if (overlayController != null) {
                    val mapView: MapView2 = overlayController.map as MapView2
                    // Whether the bus mode is present decides the zoom threshold: 15 for stop
                    // points with bus, 13 for stop areas without.
                    if (fragment.o0().physicalModeIds.contains("physical_mode:Bus")) {
                        val refresh = MapRefreshAction(fragment, 1)
                        val zoom: Float = mapView.getCameraPosition().zoom
                        val zoomLevel: StopPointLevel = StopPointLevel.LEVEL_1
                        // Below the threshold, the camera animates to it and refresh is passed
                        // inside a RoadmapBindingHolder rather than called here. For example, zoom
                        // 12 animates to 15, while zoom 16 refreshes at once.
                        if (zoom < 15.0f) {
                            mapView.animateCamera(AppUtils.zoomBy(15.0f), RoadmapBindingHolder(refresh, 13))
                        } else {
                            refresh.invoke()
                        }
                    } else {
                        val refresh = MapRefreshAction(fragment, 2)
                        val zoom: Float = mapView.getCameraPosition().zoom
                        val zoomLevel: StopAreaLevel = StopAreaLevel.LEVEL_1
                        // Without bus, zoom 11 animates to 13, while zoom 13 or above refreshes
                        // immediately.
                        if (zoom < 13.0f) {
                            mapView.animateCamera(AppUtils.zoomBy(13.0f), RoadmapBindingHolder(refresh, 12))
                        } else {
                            refresh.invoke()
                        }
                    }
                }
                return Unit
            }
            12 -> {
                val quickFilter: QuickFilterModel = param1 as QuickFilterModel
                val subcategory: PoiSubcategory = param2 as PoiSubcategory
                val fragment: MapFragment = this.receiver as MapFragment
                val analyticsHandler: AnalyticsHandler? = fragment.s0
                analyticsHandler?.handle(AnalyticsScreen.MAP, LandadorAnalyticsAction.TAP, AnalyticsElement.FILTERS, ElementType.BUTTON)
                val stateViewModel: MapStateViewModel = fragment.o0()
                stateViewModel.quickFilter = quickFilter
                stateViewModel.poiTypes = subcategory.types
                val overlayController: MapOverlayController? = fragment.C0
                if (overlayController != null) {
                    // The steps run in this order: clear the clusters, reset and refresh the POI
                    // cluster manager, then update the free-floating clusters, then adjust the
                    // zoom.
                    overlayController.clearClusters()
                    val clusterManager: MarkerClusterManager = overlayController.poiClusterManager as MarkerClusterManager
                    clusterManager.reset()
                    clusterManager.refresh()
                    overlayController.updateFreeFloatingClusters()
                    val mapView: MapView2 = overlayController.map as MapView2
                    val zoom: Float = mapView.getCameraPosition().zoom
                    val zoomLevel: ZoomLevel = ZoomLevel.LEVEL_1
                    // The camera only zooms in, never out. Zoom 16 animates to 17.5, and zoom 18
                    // is left as it is. No completion callback is passed.
                    if (zoom < 17.5f) {
                        mapView.animateCamera(AppUtils.zoomBy(17.5f), null)
                    }
                }
                return Unit
            }
            else -> {
                // This branch mirrors branch 12 but stores freeFloatingTypes instead of poiTypes.
                val quickFilter: QuickFilterModel = param1 as QuickFilterModel
                val subcategory: PoiSubcategory = param2 as PoiSubcategory
                val fragment: MapFragment = this.receiver as MapFragment
                val analyticsHandler: AnalyticsHandler? = fragment.s0
                analyticsHandler?.handle(AnalyticsScreen.MAP, LandadorAnalyticsAction.TAP, AnalyticsElement.FILTERS, ElementType.BUTTON)
                val stateViewModel: MapStateViewModel = fragment.o0()
                stateViewModel.quickFilter = quickFilter
                stateViewModel.freeFloatingTypes = subcategory.types
                val overlayController: MapOverlayController? = fragment.C0
                if (overlayController != null) {
                    overlayController.clearClusters()
                    // Compared with branch 12, the roles are swapped: POI clusters are updated,
                    // and the free-floating manager is reset and refreshed.
                    overlayController.updatePoiClusters()
                    val clusterManager: MarkerClusterManager = overlayController.freeFloatingClusterManager as MarkerClusterManager
                    clusterManager.reset()
                    clusterManager.refresh()
                    val mapView: MapView2 = overlayController.map as MapView2
                    val zoom: Float = mapView.getCameraPosition().zoom
                    val zoomLevel: FreeFloatingLevel = FreeFloatingLevel.LEVEL_1
                    // The zoom-in threshold here is 14. For example, zoom 12 animates to 14.
                    if (zoom < 14.0f) {
                        mapView.animateCamera(AppUtils.zoomBy(14.0f), null)
                    }
                }
                return Unit
            }
        }
    }
}
