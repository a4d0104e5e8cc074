/*
 * Value object for a timetable request on one line at one stop area, with an optional date-time
 * and the screen fixed at TIMETABLE.
 */
package app.params

import org.joda.time.LocalDateTime
import schedule.model.ScheduleType

class TimetableParams(
    val lineId: String,
    val stopAreaId: String,
    val localDateTime: LocalDateTime?
) {

    val screen = ScheduleType.TIMETABLE

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other is TimetableParams) {
            // Kotlin's == on nullable values means a null date-time matches only another null one,
            // and non-null ones compare with LocalDateTime's own equals.
            if (lineId == other.lineId && stopAreaId == other.stopAreaId && localDateTime == other.localDateTime && screen == other.screen) {
                return true
            }
        }
        return false
    }

    override fun hashCode(): Int {
        var result = lineId.hashCode()
        result = 31 * result + stopAreaId.hashCode()
        // A null date-time adds 0, so params without one differ in hash only through the two ids.
        result = 31 * result + (localDateTime?.hashCode() ?: 0)
        result = 31 * result + screen.hashCode()
        return result
    }

    override fun toString(): String {
        return "Params(lineId=$lineId, stopAreaId=$stopAreaId, localDateTime=$localDateTime, screen=$screen)"
    }


}
