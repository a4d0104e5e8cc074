/*
 * Passes a map, on the stored connection, to the RelationLoader: caseId 0 goes to loadLines and
 * any other caseId goes to loadSections.
 */
package app.bookmarks

import androidx.collection.ArrayMap
import functions.Callback
import androidx.sqlite.SQLiteConnection

class MapFiller(
    val loader: RelationLoader,
    val connection: SQLiteConnection,
    val caseId: Int
) : Callback {
    override fun invoke(map: Any?) {
        when (caseId) {
            0 -> loader.loadLines(connection, map as ArrayMap<String, Any?>)
            else -> loader.loadSections(connection, map as ArrayMap<String, Any?>)
        }
    }
}
