/*
 * Passes a batch of keys from recursiveFetchLongSparseArray back into AutoCompletionDao. Kind 0
 * loads stations and any other kind loads lines, both on the connection held in the field named
 * mapping.
 */
package autocomplete.cache

import androidx.collection.LongSparseArray
import androidx.sqlite.SQLiteConnection

class RelationMapCallback(private val dao: AutoCompletionDao, private val mapping: SQLiteConnection, private val kind: Int) : (LongSparseArray<*>) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(response: LongSparseArray<*>) {
        when (kind) {
            0 -> dao.loadStations(mapping, response as LongSparseArray<StationEntity?>)
            else -> dao.loadLines(mapping, response as LongSparseArray<MutableList<LineEntity>>)
        }
    }
}
