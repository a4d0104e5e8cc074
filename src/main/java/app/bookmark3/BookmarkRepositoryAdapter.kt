package app.bookmark3

import androidx.room.util.performBlocking
import app.aroundme2.ScheduleRepository
import app.bookmark.StationBookmark
import app.bookmark.StationLine
import app.bookmark4.LandadorModuleRegistry
import app.bookmarks.AddressEntity
import app.bookmarks.BookmarkDaoWriteAction
import app.bookmarks.PoiEntity
import app.core.UseCase
import app.datastore.DatabaseTransactions
import app.dispatch.CoverageQueryAction
import app.bookmarks.RelationLoader
import androidx.sqlite.SQLiteConnection
import app.domain2.FavoriteAddressDomain
import app.domain2.FavoriteJourneyDomain
import app.domain2.FavoriteSectionDomain
import app.storage.BookmarkStorage
import com.google.android.gms.internal.measurement.d5_2
import com.garlato.landador.sdk.engine.router.core.MissingModuleException
import com.garlato.landador.sdk.engine.router.core.NotInitializedException
import landador.io.NoParams
import landador.io.Outcome

/**
 * Runs one bookmark operation, chosen by type; params must be the class that type expects, or the
 * cast throws ClassCastException.
 */
class BookmarkRepositoryAdapter(
    private val bookmarkRepository: ScheduleRepository,
    private val type: Int
) : UseCase() {

    // The type selects which bookmark operation this instance runs.
    override suspend fun execute(params: Any?): Any? = when (type) {
        // The cast is nullable, so a null params value is accepted here and for type 4.
        0 -> {
            params as NoParams?
            getBookmarks()
        }
        1 -> fetchAddress(params as FavoriteId)
        2 -> fetchPoi(params as AddressId)
        3 -> hasBookmark(params as LineRef)
        // Any type other than 0 to 6, including a negative one, falls through to addFavorite.
        4 -> {
            params as NoParams?
            getFavoriteJourneys()
        }
        5 -> saveAddress(params as AddressDetails)
        6 -> savePoi(params as PlaceDetails)
        else -> addFavorite(params as StopAreaParams)
    }

    suspend fun savePoi(details: PlaceDetails): Outcome<Unit> {
        val id = details.id
        val coordinates = details.coordinates
        val name = details.name
        val roadName = details.roadName
        val addressId = details.addressId
        val addressLabel = details.addressLabel
        val number = details.number
        val postalCode = details.postalCode
        val city = details.city
        val poiType = details.type
        val typeId = details.typeId
        val providerId = details.providerId
        val api = bookmarkRepository.api
        val registry = api.sdk.registry as LandadorModuleRegistry
        // A missing module reference throws NotInitializedException, and a reference that holds
        // nothing throws MissingModuleException, so the write below runs only when both are
        // present.
        val module = registry.module ?: throw NotInitializedException("Bookmark", listOf("AroundMe"))
        if (module.get() == null) {
            throw MissingModuleException("Book", "savePoi")
        }
        // The module reference is read again before it is used.
        if (registry.module?.get() != null) {
            val dao = BookmarkStorage.database.bookmarkDao()
            // The row is stamped with the current coverage; fetchPoi and fetchAddress look up
            // within the current coverage only, so a bookmark saved under another coverage reads
            // as absent there.
            val entity = PoiEntity(
                null, id, coordinates.latitude, coordinates.longitude, name, addressId, addressLabel,
                roadName, number, postalCode, city, poiType, typeId, providerId, "", BookmarkStorage.config.coverage
            )
            // Writes here pass false, true to perform and the lookups below pass true, false; keep
            // that pairing when adding an operation.
            // Kind 10 of app.dispatch.LambdaDispatcher, the bag of merged lambdas, moved here.
            performBlocking(dao.db, false, true) { p1: Any? ->
                val relationLoader = dao as RelationLoader
                val poiEntity = entity as PoiEntity
                val connection = p1 as SQLiteConnection
                relationLoader.cacheSlot3.insert(connection, poiEntity)
                Unit
            }
        }
        return Outcome(null, Unit)
    }

    suspend fun saveAddress(details: AddressDetails): Outcome<Unit> {
        val id = details.id
        val label = details.label
        val name = details.name
        val number = details.number
        val roadName = details.roadName
        val postalCode = details.postalCode
        val city = details.city
        val api = bookmarkRepository.api
        val registry = api.sdk.registry as LandadorModuleRegistry
        val module = registry.module ?: throw NotInitializedException("Bookmark", listOf("AroundMe"))
        if (module.get() == null) {
            throw MissingModuleException("Book", "saveAddress")
        }
        if (registry.module?.get() != null) {
            val dao = BookmarkStorage.database.bookmarkDao()
            val entity = AddressEntity(
                null, id, label, name, number, roadName, postalCode, city, "other", "", BookmarkStorage.config.coverage
            )
            performBlocking(dao.db, false, true, BookmarkDaoWriteAction(dao, entity, 1))
        }
        return Outcome(null, Unit)
    }

    suspend fun fetchPoi(c0: AddressId): Outcome<Boolean> {
        val id = c0.id
        val api = bookmarkRepository.api
        val registry = api.sdk.registry as LandadorModuleRegistry
        val module = registry.module ?: throw NotInitializedException("Bookmark", listOf("AroundMe"))
        if (module.get() == null) {
            throw MissingModuleException("Book", "fetchPoi")
        }
        val poi = if (registry.module?.get() != null) {
            val dao = BookmarkStorage.database.bookmarkDao()
            val coverage = BookmarkStorage.config.coverage
            d5_2.J0(performBlocking(dao.db, true, false, CoverageQueryAction(coverage, 2, id)) as PoiEntity?)
        } else {
            null
        }
        val outcome = Outcome(null, poi)
        // Reports only whether the row exists; the entity itself is never returned to the caller.
        return Outcome(null, outcome.result != null)
    }

    suspend fun fetchAddress(a0: FavoriteId): Outcome<Boolean> {
        val id = a0.id
        val api = bookmarkRepository.api
        val registry = api.sdk.registry as LandadorModuleRegistry
        val module = registry.module ?: throw NotInitializedException("Bookmark", listOf("AroundMe"))
        if (module.get() == null) {
            throw MissingModuleException("Book", "fetchAddress")
        }
        val addressBookmark = if (registry.module?.get() != null) {
            val dao = BookmarkStorage.database.bookmarkDao()
            val coverage = BookmarkStorage.config.coverage
            d5_2.y0(performBlocking(dao.db, true, false, CoverageQueryAction(coverage, 1, id)) as AddressEntity?)
        } else {
            null
        }
        // A missing row leaves address null, which becomes false below.
        val address = addressBookmark?.let {
            FavoriteAddressDomain(it.number, it.id, it.name, it.roadName, it.postalCode, it.city, it.type)
        }
        val outcome = Outcome(null, address)
        // True only when a matching address was found in the current coverage.
        return Outcome(null, outcome.result != null)
    }

    /**
     * Keeps only "home" and "work" entries; with none stored, the result wraps an empty list.
     */
    suspend fun getBookmarks() = bookmarkRepository.api.getAddresses()
        .filter { it.type == "home" || it.type == "work" }
        .map { addressBookmark ->
            FavoriteAddressDomain(
                addressBookmark.number,
                addressBookmark.id,
                addressBookmark.name,
                addressBookmark.roadName,
                addressBookmark.postalCode,
                addressBookmark.city,
                addressBookmark.type
            )
        }
        .let { Outcome(null, it) }
        .let { Outcome.of(it.result) }

    suspend fun hasBookmark(e0: LineRef): Outcome<Boolean> {
        // True whenever load yields a non-null result, whatever its content.
        val outcome = bookmarkRepository.load(e0.id, e0.type)
        return Outcome(null, outcome.result != null)
    }

    /**
     * Every journey is mapped with all of its sections, in stored order; nothing is filtered.
     */
    suspend fun getFavoriteJourneys() = bookmarkRepository.api
        .getJourneys()
        .map { journeyBookmark ->
            FavoriteJourneyDomain(
                journeyBookmark.favoriteId,
                journeyBookmark.origin,
                journeyBookmark.journey,
                journeyBookmark.type,
                journeyBookmark.id,
                journeyBookmark.sections.map { sectionBookmark ->
                    FavoriteSectionDomain(
                        sectionBookmark.id,
                        sectionBookmark.sectionFavoriteId,
                        sectionBookmark.planeType,
                        sectionBookmark.origin,
                        sectionBookmark.destination,
                        sectionBookmark.stopAreaId,
                        sectionBookmark.stopAreaName,
                        sectionBookmark.type
                    )
                },
                journeyBookmark.isJourney
            )
        }
        .let { Outcome(null, it) }
        .let { Outcome.of(it.result) }

    suspend fun addFavorite(h1: StopAreaParams): Outcome<Unit> {
        val id = h1.id
        val coordinates = h1.coordinates
        val name = h1.name
        val lineId = h1.lineId
        val lineCode = h1.lineCode
        val lineName = h1.lineName
        val network = h1.network
        val lineColor = h1.lineColor
        val textColor = h1.textColor
        val direction = h1.direction
        val directionId = h1.directionId
        val mode = h1.mode
        // Each call saves the stop area with exactly one line built from these params.
        bookmarkRepository.api.saveStopArea(
            "NyJAROUlkg2vLzen0y6Ksqs6Sj9kKZro",
            StationBookmark(
                id, coordinates, name,
                listOf(StationLine(lineId, lineCode, lineName, lineColor, textColor, direction, directionId, mode, network))
            )
        )
        return Outcome(null, Unit)
    }
}
