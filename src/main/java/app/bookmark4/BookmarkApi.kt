/*
 * Exposes bookmark and journey operations to other modules through a registry reached from
 * holder.router, which each method casts to LandadorModuleRegistry. Every method runs a staged
 * gate before doing any work: first the needed module reference (bookmarkRef or journeyRef) must
 * be set, then keyed methods check the route key against two accepted strings, then the reference
 * must still yield a module, and each stage throws its own exception type. Only after that does
 * the method hand off to BookmarkRepository, DisplayHelpers, JourneySearchRunner or the Room DAO.
 * deleteStation and saveStation finish by calling notifyBookmarkUpdated, which throws when the
 * listener is unset.
 */
package app.bookmark4

import android.content.Context
import app.binding.AddressItemBinding
import app.bookmark.AddressBookmark
import app.bookmark.JourneyBookmark
import app.bookmark.JourneyPoint
import app.bookmark.LineBookmark
import app.bookmark.PoiBookmark
import app.bookmark.StationBookmark
import app.bookmarks.LineEntity
import app.bookmarks.RelationLoader
import app.bookmarks.StationEntity
import app.bookmarks.StationLinesCrossRefEntity
import app.bookmarks.StationWithLines
import androidx.room.util.performBlocking
import app.journey.JourneySearchRunner
import bookmark.repository.BookmarkRepository
import com.google.android.gms.internal.measurement.DisplayHelpers
import com.google.android.gms.maps.model.LatLng
import com.garlato.landador.sdk.engine.router.core.IllegalRouteCallException
import com.garlato.landador.sdk.engine.router.core.MissingModuleException
import com.garlato.landador.sdk.engine.router.core.NotInitializedException
import functions.Callback

/**
 * holder is only used to reach its router, and the cast with "as" throws ClassCastException when
 * the router is any other type.
 */
