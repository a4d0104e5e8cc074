package bookmark.repository

import bookmark.config.AppDependencies
import bookmark.config.BookmarkConfiguration
import com.garlato.landador.sdk.ui.bookmark.data.database.BookmarkDatabase

/**
 * Every read and delete is scoped to config.coverage, so bookmarks stored under other coverages
 * are never touched here.
 */
object BookmarkRepository {

    /**
     * Both fields are resolved once, on first use of this object, so AppDependencies.appComponent
     * must be initialised before then.
     */
    private val config: BookmarkConfiguration = AppDependencies.appComponent.bookmarkComponent().config()
    private val database: BookmarkDatabase = AppDependencies.appComponent.bookmarkComponent().database

    fun deletePlace(id: String) = database.bookmarkDao().deletePlace(config.coverage, id)

    /**
     * Travel bookmarks and line bookmarks keyed by the same travelId are removed together.
     */
    fun deleteTravelBookmarks(travelId: String) {
        database.bookmarkDao().deleteTravelBookmarks(config.coverage, travelId)
        database.bookmarkDao().deleteLineBookmarks(config.coverage, travelId)
    }

    fun deleteLine(id: String) = database.bookmarkDao().deleteLine(config.coverage, id)

    /**
     * Stops are cleared by stop area alone. Only the bookmark update is narrowed by lineId.
     */
    fun removeLineFromStopArea(stopAreaId: String, lineId: String) {
        database.bookmarkDao().removeLineFromStopAreaStops(config.coverage, stopAreaId)
        database.bookmarkDao().removeLineFromStopAreaBookmarks(config.coverage, stopAreaId, lineId)
    }

    fun getJourneyBookmarks() = database.bookmarkDao().getJourneyBookmarks(config.coverage)

    fun getStopAreaBookmarks() = database.bookmarkDao().getStopAreaBookmarks(config.coverage)

    fun getLineBookmarks() = database.bookmarkDao().getLineBookmarks(config.coverage)

    fun getTravelBookmarks() = database.bookmarkDao().getTravelBookmarks(config.coverage)

}
