/*
 * PlacesLoader runs one of two place searches, and which one depends on the constructor that built
 * it; handleRequest dispatches on the stored mode. When the search text is empty, both paths read
 * saved history rows from a Room DAO. Otherwise they query a remote searcher. The journey path
 * adds favourite addresses and POIs when the configuration allows it. The around-me path sorts
 * results by kind and marks each stop-area line as bookmarked or not. The three repository fields
 * hold different types in each mode and each method casts them, so a method only works on an
 * instance built for its mode.
 */
package app.travel

import landador.io.Outcome
import app.aroundme2.AroundMePlacesFetcher
import app.aroundme2.AutocompleteTriggers
import app.aroundme2.ScheduleRepository
import app.aroundme.mapper.StopDomainMapper
import app.aroundme.AutoCompletionWithLines
import app.alerts2.RoomActionFunction
import app.bookmark3.SearchParams
import androidx.room.util.performBlocking
import app.drag.DragCallback
import app.coroutine2.TileConfig
import app.coroutine2.JourneyConfig
import app.coroutine2.PlacesSearcher
import app.domain.AutoCompletionDomain
import app.domain.AutoCompletionItemDomain
import app.domain.FavoriteAddressDomain
import app.domain.FavoritePoiDomain
import app.domain.LineDomain
import app.domain2.AddressDomain
import app.domain2.PoiDomain
import app.domain2.AutoCompletionDomain as SearchResultDomain
import app.domain2.StopAreaDomain
import app.domain2.StopPointDomain
import app.journey.config.AnalyticsScreen
import app.journey.config.JourneySdk
import app.poi.BikeStationStatus
import app.poi.FilterCallback
import journey.request.JourneyRequest
import aroundme.config.AroundMeSession
import com.google.android.gms.maps.model.LatLng

class PlacesLoader : DragCallback {
    // 0: journey auto-completion, 1: around-me place search
    val mode: Int
    /**
     * Typed Any because each constructor stores a different class here: PlacesSearcher in mode 0
     * and AroundMePlacesFetcher in mode 1.
     */
    val autoCompletionRepository: Any
    /**
     * Holds JourneyConfig in mode 0 (history) but ScheduleRepository in mode 1 (bookmarks), so its
     * meaning depends on mode.
     */
    val historyOrBookmarkRepository: Any
    /**
     * Holds TileConfig in mode 0 (bookmarks) but AutocompleteTriggers in mode 1 (history), the
     * reverse of the field above.
     */
    val bookmarkOrHistoryRepository: Any

    /**
     * Around-me setup: the fetcher serves typed queries, AutocompleteTriggers supplies history for
     * empty queries, and ScheduleRepository answers per-line bookmark lookups.
     */
    constructor(
        autoCompletionRepository: AroundMePlacesFetcher,
        bookmarkRepository: ScheduleRepository,
        historyRepository: AutocompleteTriggers
    ) : super() {
        mode = 1
        this.autoCompletionRepository = autoCompletionRepository
        this.historyOrBookmarkRepository = bookmarkRepository
        this.bookmarkOrHistoryRepository = historyRepository
    }

    /**
     * Journey setup: the searcher serves typed queries, JourneyConfig supplies history for empty
     * queries, and TileConfig supplies favourite addresses and POIs.
     */
    constructor(
        autoCompletionRepository: PlacesSearcher,
        historyRepository: JourneyConfig,
        bookmarkRepository: TileConfig
    ) : super() {
        mode = 0
        this.autoCompletionRepository = autoCompletionRepository
        this.historyOrBookmarkRepository = historyRepository
        this.bookmarkOrHistoryRepository = bookmarkRepository
    }

