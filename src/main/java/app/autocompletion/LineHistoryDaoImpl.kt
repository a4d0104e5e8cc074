package app.autocompletion

import androidx.room.RoomDatabase
import app.bookmarks.EntityInsertionAdapter

/**
 * The journey database's DAO, in the form of Room's generated code: its queries run through the
 * journey history lambdas, its inserts through these adapters of `auto_completion_line_history`.
 */
class LineHistoryDaoImpl(val database: RoomDatabase) {
    val lineCache = EntityInsertionAdapter(21)
    val areaCache = EntityInsertionAdapter(21)
}
