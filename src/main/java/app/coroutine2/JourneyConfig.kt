/*
 * Holds the coverage, database handle and history limit read from JourneySdk, and saves a picked
 * place plus its line links. Both inserts in saveHistory run inside one blocking database call, so
 * the entry and its cross refs are written together.
 */
package app.coroutine2

import com.garlato.landador.sdk.ui.journey.data.JourneyDatabase
import app.journey.config.JourneySdk
import androidx.room.util.performBlocking
import app.autocompletion.AutoCompletionEntity
import app.autocompletion.AutoCompletionLinesCrossRefEntity
import app.bookmarks.EntityInsertionAdapter
import com.google.android.gms.maps.model.LatLng
import journey.request.JourneyRequest

class JourneyConfig {
    /**
     * Each value is read once from the JourneySdk singleton when the object is built, so later
     * configuration changes are not seen by an existing instance.
     */
    val coverage: String = JourneySdk.getInstance().configuration.coverage
    internal val database: JourneyDatabase = JourneySdk.getInstance().database
    val maxResults: Int = JourneySdk.getInstance().configuration.features.maxHistory
    val maxRetries = 3

    /** Stores a picked place in the search history of this coverage, with the ids of its lines. */
    fun saveHistory(coords: LatLng?, name: String, id: String, address: String, osmRegionId: String, type: JourneyRequest, lines: List<String>) {
        // The false and true arguments ask Room for a writable connection inside a transaction, so
        // every insert below commits or rolls back as a group.
        performBlocking(database, false, true) { connection ->
            EntityInsertionAdapter(20).insert(connection, AutoCompletionEntity(null, id, address, coverage, coords?.latitude, coords?.longitude, osmRegionId, name, type.name.lowercase()))
            // Each line id gets its own cross ref, keyed by the place id and coverage; an empty
            // list stores only the entry.
            lines.forEach { EntityInsertionAdapter(21).insert(connection, AutoCompletionLinesCrossRefEntity(id, it, coverage)) }
        }
    }
}
