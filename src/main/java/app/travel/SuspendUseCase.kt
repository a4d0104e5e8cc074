package app.travel

import app.drag.DragCallback
import bookmark.config.AnalyticsPage
import aroundme.config.AnalyticsScreen
import app.travel.Params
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
import app.storage.FavoriteStationStore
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
 * Picks one of five loaders by the constructor used. repository and liveData are stored as Any and
 * cast back inside that loader, so each pair only works with the tag its constructor sets.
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
     * The argument is cast to the params class of the selected loader, and any other class throws
     * ClassCastException. Tag 0 ignores the argument.
     */
    override suspend fun handleRequest(
        type: Any?
    ): Outcome<RESULT> {
        // Dispatches on the constructor tag, not on the parameter named type. Tag 4 is handled by
        // the else branch.
        return when (this.type) {
            0 -> loadCoverageSchedules() as Outcome<RESULT>
            1 -> loadFavoriteItems(type as Params) as Outcome<RESULT>
            2 -> loadBookmarkItems(type as ScreenParamsV2) as Outcome<RESULT>
            3 -> loadLines(type as RouteParams) as Outcome<RESULT>
            else -> saveAutoCompletion(type as SearchResult) as Outcome<RESULT>
        }
    }

    suspend fun loadFavoriteItems(params: Params): Outcome<FavoriteTransportsDomain> {
        val travelBookmarks = FavoriteStationStore.getStationsWithLines()
        // Yields one entry per station and line pair. A station with two lines appears twice, and
        // a station with no lines does not appear.
        val stations = travelBookmarks.flatMap { bookmark ->
            val station = bookmark.station
            bookmark.lines.map { line ->
                FavStationDomain(
                    LatLng(station.latitude, station.longitude),
                    LineDomain(
                        line.code,
                        line.name,
                        line.color,
                        line.textColor,
                        line.id,
                        line.network,
                        line.networkId,
                        line.commercialMode,
                        line.physicalMode
                    ),
                    station.name,
                    station.stopAreaId
                )
            }
        }
        // One report request per pair. A failed request adds no disruptions instead of failing the
        // whole result.
        val disruptions = stations.toList().flatMap {
            val reports = (liveData as SdkDataFetcher).fetchLineReports(it.line.lineId, it.stopAreaId,
                AnalyticsPage.FAVORITES)
            if (!reports.isFailure()) reports.value else listOf()
        }
        val bookmarksEntities = (repository as LocalEntityMapper).loadLocalItems()
        // Points of interest of type OTHER are left out.
        val pois = bookmarksEntities.value.filter { it.type != PoiType.OTHER }
        return Outcome(null, FavoriteTransportsDomain(stations, disruptions, pois))
    }

    suspend fun loadBookmarkItems(params: ScreenParamsV2): Outcome<app.domain2.FavoriteStationDisruptionsDomain> {
        val travelBookmarks = (repository as ScheduleRepository).bookmarkDao.getStationsWithLines()

        val stations = mutableListOf<app.domain2.FavoriteStationDomain>()
        travelBookmarks.forEach { stop ->

            stop.lines.forEach { line ->
                stations.add(
                    app.domain2.FavoriteStationDomain(
                        stop.coord,
                        app.domain2.LineDomain(
                            null,
                            line.code,
                            line.color,
                            line.textColor,
                            line.commercialModeId,
                            line.id,
                            emptyList(),
                            line.networkId,
                            line.network,
                            null,
                            line.commercialMode,
                            line.physicalMode
                        ), stop.name, stop.stopAreaId
                    )
                )
            }

        }


        // Same per-pair fetch as the favorites. A failure gives an empty list for that pair only.
        val toList = stations.toList().flatMap {
            val reports =
                (liveData as RemoteDataSource).fetchLineReports(
                    it.line.id,
                    it.stopAreaId,
                    AnalyticsScreen.MAP
                )
            if (!reports.isFailure()) reports.value else listOf()
        }
        return Outcome(
            null,
            app.domain2.FavoriteStationDisruptionsDomain(
                stations,
                toList
            )
        )
    }

    suspend fun loadCoverageSchedules(): Outcome<SavedJourneysDomain> {
        val myPreference = JourneySdk.getInstance()
        val mySettings = myPreference.configuration

        // Sorted by id in descending order, so the highest id comes first.
        val historyJourney: List<HistoryJourneyDomain> =
            (repository as JourneyConfig).database.historyJourneyDao().getHistoryJourney((repository).coverage)
                .sortedByDescending { it.id }
                .map {
                    HistoryJourneyDomain(
                        it.departureName,
                        it.departureId,
                        it.arrivalName,
                        it.arrivalId,
                        it.date
                    )
                }

        // Favorite journeys are loaded only when both bike stations and cycling are enabled.
        // Otherwise the list is empty.
        val favoriteJourney: List<FavoriteJourneyDomain> =
            if (mySettings.isBikeStationEnabled() && mySettings.isCyclingEnabled()) {
                val cyclery = (liveData as TileConfig).config.getJourneys()
                cyclery.map { jour ->

                    val sections = jour.sections.map { section ->

                        FavoriteSectionDomain(
                            section.duration,
                            section.code,
                            section.color,
                            section.commercialMode,
                            section.lineId,
                            section.mode,
                            section.textColor,
                            section.type
                        )
                    }
                    FavoriteJourneyDomain(
                        jour.departureName,
                        jour.departureId,
                        jour.arrivalName,
                        jour.arrivalId,
                        jour.id,
                        sections,
                        jour.enabled
                    )
                }
            } else {
                listOf()
            }
        return Outcome.success(SavedJourneysDomain(historyJourney, favoriteJourney))
    }

    suspend fun loadLines(params: RouteParams): Outcome<FavoritesDomain> {
        val markers = (repository as LineMarkerMapper).getLineMarkers()
        val stations = markers.value
        // Failed report requests are dropped per marker rather than failing the whole result.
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

    suspend fun saveAutoCompletion(result: SearchResult): Outcome<Unit> {
        val historyRepository = liveData as TriggerCache
        val databaseId = result.databaseId
        val type = result.type
        val camp = (repository as PtObjectsLoader).shapesByLine
        val stations = result.lines.map {
            // Lines without an entry in shapesByLine get an empty point list.
            Pair(it, camp[it.id]?.toPointLists() ?: listOf())
        }
        val station = result.station

        val database = historyRepository.database
        val triggeredCoverages = historyRepository.triggeredCoverages
        val coverage = historyRepository.coverage
        // The trigger is created at most once per coverage while tracked in triggeredCoverages. It
        // is created before the insert below, so that insert already counts against historySize.
        // For example, with historySize 5, the sixth insert for a coverage removes that coverage's
        // lowest id.
        if (!triggeredCoverages.contains(coverage)) {
            val historySize = SessionHolder.instance.preferences().settings().autoCompletion.historySize
            // Drops the oldest entry of this coverage once it holds more than historySize entries.
            val trigger = "CREATE TRIGGER `$coverage` AFTER INSERT ON autocomplete_history WHEN (SELECT count(auto_completion_entity_id) FROM autocomplete_history WHERE coverage = '$coverage') > $historySize BEGIN DELETE FROM autocomplete_history WHERE auto_completion_entity_id IN (SELECT MIN(auto_completion_entity_id) FROM autocomplete_history WHERE coverage LIKE '$coverage');END"
            database.openHelper.writableDatabase.execSQL(trigger)
            triggeredCoverages.add(coverage)
        }

        val dao = database.autoCompletionDao()
        // A line counts as new when getCrossRef finds nothing for the line id stored under this
        // coverage.
        val newLines = stations.filter {
            val lineId = dao.getLine(coverage, it.first.id)?.lineId ?: ""
            dao.getCrossRef(lineId) == null
        }
        val stationId = station?.id ?: ""
        val isNewStation = dao.getStation(coverage, stationId) == null

        // No autocompletion row is inserted when there is nothing new to link. The id is non-null
        // whenever newLines is non-empty or a non-null new station exists, which the !! uses below
        // depend on.
        val autoCompletionId: Int? = if (newLines.isEmpty() && (!isNewStation || station == null)) {
            null
        } else {
            dao.insertAutoCompletion(AutoCompletionEntity(databaseId, coverage, type.value)).toInt()
        }

        if (newLines.isNotEmpty()) {
            // Each new line gets a cross reference to the inserted row and its own line record
            // carrying its shape points.
            for (pair in newLines) {
                val line = pair.first
                dao.insertCrossRef(AutoCompletionLinesCrossRefEntity(autoCompletionId!!, line.id))
                dao.insertLine(
                    LineEntity(
                        null,
                        line.id,
                        -1L,
                        line.code,
                        line.name,
                        line.color,
                        line.textColor,
                        coverage,
                        line.network,
                        line.commercialMode.id,
                        line.commercialMode.name,
                        -1L,
                        pair.second,
                        line.openingTime,
                        line.closingTime
                    )
                )
            }
        }

        // A station is stored only when none exists yet for this coverage and id.
        if (station != null && isNewStation) {
            dao.insertStation(
                StationEntity(
                    null,
                    autoCompletionId!!,
                    station.id,
                    coverage,
                    station.coord,
                    station.label,
                    station.name,
                    station.type
                )
            )
        }
        return Outcome(null, Unit)
    }
}
