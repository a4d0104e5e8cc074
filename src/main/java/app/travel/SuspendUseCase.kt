/*
 * Serves five data requests through one class, each tied to a mode code fixed by the constructor
 * used. handleRequest reads that code and sends the request object to one of five suspend methods,
 * casting it to the type that method expects. Four methods read data: they turn bookmarks into one
 * entry per station and line, then fetch disruption reports for each entry. The fifth writes a
 * search result into the autocomplete history database. The repository and liveData fields hold
 * the two collaborators given at construction, so only the method matching the chosen constructor
 * can run without a failed cast.
 */
package app.travel

import app.drag.DragCallback
import bookmark.config.AnalyticsPage
import aroundme.config.FilterType
import app.favorites.Params
import app.aroundme2.ScheduleRepository
import app.aroundme2.RemoteDataSource
import app.coroutine.LocalEntityMapper
import app.coroutine.SdkDataFetcher
import app.bookmark3.ScreenParamsV2
import app.domain.SavedJourneysDomain
import app.domain.FavoriteJourneyDomain
import app.domain.FavoriteSectionDomain
import app.domain.HistoryJourneyDomain
import app.journey.config.JourneySdk
import app.coroutine2.JourneyConfig
import app.coroutine2.TileConfig
import app.network.remote.PtObjectsLoader
import app.network.remote.TriggerCache
import app.network.remote.LineMarkerMapper
import app.network.remote.LineDataFetcher
import app.params.RouteParams
import app.params.SearchResult
import bookmark.repository.BookmarkRepository
import app.bookmarks.LineEntity as BookmarkLineEntity
import app.bookmark.SectionBookmark
import domain.DisruptionDomain
import domain.FavoritePoiDomain
import app.geometry.toPointLists
import autocomplete.cache.AutoCompletionEntity
import autocomplete.cache.AutoCompletionLinesCrossRefEntity
import autocomplete.cache.LineEntity
import autocomplete.cache.StationEntity
import app.domain3.FavoritesDomain
import domain.FavoriteStationDomain as FavStationDomain
import domain.FavoriteTransportsDomain
import domain.LineDomain
import ui.transport.PoiType
import landador.io.Outcome
import schedule.model.ScheduleType
import schedule.model.SessionHolder
import com.google.android.gms.maps.model.LatLng

/**
 * type is the mode code that handleRequest switches on: 0 is saved journeys, 1 is favourites, 2 is
 * bookmarks, 3 is lines and 4 is saving an autocompletion. repository and liveData are stored as
 * Any and cast inside each method.
 */
class SuspendUseCase<PARAMS : Any?, RESULT : Any?> private constructor(val type: Int, val repository: Any, val liveData: Any) : DragCallback() {
    constructor(
        favoriteRepository: LocalEntityMapper,
        liveDataRepository: SdkDataFetcher
    ) : this(1, favoriteRepository, liveDataRepository)

    constructor(
        bookmarkRepository: ScheduleRepository,
        liveDataRepository: RemoteDataSource
    ) : this(2, bookmarkRepository, liveDataRepository)

    constructor(
        autoCompletionRepository: PtObjectsLoader,
        historyRepository: TriggerCache
    ) : this(4, autoCompletionRepository, historyRepository)

    constructor(
        bookmarkRepository: LineMarkerMapper,
        liveDataRepository: LineDataFetcher
    ) : this(3, bookmarkRepository, liveDataRepository)

    constructor(
        historyRepository: JourneyConfig,
        bookmarkRepository: TileConfig
    ) : this(0, historyRepository, bookmarkRepository)

    /**
     * The parameter named type is the request object, not the mode code. For example, an instance
     * built from a PtObjectsLoader and a TriggerCache has mode 4, so it falls through to the else
     * branch and the object must be a SearchResult, or the as cast throws ClassCastException.
     */
    override suspend fun handleRequest(
        type: Any?
    ): Outcome<RESULT> {
        return when (this.type) {
            0 -> loadCoverageSchedules() as Outcome<RESULT>
            1 -> loadFavoriteItems(type as Params) as Outcome<RESULT>
            2 -> loadBookmarkItems(type as ScreenParamsV2) as Outcome<RESULT>
            3 -> loadLines(type as RouteParams) as Outcome<RESULT>
            else -> saveAutoCompletion(type as SearchResult) as Outcome<RESULT>
        }
    }

