package app.bookmarks

import collection.SimpleMapImpl
import functions.Callback
import sql.Connection

/**
 * caseId 0 refills line lists through loadLines, and any other value refills section lists through
 * loadSections.
 */
class MapFiller(
    val loader: RelationLoader,
    val connection: Connection,
    val caseId: Int
) : Callback {
    override fun invoke(map: Any?) {
        when (caseId) {
            0 -> loader.loadLines(connection, map as SimpleMapImpl)
            else -> loader.loadSections(connection, map as SimpleMapImpl)
        }
    }
}
