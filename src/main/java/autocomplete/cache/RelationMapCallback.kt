package autocomplete.cache

import r2.a_2
import u.g_2

/**
 * A kind of 0 loads stations and any other value loads lines. The casts are unchecked, so the
 * response's value type must match kind.
 */
class RelationMapCallback(private val dao: AutoCompletionDao, private val mapping: a_2, private val kind: Int) : (g_2<*>) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(response: g_2<*>) {
        when (kind) {
            0 -> dao.loadStations(mapping, response as g_2<StationEntity?>)
            else -> dao.loadLines(mapping, response as g_2<MutableList<LineEntity>>)
        }
    }
}
