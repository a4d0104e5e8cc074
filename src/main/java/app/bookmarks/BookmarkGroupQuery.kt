/*
 * Room DAO whose Flows each watch one station or journey bookmark, chosen by coverage plus an
 * identifier, and emit again whenever the queried table changes.
 */
package app.bookmarks

import androidx.room.Dao
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
abstract class BookmarkGroupQuery {
    /**
     * LIKE without wildcards matches ASCII text case-insensitively, and the Flow emits null while
     * no row matches.
     */
    @Query("SELECT * FROM station_bookmark WHERE coverage LIKE :coverage AND landador_stop_area_id LIKE :landadorId")
    public abstract fun observeStationWithLinesFromBookmarkGroupUid(
        coverage: String,
        landadorId: String,
    ): Flow<StationWithLines?>

    @Query("SELECT * FROM journey_bookmark WHERE coverage LIKE :coverage AND travel_id LIKE :travelId")
    public abstract fun observeJourneyWithSectionsBookmarkWithGroupUid(
        coverage: String,
        travelId: String,
    ): Flow<JourneyWithSections?>
}
