/*
 * Connects a schedule repository's client and a local bookmark database to one use-case entry
 * point that saves, looks up and lists address, place and station bookmarks. Each instance is
 * fixed to one operation by an integer given at construction, and execute casts its untyped
 * parameter to the type that operation needs. The four local-database methods first require the
 * client's router to hold a live bookmark module reference. They then build entities or run SQL
 * directly on a connection from the bookmark DAO's database. The list, line-check and station-save
 * methods go through the repository and its client instead, and every method wraps its result in
 * an Outcome.
 */
package app.bookmark3

import androidx.room.util.performBlocking
import app.aroundme2.ScheduleRepository
import app.bookmark.StationBookmark
import app.bookmark.LineBookmark
import app.bookmark.SectionBookmark
import app.bookmark4.LandadorModuleRegistry
import app.bookmarks.AddressEntity
import app.bookmarks.PoiEntity
import app.usecase.UseCase
import androidx.room.util.getColumnIndexOrThrow
import app.bookmarks.RelationLoader
import androidx.sqlite.SQLiteConnection
import app.domain2.FavoriteAddressDomain
import app.domain2.FavoriteJourneyDomain
import app.domain2.FavoriteSectionDomain
import bookmark.repository.BookmarkRepository
import com.google.android.gms.internal.measurement.DisplayHelpers
import com.garlato.landador.sdk.engine.router.core.MissingModuleException
import com.garlato.landador.sdk.engine.router.core.NotInitializedException
import landador.io.Outcome

/**
 * One class serves several operations, so type must match the parameter passed to execute;
 * otherwise the cast there throws ClassCastException before any work is done.
 */
