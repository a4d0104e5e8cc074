/*
 * Provides one shared access point to the bookmark DAO for deleting and reading bookmarks. Every
 * call passes the configured coverage, which scopes each query and delete to that coverage.
 */
package bookmark.repository

import bookmark.config.AppDependencies
import bookmark.config.BookmarkConfiguration
import com.garlato.landador.sdk.ui.bookmark.data.database.BookmarkDatabase

object BookmarkRepository {

    /**
     * Both fields are resolved once, on first use of this object, so AppDependencies (BookmarkSdk.init)
     * must be initialised before then.
     */
    val config: BookmarkConfiguration = AppDependencies.getInstance().config
    /**
     * The !! throws NullPointerException during object initialisation if AppDependencies holds no
     * database, and the object then stays unusable.
     */
    val database: BookmarkDatabase = AppDependencies.getInstance().database!!

    fun deletePlace(id: String) = database.bookmarkDao().deleteAddress(config.coverage, id)

    /**
     * Deletes the journey, then its sections, for the same coverage and travelId as two separate
     * DAO calls.
     */
    fun deleteTravelBookmarks(travelId: String) {
        database.bookmarkDao().deleteJourney(config.coverage, travelId)
        database.bookmarkDao().deleteJourneySections(config.coverage, travelId)
    }

    fun deleteLine(id: String) = database.bookmarkDao().deletePoi(config.coverage, id)

    /**
     * Calls deleteStationWithLastLine for the stop area before removing the stop area's link to
     * lineId. lineId is passed only to the second call.
     */
    fun removeLineFromStopArea(stopAreaId: String, lineId: String) {
        database.bookmarkDao().deleteStationWithLastLine(config.coverage, stopAreaId)
        database.bookmarkDao().deleteStationLine(config.coverage, stopAreaId, lineId)
    }

    fun getJourneyBookmarks() = database.bookmarkDao().getJourneysWithSections(config.coverage)

    fun getStopAreaBookmarks() = database.bookmarkDao().getAddresses(config.coverage)

    fun getLineBookmarks() = database.bookmarkDao().getPois(config.coverage)

    fun getTravelBookmarks() = database.bookmarkDao().getStationsWithLines(config.coverage)

}
