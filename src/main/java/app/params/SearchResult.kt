/*
 * Holds one search hit: an optional database id, its result type, an optional list of lines and an
 * optional station. equals, hashCode and toString all follow the four fields in the same order, so
 * two results that are equal always give the same hash.
 */
package app.params

import app.departures.SearchResultType
import app.domain3.LineDomain
import app.domain3.StationDomain

class SearchResult(
    val databaseId: Int?,
    val type: SearchResultType,
    val lines: List<LineDomain>?,
    val station: StationDomain?
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is SearchResult) {
            return false
        }
        if (databaseId != other.databaseId) {
            return false
        }
        if (type != other.type) {
            return false
        }
        // Lists compare element by element in order, so the same lines in a different order make
        // two results unequal.
        if (lines != other.lines) {
            return false
        }
        if (station != other.station) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // Null fields add 0. For example, a result with only a type set hashes to 961 times
        // type.hashCode(): 0 becomes t, then 31t, then 961t.
        var result = databaseId?.hashCode() ?: 0
        result = 31 * result + type.hashCode()
        result = 31 * result + (lines?.hashCode() ?: 0)
        result = 31 * result + (station?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Params(databaseId=$databaseId, type=$type, lines=$lines, station=$station)"
    }


}