    /**
     * params is not read here. The result combines flattened station entries, their disruptions
     * and local points of interest.
     */
    suspend fun loadFavoriteItems(params: Params): Outcome<FavoriteTransportsDomain> {
        val travelBookmarks = BookmarkRepository.getTravelBookmarks()
        // Yields one FavStationDomain per line of each bookmark. A bookmarked station with three
        // lines gives three entries that share its coordinates, name and stopAreaId.
        val stations = travelBookmarks.flatMap { bookmark ->
            val station = bookmark.stationEntity
            bookmark.lines.map { line -> line as BookmarkLineEntity
                FavStationDomain(
                    LatLng(station.lat, station.lon),
                    LineDomain(
                        code = line.code,
                        commercialModeName = line.commercialModeName,
                        color = line.color,
                        textColor = line.textColor,
                        id = line.id,
                        networkName = line.networkName,
                        networkId = line.networkId,
                        commercialModeId = line.commercialModeId,
                        physicalModeId = line.physicalMode
                    ),
                    station.name,
                    station.stopAreaId
                )
            }
        }
        // Runs one report fetch per station and line entry, so a station with two lines is queried
        // twice. A failed fetch adds an empty list for that entry rather than aborting the whole
        // load.
        val disruptions = stations.toList().flatMap {
            val reports = (liveData as SdkDataFetcher).fetchLineReports(it.line.id, it.stopAreaId,
                AnalyticsPage.FAVORITES)
            if (!reports.isFailure()) reports.value as List<DisruptionDomain> else listOf()
        }
        val bookmarksEntities = (repository as LocalEntityMapper).loadLocalItems()
        // Keeps every local point of interest except those typed PoiType.OTHER, copied into a new
        // ArrayList.
        val pois = ArrayList((bookmarksEntities.value as List<FavoritePoiDomain>).filter { it.type != PoiType.OTHER })
        return Outcome(null, FavoriteTransportsDomain(stations, disruptions, pois))
    }

    /**
     * Does the same flattening as loadFavoriteItems, but with the stations returned by the
     * ScheduleRepository client and the app.domain2 types. Reports are requested with
     * FilterType.MAP.
     */
    suspend fun loadBookmarkItems(params: ScreenParamsV2): Outcome<app.domain2.FavoriteStationDisruptionsDomain> {
        val travelBookmarks = (repository as ScheduleRepository).client.fetchStations()

        val stations = mutableListOf<app.domain2.FavoriteStationDomain>()
        travelBookmarks.forEach { stop ->

            stop.lines.forEach { line ->
                stations.add(
                    app.domain2.FavoriteStationDomain(
                        stop.coords,
                        app.domain2.LineDomain(
                            closingTime = null,
                            code = line.code,
                            color = line.color,
                            textColor = line.textColor,
                            commercialModeId = line.commercialModeId,
                            id = line.id,
                            linePath = emptyList(),
                            networkId = line.networkId,
                            networkName = line.networkName,
                            openingTime = null,
                            commercialModeName = line.commercialModeName,
                            physicalModeId = line.physicalMode
                        ), stop.name, stop.stopAreaId
                    )
                )
            }

        }


        val toList = stations.toList().flatMap {
            val reports =
                (liveData as RemoteDataSource).fetchLineReports(
                    it.line.id,
                    it.stopAreaId,
                    FilterType.MAP
                )
            // A failed report fetch gives no disruptions for that entry. The other entries still
            // keep theirs.
            if (!reports.isFailure()) reports.value as List<app.domain2.DisruptionDomain> else listOf()
        }
        return Outcome(
            null,
            app.domain2.FavoriteStationDisruptionsDomain(
                stations,
                toList
            )
        )
    }

    /**
     * Returns the journey history together with favourite journeys. Unlike the other loaders, this
     * one reports through Outcome.success.
     */
    suspend fun loadCoverageSchedules(): Outcome<SavedJourneysDomain> {
        val myPreference = JourneySdk.getInstance()
        val mySettings = myPreference.configuration

        // Loads the history of the repository's own coverage, ordered with the highest uid first,
        // and copies only the ids and labels.
        val historyJourney: List<HistoryJourneyDomain> =
            (repository as JourneyConfig).database.journeyDao.getHistory((repository).coverage)
                .sortedByDescending { it.uid }
                .map {
                    HistoryJourneyDomain(
                        it.fromId,
                        it.fromLabel,
                        it.historyId,
                        it.toId,
                        it.toLabel
                    )
                }

        // Favourite journeys are fetched only when both bike stations and cycling are enabled in
        // the SDK configuration. If either is off, the result holds an empty list and
        // fetchJourneys is never called.
        val favoriteJourney: List<FavoriteJourneyDomain> =
            if (mySettings.isBikeStationEnabled() && mySettings.isCyclingEnabled()) {
                val favoriteJourneys = (liveData as TileConfig).config.fetchJourneys()
                favoriteJourneys.map { jour ->

                    val sections = jour.sections.map { section -> section as SectionBookmark

                        FavoriteSectionDomain(
                            duration = section.duration,
                            code = section.code,
                            color = section.color,
                            commercialMode = section.commercialMode,
                            lineId = section.lineId,
                            mode = section.mode,
                            textColor = section.textColor,
                            type = section.type
                        )
                    }
                    FavoriteJourneyDomain(
                        fromLabel = jour.fromLabel,
                        fromId = jour.fromId,
                        toLabel = jour.toLabel,
                        toId = jour.toId,
                        travelId = jour.travelId,
                        sections = ArrayList(sections),
                        isBikeSpecific = jour.isBikeSpecific
                    )
                }
            } else {
                listOf()
            }
        return Outcome.success(SavedJourneysDomain(historyJourney, favoriteJourney))
    }