class BookmarkRepositoryAdapter(
    private val bookmarkRepository: ScheduleRepository,
    private val type: Int
) : UseCase<Any?, Any?>() {

    // The type selects which bookmark operation this instance runs.
    override suspend fun execute(params: Any?): Any? = when (type) {
        // Type 0 ignores params entirely, so null is accepted here; the same holds for type 4.
        0 -> {
            getBookmarks()
        }
        // Types 1 and 2 are existence checks: fetchAddress takes a FavoriteId and fetchPoi takes
        // an AddressId, and each returns an Outcome of Boolean rather than the row.
        1 -> fetchAddress(params as FavoriteId)
        2 -> fetchPoi(params as AddressId)
        3 -> hasBookmark(params as LineRef)
        4 -> {
            getFavoriteJourneys()
        }
        5 -> saveAddress(params as AddressDetails)
        6 -> savePoi(params as PlaceDetails)
        else -> addFavorite(params as StopAreaParams)
    }

    /**
     * Writes one place bookmark into the local poi_bookmark table under the configured coverage.
     * If the module reference is cleared between the two checks, nothing is written, yet the
     * method returns the same Outcome as after a write, so a caller cannot tell the two cases
     * apart.
     */
    suspend fun savePoi(details: PlaceDetails): Outcome<Unit> {
        val id = details.id
        // A null coords throws NullPointerException here, before the module check runs.
        val coordinates = details.coords!!
        val name = details.name
        val roadName = details.address
        val addressId = details.addressId
        val addressLabel = details.addressLabel
        val number = details.houseNumber
        val postalCode = details.postalCode
        val city = details.city
        val poiType = details.type
        val typeId = details.typeId
        val providerId = details.providerId
        val api = bookmarkRepository.client
        val registry = api.holder.router as LandadorModuleRegistry
        // A missing reference throws NotInitializedException, while a reference whose target is
        // gone throws MissingModuleException naming this method. The same two-step guard opens
        // saveAddress, fetchPoi and fetchAddress.
        val module = registry.bookmarkRef ?: throw NotInitializedException("Bookmark", listOf("AroundMe"))
        if (module.get() == null) {
            throw MissingModuleException("Book", "savePoi")
        }
        // The module reference is read again before it is used.
        if (registry.bookmarkRef?.get() != null) {
            val dao = BookmarkRepository.database.bookmarkDao()
            // The leading null fills the slot that fetchPoi reads back from poi_uid, and
            // additional information is stored as an empty string. Coverage comes from the shared
            // config, so a row saved under one coverage is not found by a lookup made under
            // another.
            val entity = PoiEntity(
                null, id, coordinates.latitude, coordinates.longitude, name, addressId, addressLabel,
                roadName, number, postalCode, city, poiType, typeId, providerId, "", BookmarkRepository.config.coverage
            )
            // The flags ask Room for a writable connection inside a transaction, so the insert
            // commits or rolls back as one unit; the calling thread blocks until the block
            // finishes.
            performBlocking(dao.database, false, true) { connection: SQLiteConnection ->
                val relationLoader = dao as RelationLoader
                // The DAO is cast to RelationLoader to reach its insert helper; a DAO of another
                // type throws ClassCastException inside the transaction.
                relationLoader.cacheSlot3.insert(connection, entity)
                Unit
            }
        }
        return Outcome(null, Unit)
    }

    /**
     * Stores one address bookmark with its type fixed to "other" and an empty
     * additional-information field. If fetchAddresses returns such rows, getBookmarks drops them,
     * since it keeps only "home" and "work".
     */
    suspend fun saveAddress(details: AddressDetails): Outcome<Unit> {
        val id = details.id
        val label = details.label
        val name = details.name
        val number = details.houseNumber
        val roadName = details.roadName
        val postalCode = details.postalCode
        val city = details.city
        val api = bookmarkRepository.client
        val registry = api.holder.router as LandadorModuleRegistry
        val module = registry.bookmarkRef ?: throw NotInitializedException("Bookmark", listOf("AroundMe"))
        if (module.get() == null) {
            throw MissingModuleException("Book", "saveAddress")
        }
        if (registry.bookmarkRef?.get() != null) {
            val dao = BookmarkRepository.database.bookmarkDao()
            val entity = AddressEntity(
                null, id, label, name, number, roadName, postalCode, city, "other", "", BookmarkRepository.config.coverage
            )
            // Inserts through the DAO's own method rather than on a raw connection as savePoi
            // does.
            dao.insertAddress(entity)
        }
        return Outcome(null, Unit)
    }

    /**
     * Reports whether a place bookmark with the given id exists under the current coverage. If the
     * module reference is gone at the second check, the lookup is skipped and the answer is false.
     */
    suspend fun fetchPoi(params: AddressId): Outcome<Boolean> {
        val id = params.id
        val api = bookmarkRepository.client
        val registry = api.holder.router as LandadorModuleRegistry
        val module = registry.bookmarkRef ?: throw NotInitializedException("Bookmark", listOf("AroundMe"))
        if (module.get() == null) {
            throw MissingModuleException("Book", "fetchPoi")
        }
        val poi = if (registry.bookmarkRef?.get() != null) {
            val dao = BookmarkRepository.database.bookmarkDao()
            val coverage = BookmarkRepository.config.coverage
            // A read-only connection without a transaction is requested, since the block only runs
            // a SELECT.
            DisplayHelpers.poiBookmark(performBlocking(dao.database, true, false) { db: SQLiteConnection ->
                val _stmt = db.prepare("SELECT * FROM poi_bookmark WHERE coverage = ? AND landador_poi_id = ?")
                try {
                    _stmt.bindText(1, coverage)
                    _stmt.bindText(2, id)
                    // Each column index is resolved by name before stepping, so a renamed or
                    // missing column fails here with an exception rather than reading the wrong
                    // field.
                    val _columnIndexOfPoiUid = getColumnIndexOrThrow(_stmt, "poi_uid")
                    val _columnIndexOfLandadorPoiId = getColumnIndexOrThrow(_stmt, "landador_poi_id")
                    val _columnIndexOfLat = getColumnIndexOrThrow(_stmt, "lat")
                    val _columnIndexOfLon = getColumnIndexOrThrow(_stmt, "lon")
                    val _columnIndexOfName = getColumnIndexOrThrow(_stmt, "name")
                    val _columnIndexOfAddressId = getColumnIndexOrThrow(_stmt, "address_id")
                    val _columnIndexOfAddressLabel = getColumnIndexOrThrow(_stmt, "address_label")
                    val _columnIndexOfAddress = getColumnIndexOrThrow(_stmt, "address")
                    val _columnIndexOfHouseNumber = getColumnIndexOrThrow(_stmt, "house_number")
                    val _columnIndexOfPostalCode = getColumnIndexOrThrow(_stmt, "postal_code")
                    val _columnIndexOfCity = getColumnIndexOrThrow(_stmt, "city")
                    val _columnIndexOfType = getColumnIndexOrThrow(_stmt, "type")
                    val _columnIndexOfTypeId = getColumnIndexOrThrow(_stmt, "type_id")
                    val _columnIndexOfProviderId = getColumnIndexOrThrow(_stmt, "provider_id")
                    val _columnIndexOfAdditionalInformation = getColumnIndexOrThrow(_stmt, "additional_information")
                    val _columnIndexOfCoverage = getColumnIndexOrThrow(_stmt, "coverage")
                    var entity: Any? = null
                    // step is called once, so only the first matching row is read; any duplicates
                    // after it are ignored, and when no row matches, entity stays null.
                    if (_stmt.step()) {
                        // poi_uid is the only column checked for NULL; every other column is read
                        // directly.
                        val _tmpPoiUid: Long? =
                            if (_stmt.isNull(_columnIndexOfPoiUid)) null else _stmt.getLong(_columnIndexOfPoiUid)
                        val _tmpLandadorPoiId = _stmt.getText(_columnIndexOfLandadorPoiId)
                        val _tmpLat = _stmt.getDouble(_columnIndexOfLat)
                        val _tmpLon = _stmt.getDouble(_columnIndexOfLon)
                        val _tmpName = _stmt.getText(_columnIndexOfName)
                        val _tmpAddressId = _stmt.getText(_columnIndexOfAddressId)
                        val _tmpAddressLabel = _stmt.getText(_columnIndexOfAddressLabel)
                        val _tmpAddress = _stmt.getText(_columnIndexOfAddress)
                        // The stored 64-bit value is narrowed with toInt, which keeps the low 32
                        // bits, so 4294967297 becomes 1.
                        val _tmpHouseNumber = _stmt.getLong(_columnIndexOfHouseNumber).toInt()
                        val _tmpPostalCode = _stmt.getText(_columnIndexOfPostalCode)
                        val _tmpCity = _stmt.getText(_columnIndexOfCity)
                        val _tmpType = _stmt.getText(_columnIndexOfType)
                        val _tmpTypeId = _stmt.getText(_columnIndexOfTypeId)
                        val _tmpProviderId = _stmt.getText(_columnIndexOfProviderId)
                        val _tmpAdditionalInformation = _stmt.getText(_columnIndexOfAdditionalInformation)
                        val _tmpCoverage = _stmt.getText(_columnIndexOfCoverage)
                        entity = PoiEntity(_tmpPoiUid, _tmpLandadorPoiId, _tmpLat, _tmpLon, _tmpName, _tmpAddressId, _tmpAddressLabel, _tmpAddress, _tmpHouseNumber, _tmpPostalCode, _tmpCity, _tmpType, _tmpTypeId, _tmpProviderId, _tmpAdditionalInformation, _tmpCoverage)
                    }
                    entity
                } finally {
                    // Closing in finally releases the statement even when a column lookup or read
                    // throws.
                    _stmt.close()
                }
            } as PoiEntity?)
        } else {
            null
        }
        // The returned Boolean tests only whether the wrapped value is non-null; the row's fields
        // are discarded.
        val outcome = Outcome(null, poi)
        return Outcome(null, outcome.success != null)
    }

    /**
     * Follows the same flow as fetchPoi against address_bookmark, matching on coverage and
     * landador_address_id.
     */
    suspend fun fetchAddress(params: FavoriteId): Outcome<Boolean> {
        val id = params.id
        val api = bookmarkRepository.client
        val registry = api.holder.router as LandadorModuleRegistry
        val module = registry.bookmarkRef ?: throw NotInitializedException("Bookmark", listOf("AroundMe"))
        if (module.get() == null) {
            throw MissingModuleException("Book", "fetchAddress")
        }
        val addressBookmark = if (registry.bookmarkRef?.get() != null) {
            val dao = BookmarkRepository.database.bookmarkDao()
            val coverage = BookmarkRepository.config.coverage
            DisplayHelpers.addressBookmark(performBlocking(dao.database, true, false) { db: SQLiteConnection ->
                // coverage and id are compared for equality, so each matches only the exact
                // stored value.
                val _stmt = db.prepare("SELECT * FROM address_bookmark WHERE coverage = ? AND landador_address_id = ?")
                try {
                    _stmt.bindText(1, coverage)
                    _stmt.bindText(2, id)
                    val _columnIndexOfAddressUid = getColumnIndexOrThrow(_stmt, "address_uid")
                    val _columnIndexOfLandadorAddressId = getColumnIndexOrThrow(_stmt, "landador_address_id")
                    val _columnIndexOfLabel = getColumnIndexOrThrow(_stmt, "label")
                    val _columnIndexOfName = getColumnIndexOrThrow(_stmt, "name")
                    val _columnIndexOfHouseNumber = getColumnIndexOrThrow(_stmt, "house_number")
                    val _columnIndexOfRoadName = getColumnIndexOrThrow(_stmt, "road_name")
                    val _columnIndexOfPostalCode = getColumnIndexOrThrow(_stmt, "postal_code")
                    val _columnIndexOfCity = getColumnIndexOrThrow(_stmt, "city")
                    val _columnIndexOfType = getColumnIndexOrThrow(_stmt, "type")
                    val _columnIndexOfAdditionalInformation = getColumnIndexOrThrow(_stmt, "additional_information")
                    val _columnIndexOfCoverage = getColumnIndexOrThrow(_stmt, "coverage")
                    var entity: Any? = null
                    if (_stmt.step()) {
                        val _tmpAddressUid: Long? =
                            if (_stmt.isNull(_columnIndexOfAddressUid)) null else _stmt.getLong(_columnIndexOfAddressUid)
                        val _tmpLandadorAddressId = _stmt.getText(_columnIndexOfLandadorAddressId)
                        val _tmpLabel = _stmt.getText(_columnIndexOfLabel)
                        val _tmpName = _stmt.getText(_columnIndexOfName)
                        // house_number is narrowed to Int in the same way as in fetchPoi.
                        val _tmpHouseNumber = _stmt.getLong(_columnIndexOfHouseNumber).toInt()
                        val _tmpRoadName = _stmt.getText(_columnIndexOfRoadName)
                        val _tmpPostalCode = _stmt.getText(_columnIndexOfPostalCode)
                        val _tmpCity = _stmt.getText(_columnIndexOfCity)
                        val _tmpType = _stmt.getText(_columnIndexOfType)
                        val _tmpAdditionalInformation = _stmt.getText(_columnIndexOfAdditionalInformation)
                        val _tmpCoverage = _stmt.getText(_columnIndexOfCoverage)
                        entity = AddressEntity(_tmpAddressUid, _tmpLandadorAddressId, _tmpLabel, _tmpName, _tmpHouseNumber, _tmpRoadName, _tmpPostalCode, _tmpCity, _tmpType, _tmpAdditionalInformation, _tmpCoverage)
                    }
                    entity
                } finally {
                    _stmt.close()
                }
            } as AddressEntity?)
        } else {
            null
        }
        // The domain mapping turns null into null and a row into a non-null value, so it does not
        // change the Boolean returned below; it only copies seven fields.
        val address = addressBookmark?.let {
            FavoriteAddressDomain(it.id, it.name, it.houseNumber, it.roadName, it.postalCode, it.city, it.type)
        }
        val outcome = Outcome(null, address)
        return Outcome(null, outcome.success != null)
    }

    /**
     * Lists the client's address bookmarks whose type is exactly "home" or "work", mapped to
     * domain objects. For stored types home, other and work the result holds two entries, and
     * "Home" with a capital letter is dropped. The list is wrapped once and then rewrapped through
     * Outcome.success, and no module check is made here.
     */
    suspend fun getBookmarks() = bookmarkRepository.client.fetchAddresses()
        .filter { it.type == "home" || it.type == "work" }
        .map { addressBookmark ->
            FavoriteAddressDomain(
                addressBookmark.id,
                addressBookmark.name,
                addressBookmark.houseNumber,
                addressBookmark.roadName,
                addressBookmark.postalCode,
                addressBookmark.city,
                addressBookmark.type
            )
        }
        .let { Outcome(null, it) }
        .let { Outcome.success(it.success) }

    /**
     * Delegates the check to the repository with the stop id and the line id; the answer is true
     * when the loaded outcome carries a non-null value.
     */
    suspend fun hasBookmark(params: LineRef): Outcome<Boolean> {
        val outcome = bookmarkRepository.load(params.id, params.lineId)
        return Outcome(null, outcome.success != null)
    }

    /**
     * Maps every journey bookmark from the client to a domain journey and copies its sections into
     * a new ArrayList in the same order.
     */
    suspend fun getFavoriteJourneys() = bookmarkRepository.client
        .fetchJourneys()
        .map { journeyBookmark ->
            FavoriteJourneyDomain(
                journeyBookmark.fromId,
                journeyBookmark.fromLabel,
                journeyBookmark.isBikeSpecific,
                ArrayList<Any>(journeyBookmark.sections.map { sectionBookmark ->
                    sectionBookmark as SectionBookmark
                    // Each section must be a SectionBookmark; any other type makes the cast throw
                    // ClassCastException, and the whole list fails.
                    FavoriteSectionDomain(
                        sectionBookmark.code,
                        sectionBookmark.color,
                        sectionBookmark.commercialMode,
                        sectionBookmark.duration,
                        sectionBookmark.lineId,
                        sectionBookmark.mode,
                        sectionBookmark.textColor,
                        sectionBookmark.type
                    )
                }),
                journeyBookmark.toId,
                journeyBookmark.toLabel,
                journeyBookmark.travelId
            )
        }
        .let { Outcome(null, it) }
        .let { Outcome.success(it.success) }

    /**
     * Saves a station bookmark through the client with exactly one line attached. A null coords
     * throws NullPointerException before anything is saved, and a null line color or text color is
     * stored as an empty string.
     */
    suspend fun addFavorite(params: StopAreaParams): Outcome<Unit> {
        val id = params.stopAreaId
        val coordinates = params.coords!!
        val name = params.name
        val lineId = params.lineId
        val lineCode = params.lineCode
        val lineColor = params.lineColor.orEmpty()
        val textColor = params.lineTextColor.orEmpty()
        // The first argument is a fixed string literal, passed unchanged on every call.
        bookmarkRepository.client.saveStation(
            "NyJAROUlkg2vLzen0y6Ksqs6Sj9kKZro",
            StationBookmark(
                id, coordinates, name,
                listOf(LineBookmark(lineId, lineCode, lineColor, params.commercialModeId, params.commercialModeName,
                    params.physicalModeId, params.networkId, params.networkName, textColor))
            )
        )
        // Returns the same Outcome whatever saveStation did, unless it threw.
        return Outcome(null, Unit)
    }
}
