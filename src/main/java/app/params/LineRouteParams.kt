/*
 * Value object for a line and an optional route, with the screen fixed at STATIONS. equals
 * compares all three fields, and toString also prints a page of 0 that is not a stored field.
 */
package app.params

import schedule.model.ScheduleType

class LineRouteParams(
    val lineId: String,
    val routeId: String?
) {

    val screen = ScheduleType.STATIONS

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other is LineRouteParams) {
            if (lineId == other.lineId && routeId == other.routeId && screen == other.screen) {
                return true
            }
        }
        return false
    }

    override fun hashCode(): Int {
        var result = lineId.hashCode()
        // A null routeId hashes to 0 through Kotlin's nullable hashCode extension, so this call
        // needs no null check.
        result = 31 * result + routeId.hashCode()
        // The page is always 0, so it only adds a factor of 31.
        result = 31 * 31 * result + screen.hashCode()
        return result
    }

    override fun toString(): String {
        return "Params(lineId=$lineId, routeId=$routeId, page=0, screen=$screen)"
    }


}
