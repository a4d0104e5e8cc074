/*
 * Value object for a line, a stop area and an optional screen. equals compares the three fields in
 * turn, and hashCode combines them in the same order, so equal params hash alike.
 */
package app.params

import schedule.model.ScheduleType

class LineStopParams(
    val lineId: String,
    val stopAreaId: String,
    val screen: ScheduleType?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is LineStopParams) {
            return false
        }
        if (lineId != other.lineId) {
            return false
        }
        if (stopAreaId != other.stopAreaId) {
            return false
        }
        if (screen != other.screen) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        var result = lineId.hashCode()
        result = 31 * result + stopAreaId.hashCode()
        // A null screen adds 0 to the hash, and two params with null screens are equal when both
        // ids match.
        result = 31 * result + (screen?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Params(lineId=$lineId, stopAreaId=$stopAreaId, screen=$screen)"
    }


}
