/*
 * Room DAO observing all station and journey bookmarks of one coverage as Flows of lists, which
 * emit again on each table change.
 */
package app.bookmarks

import androidx.room.Dao
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
abstract class BookmarkListQuery {
    /**
     * An empty list, not null, is emitted when nothing matches.
     */
    @Query("SELECT * FROM station_bookmark WHERE coverage LIKE :coverage")
    public abstract fun observeAllCurrentBookmarks(coverage: String): Flow<List<StationWithLines>>

    @Query("SELECT * FROM journey_bookmark WHERE coverage LIKE :coverage")
    public abstract fun observeAllCurrentJourneyBookmarks(coverage: String): Flow<List<JourneyWithSections>>
}