class BookmarkApi(
    val holder: AddressItemBinding
) {
    /**
     * The checks run in a fixed order, so an unset bookmarkRef is reported as
     * NotInitializedException before the route key is examined, even for a caller whose key would
     * be rejected.
     */
    fun deleteAddress(routeKey: String?, addressId: String) {
        val router = holder.router as LandadorModuleRegistry
        if (router.bookmarkRef == null) {
            throw NotInitializedException("Bookmark", listOf("AroundMe", "journey"))
        }
        // Only callers holding one of these route keys may use this entry point.
        if ("NyJAROUlkg2vLzen0y6Ksqs6Sj9kKZro" != routeKey && "f4FZD56dYETRvJ7UlQS7ZNZa89GtoRz1" != routeKey) {
            // A null routeKey equals neither string, so it is rejected here as well.
            throw IllegalRouteCallException("deleteAddress")
        }
        val module = router.bookmarkRef
        // The safe call covers two cases: the reference became null after the first check, or
        // get() returns null. Both cases produce MissingModuleException.
        if (module?.get() == null) {
            throw MissingModuleException("Book", "deleteAddress")
        }
        val currentModule = router.bookmarkRef
        // bookmarkRef is read again here, so the delete runs only if the reference still yields a
        // module at this point.
        if (currentModule != null && currentModule.get() != null) {
            BookmarkRepository.deletePlace(addressId)
        }
    }

    /**
     * Uses the same gate and the same two accepted keys as deleteAddress. Unlike deleteStation, it
     * sends no update notification after the repository call.
     */
    fun deletePoi(routeKey: String?, poiId: String) {
        val router = holder.router as LandadorModuleRegistry
        if (router.bookmarkRef == null) {
            throw NotInitializedException("Bookmark", listOf("AroundMe", "journey"))
        }
        if ("NyJAROUlkg2vLzen0y6Ksqs6Sj9kKZro" != routeKey && "f4FZD56dYETRvJ7UlQS7ZNZa89GtoRz1" != routeKey) {
            throw IllegalRouteCallException("deletePoi")
        }
        val module = router.bookmarkRef
        if (module?.get() == null) {
            throw MissingModuleException("Book", "deletePoi")
        }
        val currentModule = router.bookmarkRef
        if (currentModule != null && currentModule.get() != null) {
            BookmarkRepository.deleteLine(poiId)
        }
    }

    /**
     * The second accepted key differs from the one used by the address and POI deletes, so only
     * the first shared string is valid for both groups. Only the given line is removed from the
     * stop area, not the whole station.
     */
    fun deleteStation(routeKey: String?, stopAreaId: String, lineId: String) {
        val router = holder.router as LandadorModuleRegistry
        if (router.bookmarkRef == null) {
            throw NotInitializedException("Bookmark", listOf("AroundMe", "Schedule"))
        }
        if ("NyJAROUlkg2vLzen0y6Ksqs6Sj9kKZro" != routeKey && "3m2Kvc6fW7NJjFJB6HbO9bCrczmbfBdA" != routeKey) {
            throw IllegalRouteCallException("deleteStation")
        }
        val module = router.bookmarkRef
        if (module?.get() == null) {
            throw MissingModuleException("Book", "deleteStation")
        }
        val currentModule = router.bookmarkRef
        if (currentModule != null && currentModule.get() != null) {
            BookmarkRepository.removeLineFromStopArea(stopAreaId, lineId)
            // This runs after the removal, so an exception thrown from here reaches the caller
            // even though the repository call has already completed.
            notifyBookmarkUpdated()
        }
    }

    /**
     * This method takes no route key, so only the two module checks apply. An unset reference
     * reports an empty list of related modules.
     */
    fun fetchAddresses(): List<AddressBookmark> {
        val router = holder.router as LandadorModuleRegistry
        val module = router.bookmarkRef
        if (module == null) {
            throw NotInitializedException("Bookmark", emptyList())
        }
        if (module.get() == null) {
            throw MissingModuleException("Book", "fetchAddresses")
        }
        val currentModule = router.bookmarkRef
        if (currentModule != null && currentModule.get() != null) {
            // Entries that DisplayHelpers.addressBookmark maps to null are dropped, so the result can be shorter than the
            // stored list.
            return BookmarkRepository.getStopAreaBookmarks().mapNotNull { address -> DisplayHelpers.addressBookmark(address) }
        }
        // Reached only when bookmarkRef changes between the checks above and the re-read.
        return emptyList()
    }

    /**
     * Follows the same unkeyed pattern as fetchAddresses. Journeys that
     * DisplayHelpers.journeyBookmark maps to null are left out of the result.
     */
    fun fetchJourneys(): List<JourneyBookmark> {
        val router = holder.router as LandadorModuleRegistry
        val module = router.bookmarkRef
        if (module == null) {
            throw NotInitializedException("Bookmark", emptyList())
        }
        if (module.get() == null) {
            throw MissingModuleException("Book", "fetchJourneys")
        }
        val currentModule = router.bookmarkRef
        if (currentModule != null && currentModule.get() != null) {
            return BookmarkRepository.getJourneyBookmarks().mapNotNull { journey -> DisplayHelpers.journeyBookmark(journey) }
        }
        return emptyList()
    }

    /**
     * Follows the same unkeyed pattern as fetchAddresses, with the list taken from
     * BookmarkRepository.getLineBookmarks and filtered through DisplayHelpers.poiBookmark.
     */
    fun fetchPois(): List<PoiBookmark> {
        val router = holder.router as LandadorModuleRegistry
        val module = router.bookmarkRef
        if (module == null) {
            throw NotInitializedException("Bookmark", emptyList())
        }
        if (module.get() == null) {
            throw MissingModuleException("Book", "fetchPois")
        }
        val currentModule = router.bookmarkRef
        if (currentModule != null && currentModule.get() != null) {
            return BookmarkRepository.getLineBookmarks().mapNotNull { poi -> DisplayHelpers.poiBookmark(poi) }
        }
        return emptyList()
    }

    /**
     * Loads one stop area with its lines, using the loader built from the configured coverage and
     * stopAreaId. The load runs through Room's performBlocking as a read-only transaction on the
     * DAO's own database. It returns null when no row is found or when the station does not serve
     * lineId.
     */
    fun fetchStation(routeKey: String?, stopAreaId: String, lineId: String): StationBookmark? {
        val router = holder.router as LandadorModuleRegistry
        if (router.bookmarkRef == null) {
            throw NotInitializedException("Bookmark", listOf("AroundMe", "Schedule"))
        }
        if ("NyJAROUlkg2vLzen0y6Ksqs6Sj9kKZro" != routeKey && "3m2Kvc6fW7NJjFJB6HbO9bCrczmbfBdA" != routeKey) {
            throw IllegalRouteCallException("fetchStation")
        }
        val module = router.bookmarkRef
        if (module?.get() == null) {
            throw MissingModuleException("Book", "fetchStation")
        }
        val currentModule = router.bookmarkRef
        if (currentModule != null && currentModule.get() != null) {
            val dao = BookmarkRepository.database.bookmarkDao()
            val coverage = BookmarkRepository.config.coverage
            val database = dao.database
            val stationWithLines = performBlocking(
                database,
                true,
                true,
                RelationLoader(coverage, stopAreaId, dao, 1)
            ) as StationWithLines?
            if (stationWithLines != null) {
                // This cast is unchecked: the element type is not verified here, and a wrong
                // element type fails later, when a line's fields are read.
                val lines = stationWithLines.lines as List<LineEntity>
                val station = stationWithLines.stationEntity
                // The station is only returned when it still serves the requested line.
                if (lines.any { line -> line.id == lineId }) {
                    // The bookmark lists every line of the station, not just the requested one.
                    // For example, if a station serves lines A and B and lineId is A, the result
                    // holds both A and B. If lineId is C, the method returns null.
                    return StationBookmark(
                        station.uid,
                        station.stopAreaId,
                        LatLng(station.lat, station.lon),
                        station.name,
                        lines.map { line ->
                            LineBookmark(
                                line.id,
                                line.code,
                                line.color,
                                line.commercialModeId,
                                line.commercialModeName,
                                line.physicalMode,
                                line.networkId,
                                line.networkName,
                                line.textColor
                            )
                        },
                        station.additionalInformation
                    )
                }
            }
        }
        return null
    }

    /**
     * Unlike the other list fetches, this uses map rather than mapNotNull, so every stored entry
     * becomes a StationBookmark. No line filter is applied.
     */
    fun fetchStations(): List<StationBookmark> {
        val router = holder.router as LandadorModuleRegistry
        val module = router.bookmarkRef
        if (module == null) {
            throw NotInitializedException("Bookmark", emptyList())
        }
        if (module.get() == null) {
            throw MissingModuleException("Book", "fetchStations")
        }
        val currentModule = router.bookmarkRef
        if (currentModule != null && currentModule.get() != null) {
            return BookmarkRepository.getTravelBookmarks().map { stationWithLines ->
                val station = stationWithLines.stationEntity
                StationBookmark(
                    station.uid,
                    station.stopAreaId,
                    LatLng(station.lat, station.lon),
                    station.name,
                    (stationWithLines.lines as List<LineEntity>).map { line ->
                        LineBookmark(
                            line.id,
                            line.code,
                            line.color,
                            line.commercialModeId,
                            line.commercialModeName,
                            line.physicalMode,
                            line.networkId,
                            line.networkName,
                            line.textColor
                        )
                    },
                    station.additionalInformation
                )
            }
        }
        return emptyList()
    }

    /**
     * Throws NotInitializedException when listenerRefI is unset and MissingModuleException when it
     * yields nothing. Because deleteStation and saveStation call it after writing, a missing
     * listener surfaces in those methods as an exception after their data has already changed.
     */
    fun notifyBookmarkUpdated() {
        val router = holder.router as LandadorModuleRegistry
        val listener = router.listenerRefI
        if (listener == null) {
            throw NotInitializedException("app router", listOf("Bookmark"))
        }
        if (listener.get() == null) {
            throw MissingModuleException("App", "onUpdateBookmark")
        }
        router.listenerRefI?.get()
    }

    /**
     * Each insert is a separate performBlocking write transaction, so a failure partway through
     * leaves the rows written before it in place. For example, a station with two lines takes five
     * writes: one station insert, then for each line one cross-reference insert and one
     * single-item insertAll.
     */
    fun saveStation(routeKey: String?, station: StationBookmark) {
        val router = holder.router as LandadorModuleRegistry
        if (router.bookmarkRef == null) {
            throw NotInitializedException("Bookmark", listOf("AroundMe", "Schedule"))
        }
        if ("NyJAROUlkg2vLzen0y6Ksqs6Sj9kKZro" != routeKey && "3m2Kvc6fW7NJjFJB6HbO9bCrczmbfBdA" != routeKey) {
            throw IllegalRouteCallException("saveStation")
        }
        val module = router.bookmarkRef
        if (module?.get() == null) {
            throw MissingModuleException("Book", "saveStation")
        }
        val currentModule = router.bookmarkRef
        if (currentModule != null && currentModule.get() != null) {
            val dao = BookmarkRepository.database.bookmarkDao()
            val configuration = BookmarkRepository.config
            // Every row written here is stamped with configuration.coverage, the same value that
            // fetchStation passes to its loader.
            val stationEntity = StationEntity(
                null,
                station.stopAreaId,
                station.coords.latitude,
                station.coords.longitude,
                station.name,
                station.additionalInformation,
                configuration.coverage
            )
            val database = dao.database
            // The DAO is cast to RelationLoader to reach the insert slots; the cast throws if the
            // DAO is another type.
            performBlocking(database, false, true, { connection -> (dao as RelationLoader).cacheSlot5.insert(connection, stationEntity) })
            station.lines.forEach { line ->
                val crossRef = StationLinesCrossRefEntity(station.stopAreaId, line.id, configuration.coverage)
                performBlocking(database, false, true, { connection -> (dao as RelationLoader).cacheSlot6.insert(connection, crossRef) })
                // The arguments follow LineEntity's own parameter order, which puts textColor
                // before networkId. LineBookmark puts it last, so take care when editing either
                // mapping.
                val lineEntities = listOf(
                    LineEntity(
                        null,
                        line.id,
                        line.code,
                        line.color,
                        line.commercialModeId,
                        line.commercialModeName,
                        line.physicalMode,
                        line.textColor,
                        line.networkId,
                        line.networkName,
                        configuration.coverage
                    )
                )
                performBlocking(database, false, true, { connection -> (dao as RelationLoader).cacheSlot7.insertAll(connection, lineEntities) })
            }
            // Runs only once, after the station and all its lines have been written.
            notifyBookmarkUpdated()
        }
    }

    /**
     * Gated on journeyRef rather than bookmarkRef, and accepts its own second route key. Only the
     * id and name of from and to are passed on. The method returns nothing; the callback goes to
     * JourneySearchRunner.search unchanged, together with the request id, the journey types, the
     * options and the return-trip flag.
     */
    fun searchJourneys(
        routeKey: String?,
        requestId: String,
        from: JourneyPoint,
        to: JourneyPoint,
        journeyTypes: List<*>,
        additionalJourneyOptions: Set<*>,
        returnTrip: Boolean,
        context: Context,
        callback: Callback
    ) {
        val router = holder.router as LandadorModuleRegistry
        if (router.journeyRef == null) {
            throw NotInitializedException("Journey", listOf("AroundMe", "Bookmark"))
        }
        if ("NyJAROUlkg2vLzen0y6Ksqs6Sj9kKZro" != routeKey && "OhojOoerBVUCE6XSu5YzsCEEzOH95Q2x" != routeKey) {
            throw IllegalRouteCallException("searchJourneys")
        }
        val module = router.journeyRef
        if (module?.get() == null) {
            throw MissingModuleException("Journey", "searchJourneys")
        }
        val currentModule = router.journeyRef
        if (currentModule != null && currentModule.get() != null) {
            JourneySearchRunner.search(
                requestId,
                from.id,
                from.name,
                to.id,
                to.name,
                journeyTypes,
                additionalJourneyOptions,
                returnTrip,
                context,
                callback
            )
        }
    }
}
