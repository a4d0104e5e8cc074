/*
 * Value object for a search string, with the screen fixed at LINES. LineSearch treats an empty
 * search string as a request for stored history.
 */
package app.params

import schedule.model.ScheduleType

class SearchParams(
    val search: String
) {

    val screen = ScheduleType.LINES

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other is SearchParams) {
            if (search == other.search && screen == other.screen) {
                return true
            }
        }
        return false
    }

    override fun hashCode(): Int {
        // Hash and equals use the same two fields. Because screen is constant, only search decides
        // them in practice.
        var result = search.hashCode()
        result = 31 * result + screen.hashCode()
        return result
    }

    override fun toString(): String {
        return "Params(search=$search, screen=$screen)"
    }


}