    /**
     * Builds the journey auto-completion result: places from history or the searcher, plus
     * optional favourites, always wrapped in a successful Outcome.
     */
    suspend fun searchAutoCompletions(r: SearchParams): Any {
        // This cast runs before anything else, so calling this method on a mode 1 instance throws
        // ClassCastException at once.
        val bookmarkRepository = bookmarkOrHistoryRepository as TileConfig
        val autoCompletions: List<AutoCompletionItemDomain>
        // Empty text shows history instead of querying the searcher.
        if (r.search.length == 0) {
            val historyRepository = historyOrBookmarkRepository as JourneyConfig
            val dao = historyRepository.database.journeyDao
            val coverage = historyRepository.coverage
            @Suppress("UNCHECKED_CAST")
            val rows = (performBlocking(dao.database, true, false, RoomActionFunction(28, coverage, dao)) as List<app.autocompletion.AutoCompletionWithLines>).sortedBy { it.autoCompletion.name }
            val items = ArrayList<AutoCompletionItemDomain>()
            for (line in rows) {
                val autoCompletion = line.autoCompletion
                // Rows whose type is none of the four known strings map to null and are skipped
                // below.
                val type: JourneyRequest? = when (autoCompletion.type) {
                    "address" -> JourneyRequest.ADDRESS
                    "poi" -> JourneyRequest.POI
                    "stop_area" -> JourneyRequest.STOP_AREA
                    "stop_point" -> JourneyRequest.STOP_POINT
                    else -> null
                }
                val item: AutoCompletionItemDomain?
                if (type == null) {
                    item = null
                } else {
                    val lat = autoCompletion.lat
                    val lon = autoCompletion.lon
                    // A position is set only when both coordinates are present; if either is
                    // missing, the item keeps a null LatLng rather than being dropped.
                    val latLng: LatLng? =
                        if (lat != null && lon != null) {
                            LatLng(lat, lon)
                        } else {
                            null
                        }
                    val lines = ArrayList<LineDomain>()
                    for (autoCompletionLine in line.lines) {
                        lines.add(
                            LineDomain(
                                autoCompletionLine.code,
                                autoCompletionLine.color,
                                autoCompletionLine.commercialMode,
                                autoCompletionLine.id,
                                autoCompletionLine.physicalMode,
                                autoCompletionLine.textColor
                            )
                        )
                    }
                    item = AutoCompletionItemDomain(
                        autoCompletion.address,
                        latLng,
                        -1,
                        autoCompletion.id,
                        lines, autoCompletion.name,
                        autoCompletion.osmRegionId,
                        type
                    )
                }
                if (item != null) {
                    items.add(item)
                }
            }
            autoCompletions = items
        } else {
            val searcher = autoCompletionRepository as PlacesSearcher
            val outcome = searcher.searchPlaces(r.search, r.position, AnalyticsScreen.AUTO_COMPLETION)
            // A failed search is turned into an empty list, so the error is not passed on and
            // favourites are still returned.
            autoCompletions = if (outcome.isFailure()) emptyList() else outcome.value
        }
        var favorites: List<FavoriteAddressDomain> = emptyList()
        var history: List<FavoritePoiDomain> = emptyList()
        val config = JourneySdk.getInstance().configuration
        // Favourites are filled only when bike stations are enabled and the bookmark display
        // setting for auto-completion is true; otherwise both lists stay empty.
        if (config.isBikeStationEnabled()) {
            val enabled = config.features.bookmarkMode?.display?.autocompletion ?: false
            if (enabled) {
                var sortedBookmarks = bookmarkRepository.config.fetchAddresses()
                // Each flag is 0 or 1, so several bookmarks of type home still add only one to the
                // limit.
                val hasHome = if (sortedBookmarks.any { it.type == "home" }) 1 else 0
                val hasWork = if (sortedBookmarks.any { it.type == "work" }) 1 else 0
                // A limit of zero or less means no limit. For example, with a limit of 3 and
                // both home and work present, the first 5 bookmarks are kept.
                val limit = config.features.maxFavoriteAddresses
                if (limit > 0) {
                    // home and work bookmarks do not count toward the limit
                    sortedBookmarks = sortedBookmarks.take(limit + hasHome + hasWork)
                }
                favorites = sortedBookmarks.map { bookmark ->
                    FavoriteAddressDomain(
                        bookmark.id,
                        bookmark.name,
                        bookmark.houseNumber,
                        bookmark.roadName,
                        bookmark.postalCode,
                        bookmark.city,
                        bookmark.type
                    )
                }
                // A limit of zero or less returns every favourite place; otherwise only the first
                // limit are kept.
                val historyLimit = config.features.maxFavoritePois
                val stations =
                    if (historyLimit > 0) {
                        bookmarkRepository.config.fetchPois().take(historyLimit)
                    } else {
                        bookmarkRepository.config.fetchPois()
                    }
                // Each favourite POI carries an embedded address built with an empty name and an
                // empty type.
                history = stations.map { station ->
                    val address = FavoriteAddressDomain(
                        station.addressId,
                        "",
                        station.houseNumber,
                        station.roadName,
                        station.postalCode,
                        station.city,
                        ""
                    )
                    FavoritePoiDomain(
                        address,
                        station.id,
                        station.name,
                        station.providerId,
                        station.typeId
                    )
                }
            }
        }
        // The error slot is always null here; failures never surface from this method.
        return Outcome(null, AutoCompletionDomain(autoCompletions, favorites, history))
    }

