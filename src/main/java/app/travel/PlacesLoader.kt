package app.travel

import landador.io.Outcome
import app.aroundme2.AroundMePlacesFetcher
import app.aroundme2.AutocompleteTriggers
import app.aroundme2.ScheduleRepository
import app.aroundme.mapper.StopDomainMapper
import app.aroundme.search.PlaceSearchParams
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
import app.domain2.SearchResultDomain
import app.domain2.StopAreaDomain
import app.domain2.StopPointDomain
import app.journey.config.AnalyticsScreen
import app.journey.config.JourneySdk
import app.poi.BikeStationStatus
import app.poi.PoiType
import app.request.RequestType
import app.sdk.AroundMeSdk
import app.sdk.SearchSource
import com.google.android.gms.maps.model.LatLng

/**
 * Serves two search flows chosen by the constructor used. Mode 0 (journey auto-completion) and
 * mode 1 (around-me place search) store different repository types in the same untyped fields.
 */
class PlacesLoader : DragCallback {
    // 0: journey auto-completion, 1: around-me place search
    val mode: Int
    val autoCompletionRepository: Any
    /**
     * In mode 0 this holds the history repository and in mode 1 the bookmark repository. The next
     * field holds the other one, so each search method casts them the opposite way round.
     */
    val historyOrBookmarkRepository: Any
    val bookmarkOrHistoryRepository: Any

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
     * Only valid for an instance built with the mode 0 constructor; the casts below throw
     * ClassCastException otherwise.
     */
    suspend fun searchAutoCompletions(r: SearchParams): Any {
        val bookmarkRepository = bookmarkOrHistoryRepository as TileConfig
        val autoCompletions: List<AutoCompletionItemDomain?>?
        if (r.search.length == 0) {
            val historyRepository = historyOrBookmarkRepository as JourneyConfig
            val dao = historyRepository.database.autoCompletionDao()
            val coverage = historyRepository.coverage
            val rows = dao.getAll(coverage).sortedBy { it.autoCompletion.label }
            val items = ArrayList<AutoCompletionItemDomain>()
            for (line in rows) {
                val autoCompletion = line.autoCompletion
                // Rows with an unrecognised type map to null and are dropped below rather than
                // failing the whole list.
                val type: RequestType? = when (autoCompletion.type) {
                    "address" -> RequestType.ADDRESS
                    "poi" -> RequestType.POI
                    "stop_area" -> RequestType.STOP_AREA
                    "stop_point" -> RequestType.STOP_POINT
                    else -> null
                }
                val item: AutoCompletionItemDomain?
                if (type == null) {
                    item = null
                } else {
                    val lat = autoCompletion.lat
                    val lon = autoCompletion.lon
                    // A position is set only when both coordinates are stored; a half-filled pair
                    // gives no position.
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
                        lines, autoCompletion.label,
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
            val outcome: Outcome = searcher.searchPlaces(r.search, r.position, AnalyticsScreen.AUTO_COMPLETION)
            // A search failure becomes an empty list, so this method always returns a success
            // Outcome and never a failure.
            autoCompletions = if (outcome.hasFailure()) emptyList() else outcome.success as List<AutoCompletionItemDomain?>?
        }
        var favorites: List<FavoriteAddressDomain> = emptyList()
        var history: List<FavoritePoiDomain> = emptyList()
        val config = JourneySdk.getInstance().getConfig()
        // Bookmarks and bike stations are added only when both flags are on; otherwise both lists
        // stay empty.
        if (config.isBikeStationEnabled()) {
            val enabled = config.features.bookmark?.display?.autocompletion ?: false
            if (enabled) {
                var sortedBookmarks = bookmarkRepository.dao.getBookmarks().sortedWith(compareBy { it.rank })
                val hasHome = if (sortedBookmarks.any { it.type == "home" }) 1 else 0
                val hasWork = if (sortedBookmarks.any { it.type == "work" }) 1 else 0
                // A height of zero or less means no limit. For example, with a height of 3 and
                // both home and work present, the first 5 bookmarks by rank are kept.
                val limit = bookmarkRepository.height
                if (limit > 0) {
                    // home and work bookmarks do not count toward the limit
                    sortedBookmarks = sortedBookmarks.take(limit + hasHome + hasWork)
                }
                favorites = sortedBookmarks.map { bookmark ->
                    FavoriteAddressDomain(
                        bookmark.rank,
                        bookmark.id,
                        bookmark.name,
                        bookmark.address,
                        bookmark.coordinates,
                        bookmark.label,
                        bookmark.type
                    )
                }
                val dao = bookmarkRepository.dao
                // A width of zero or less returns every bike station; otherwise only the first
                // width are kept.
                val historyLimit = bookmarkRepository.width
                val stations =
                    if (historyLimit > 0) {
                        dao.getBikeStations().take(historyLimit)
                    } else {
                        dao.getBikeStations()
                    }
                history = stations.map { station ->
                    val address = FavoriteAddressDomain(
                        station.rank,
                        station.placeId,
                        "",
                        station.address,
                        station.coordinates,
                        station.label,
                        ""
                    )
                    FavoritePoiDomain(
                        address,
                        station.id,
                        station.name,
                        station.status,
                        station.network
                    )
                }
            }
        }
        return Outcome(null, AutoCompletionDomain(autoCompletions, favorites, history))
    }

    /**
     * Only valid for an instance built with the mode 1 constructor, because of the casts below.
     */
    suspend fun searchPlaces(e: PlaceSearchParams): Any {
        val bookmarkRepository = historyOrBookmarkRepository as ScheduleRepository
        val places: Outcome
        // Empty query: rebuild results from stored history. A row whose type matches no branch
        // produces no result.
        if (e.query.length == 0) {
            val historyRepository = bookmarkOrHistoryRepository as AutocompleteTriggers
            val dao = historyRepository.database.historyPlaceDao()
            val coverage = historyRepository.coverage
            val rows = dao.getAll(coverage)
            val results = ArrayList<SearchResultDomain>()
            for (row in rows) {
                val place = row.place
                val type = place.type
                val longitude = place.longitude
                val latitude = place.latitude
                var address: AddressDomain? = null
                var poi: PoiDomain? = null
                var stopArea: StopAreaDomain? = null
                var stopPoint: StopPointDomain? = null
                if (type == "address") {
                    address = AddressDomain(
                        place.name, LatLng(latitude, longitude), place.label, place.id,
                        place.houseNumber, place.city, place.zipCode
                    )
                } else if (type == "poi") {
                    // Any category other than the two known ones maps to OTHER instead of being
                    // rejected.
                    val poiType = when (place.poiCategory) {
                        "BSS" -> PoiType.BSS
                        "CAR_PARK" -> PoiType.CAR_PARK
                        else -> PoiType.OTHER
                    }
                    poi = PoiDomain(
                        AddressDomain(
                            place.name, LatLng(latitude, longitude), place.label, place.id,
                            place.houseNumber, place.city, place.zipCode
                        ),
                        null,
                        LatLng(latitude, longitude),
                        place.id,
                        place.poiTypeId,
                        place.poiTypeName,
                        BikeStationStatus.UNKNOWN,
                        poiType,
                        place.poiNetwork
                    )
                } else if (type == "stop_area") {
                    stopArea = StopDomainMapper.toStopAreaDomain(row, "")
                } else if (type == "stop_point") {
                    stopPoint = StopPointDomain(
                        LatLng(latitude, longitude),
                        place.id,
                        place.stopPointName,
                        place.stopPointLabel,
                        StopDomainMapper.toLineDomains(row.lines),
                        StopDomainMapper.toStopAreaDomain(row, place.stopAreaId)
                    )
                }
                if (address != null || poi != null || stopArea != null || stopPoint != null) {
                    results.add(SearchResultDomain(address, poi, stopArea, stopPoint))
                }
            }
            places = Outcome(null, results)
        } else {
            val searcher = autoCompletionRepository as AroundMePlacesFetcher
            places = searcher.searchPlaces(e.query, e.position, SearchSource.SEARCH)
        }
        // Only the remote search can fail here; the history branch always builds a success.
        if (places.hasFailure()) {
            return Outcome(places.failure(), null)
        }
        val list: List<SearchResultDomain> =
            if (e.query.length == 0) {
                places.success as List<SearchResultDomain>
            } else {
                (places.success as Iterable<SearchResultDomain>).sortedBy {
                    if (it.stopArea != null) 0 else if (it.stopPoint != null) 1 else 2
                }
            }
        // With bookmarks disabled, the lines are left unmarked.
        if (!AroundMeSdk.getInstance().getConfig().isBookmarkEnabled()) {
            return Outcome(null, list)
        }
        // mark each line of the stop areas with whether it is bookmarked
        for (result in list.filter { it.stopArea != null }) {
            val stopArea = result.stopArea as StopAreaDomain
            // This mutates the stop area inside the returned result in place. It makes one
            // bookmark lookup per line.
            stopArea.bookmarkedLines.addAll(
                stopArea.lines.map { line ->
                    Pair(line, bookmarkRepository.getLineBookmark(stopArea.id, line.id).success != null)
                }
            )
        }
        // same for the stop areas of the stop points
        for (result in list.filter { it.stopPoint != null }) {
            val stopPoint = result.stopPoint as StopPointDomain
            // Marks the lines of the stop point's parent stop area, keyed by that area's id.
            val stopArea = stopPoint.stopArea
            stopArea.bookmarkedLines.addAll(
                stopArea.lines.map { line ->
                    Pair(line, bookmarkRepository.getLineBookmark(stopPoint.stopArea.id, line.id).success != null)
                }
            )
        }
        return Outcome(null, list)
    }

    /**
     * The request type must match the mode set by the constructor, or the cast throws.
     */
    override suspend fun handleRequest(o: Any): Any {
        return when (mode) {
            0 -> searchAutoCompletions(o as SearchParams)
            else -> searchPlaces(o as PlaceSearchParams)
        }
    }
}
