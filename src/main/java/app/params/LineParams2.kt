/*
 * Wraps a line id as request parameters whose equality and hash depend only on that id, because
 * the screen is fixed.
 */
package app.params

import schedule.model.ScheduleType

// The screen of these parameters is always the timetable
class LineParams2(
  val lineId: String
) {

  override fun toString() = buildString {
    append("Params(")
    append("lineId=")
    append(lineId)
    append(", screen=")
    append(ScheduleType.TIMETABLE)
    append(")")
  }

  /**
   * The timetable term is a constant, so equal ids still give equal hashes.
   */
  override fun hashCode() = lineId.hashCode() * 31 + ScheduleType.TIMETABLE.hashCode()

  override fun equals(other: Any?): Boolean {
    return when (other) {
      !is LineParams2 -> false
      else -> lineId == other.lineId
    }
  }
}