    /**
     * The stations come ready-built from getLineMarkers().value. Their disruptions are fetched one
     * entry at a time with ScheduleType.LINES, and failed fetches are dropped as empty lists.
     */
    suspend fun loadLines(params: RouteParams): Outcome<FavoritesDomain> {
        val markers = (repository as LineMarkerMapper).getLineMarkers()
        val stations = markers.value
        val toList = stations.toList().flatMap {
            val reports =
                (liveData as LineDataFetcher).fetchLineReports(
                    it.line.id,
                    it.stopAreaId,
                    ScheduleType.LINES
                )
            if (!reports.isFailure()) reports.value else listOf()
        }
        return Outcome(null, FavoritesDomain(stations, toList))
    }

    /**
     * Stores a search result in the per-coverage autocomplete history. It writes only the lines
     * and the station that are not stored yet, and it adds an autocompletion row only if at least
     * one of them is new.
     */
    suspend fun saveAutoCompletion(result: SearchResult): Outcome<Unit> {
        val historyRepository = liveData as TriggerCache
        val databaseId = result.databaseId
        val type = result.type
        val shapesByLine = (repository as PtObjectsLoader).shapesByLine
        // Pairs each line with its shape points. A line id missing from shapesByLine, or a null
        // lines list, gives an empty list instead of an error.
        val stations = result.lines.orEmpty().map {
            Pair(it, shapesByLine[it.id]?.toPointLists() ?: listOf())
        }
        val station = result.station

        val database = historyRepository.database
        val triggeredCoverages = historyRepository.triggerNames
        val coverage = historyRepository.cityCode
        // The trigger is created once per coverage, and its name is the coverage code. The
        // coverage is added to triggerNames only after execSQL returns, so a failed execSQL leaves
        // it unrecorded. For example, with maxHistory set to 20, the 21st insert in a coverage
        // fires the deletion.
        if (!triggeredCoverages.contains(coverage)) {
            val historySize = SessionHolder.instance.config.features.maxHistory
            // Drops the oldest entry of this coverage once it holds more than historySize entries.
            val trigger = "CREATE TRIGGER `$coverage` AFTER INSERT ON autocomplete_history WHEN (SELECT count(auto_completion_entity_id) FROM autocomplete_history WHERE coverage = '$coverage') > $historySize BEGIN DELETE FROM autocomplete_history WHERE auto_completion_entity_id IN (SELECT MIN(auto_completion_entity_id) FROM autocomplete_history WHERE coverage LIKE '$coverage');END"
            database.openHelper.writableDatabase.execSQL(trigger)
            triggeredCoverages.add(coverage)
        }

        val dao = database.getScheduleDao()
        // A line counts as new when no cross reference exists for the stored line with that id. If
        // the line is not stored at all, the lookup is done with an empty id.
        val newLines = stations.filter {
            val lineId = dao.getLine(coverage, it.first.id)?.id ?: ""
            dao.getCrossRef(lineId) == null
        }
        // A null station turns into an empty id, so isNewStation depends only on the lookup. The
        // later writes check for null separately.
        val stationId = station?.id ?: ""
        val isNewStation = dao.getStation(coverage, stationId) == null

        // No autocompletion row is inserted when every line already has a cross reference and the
        // station is either stored or absent. For example, a result with two lines where one is
        // new gets one row, one cross reference and one line.
        val autoCompletionId: Int? = if (newLines.isEmpty() && (!isNewStation || station == null)) {
            null
        } else {
            // The stored type is the lower-case enum name, and the insert's returned row id
            // becomes the key for the cross references and the station.
            dao.insertAutoCompletion(AutoCompletionEntity(databaseId, coverage, type.name.lowercase())).toInt()
        }

        if (newLines.isNotEmpty()) {
            for (pair in newLines) {
                val line = pair.first
                dao.insertCrossRef(AutoCompletionLinesCrossRefEntity(autoCompletionId!!, line.id))
                // The opening and closing times are saved as -1L. The path comes from the shape
                // points found earlier.
                dao.insertLine(
                    LineEntity(
                        uid = null,
                        id = line.id,
                        closingTime = -1L,
                        code = line.code,
                        name = line.name,
                        color = line.color,
                        textColor = line.textColor,
                        coverage = coverage,
                        networkName = line.network.name,
                        commercialModeId = line.commercialModeId,
                        commercialModeName = line.commercialModeName,
                        openingTime = -1L,
                        pathCoords = pair.second,
                        networkId = line.network.id,
                        physicalMode = line.physicalModeId
                    )
                )
            }
        }

        if (station != null && isNewStation) {
            dao.insertStation(
                StationEntity(
                    uid = null,
                    autoCompletionId = autoCompletionId!!,
                    id = station.id,
                    coverage = coverage,
                    coord = station.coord,
                    city = station.city,
                    name = station.name,
                    region = station.region
                )
            )
        }
        return Outcome(null, Unit)
    }
}