    /**
     * Builds the around-me place list: history or remote results, sorted for remote queries and
     * optionally annotated with bookmark state.
     */
    suspend fun searchPlaces(e: SearchParams): Any {
        val bookmarkRepository = historyOrBookmarkRepository as ScheduleRepository
        val places: Outcome<*>
        // An empty query reads saved search history through the search DAO.
        if (e.search.length == 0) {
            val historyRepository = bookmarkOrHistoryRepository as AutocompleteTriggers
            val dao = historyRepository.database.searchDao
            val coverage = historyRepository.coverage
            @Suppress("UNCHECKED_CAST")
            val rows = performBlocking(dao.database, true, false, RoomActionFunction(6, coverage, dao)) as List<AutoCompletionWithLines>
            val results = ArrayList<SearchResultDomain>()
            for (row in rows) {
                val place = row.autoCompletion
                val type = place.type
                val longitude = place.lon
                val latitude = place.lat
                var address: AddressDomain? = null
                var poi: PoiDomain? = null
                var stopArea: StopAreaDomain? = null
                var stopPoint: StopPointDomain? = null
                // Exactly one of the four slots is filled per row, chosen by type. Any other type
                // leaves all four null and the row is skipped.
                if (type == "address") {
                    address = AddressDomain(
                        place.addressCity, LatLng(latitude, longitude), place.id, place.addressHouseNumber,
                        place.addressLabel, place.addressName, place.addressPostalCode
                    )
                } else if (type == "poi") {
                    // Only BSS and CAR_PARK are recognised; every other value, including null,
                    // becomes OTHER.
                    val poiType = when (place.poiType) {
                        "BSS" -> FilterCallback.BSS
                        "CAR_PARK" -> FilterCallback.CAR_PARK
                        else -> FilterCallback.OTHER
                    }
                    poi = PoiDomain(
                        AddressDomain(
                            place.addressCity, LatLng(latitude, longitude), place.id, place.addressHouseNumber,
                            place.addressLabel, place.addressName, place.addressPostalCode
                        ),
                        null,
                        LatLng(latitude, longitude),
                        place.id,
                        place.poiName,
                        place.poiProviderId,
                        BikeStationStatus.UNKNOWN,
                        poiType,
                        place.poiTypeId
                    )
                } else if (type == "stop_area") {
                    // The empty string is passed as the stop area id argument, whereas stop points
                    // pass stationStopAreaId below.
                    stopArea = StopDomainMapper.toStopAreaDomain(row, "")
                } else if (type == "stop_point") {
                    stopPoint = StopPointDomain(
                        LatLng(latitude, longitude),
                        place.id,
                        place.stationLabel,
                        place.stationName,
                        StopDomainMapper.toLineDomains(row.lines),
                        StopDomainMapper.toStopAreaDomain(row, place.stationStopAreaId)
                    )
                }
                if (address != null || poi != null || stopArea != null || stopPoint != null) {
                    results.add(SearchResultDomain(address, poi, stopArea, stopPoint))
                }
            }
            places = Outcome(null, results)
        } else {
            val searcher = autoCompletionRepository as AroundMePlacesFetcher
            places = searcher.fetchAroundMePlaces(e.search, e.position, e.screen)
        }
        // Only the remote path can fail, since the history path always wraps its results as a
        // success.
        if (places.isFailure()) {
            return Outcome(places.error(), null)
        }
        val list: List<SearchResultDomain> =
            if (e.search.length == 0) {
                places.value as List<SearchResultDomain>
            } else {
                (places.value as Iterable<SearchResultDomain>).sortedBy {
                    if (it.stopArea != null) 0 else if (it.stopPoint != null) 1 else 2
                }
            }
        // Without this session flag, results are returned without bookmark annotations.
        if (!AroundMeSession.getInstance().config.isEnabledFlag()) {
            return Outcome(null, list)
        }
        // mark each line of the stop areas with whether it is bookmarked
        for (result in list.filter { it.stopArea != null }) {
            val stopArea = result.stopArea as StopAreaDomain
            // Pairs each line with true when load finds a bookmark for this stop area and line.
            // That costs one repository call per line, and pairs are appended to whatever the list
            // already holds.
            stopArea.bookmarks.addAll(
                stopArea.lines.map { line ->
                    Pair(line, bookmarkRepository.load(stopArea.id, line.id).value != null)
                }
            )
        }
        // same for the stop areas of the stop points
        for (result in list.filter { it.stopPoint != null }) {
            // A stop point's bookmarks are recorded on its parent stop area, keyed by that stop
            // area's id.
            val stopPoint = result.stopPoint as StopPointDomain
            val stopArea = stopPoint.stopArea
            stopArea.bookmarks.addAll(
                stopArea.lines.map { line ->
                    Pair(line, bookmarkRepository.load(stopPoint.stopArea.id, line.id).value != null)
                }
            )
        }
        return Outcome(null, list)
    }

    /**
     * Mode 0 runs auto-completion and any other value runs the place search. Both cast the request
     * to SearchParams, so a null or different request throws.
     */
    override suspend fun handleRequest(o: Any?): Any {
        return when (mode) {
            0 -> searchAutoCompletions(o as SearchParams)
            else -> searchPlaces(o as SearchParams)
        }
    }
}
