/*
 * Value object keyed by a line id, with the screen fixed at TIMETABLE, so in practice only lineId
 * decides equality and the hash.
 */
package app.params

import schedule.model.ScheduleType

class LineParams(
    val lineId: String
) {

    val screen = ScheduleType.TIMETABLE

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other is LineParams) {
            if (lineId == other.lineId && screen == other.screen) {
                return true
            }
        }
        return false
    }

    override fun hashCode(): Int {
        var result = lineId.hashCode()
        // Combines the same two fields that equals compares, each step multiplying by 31, so equal
        // params always hash alike.
        result = 31 * result + screen.hashCode()
        return result
    }

    override fun toString(): String {
        return "Params(lineId=$lineId, screen=$screen)"
    }


}
