/*
 * Timetable-fragment callbacks for a chosen hour (kind 0) or a chosen date (any other kind). An
 * hour is stored and displayed only once a timetable has loaded, while its tap is always logged. A
 * date reloads the timetable only when its calendar day differs from the one already selected.
 */
package app.aroundme.ui

import landador.io.AnalyticsAction
import landador.io.ElementType
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat
import schedule.model.AnalyticsCategory
import schedule.model.ScheduleType

class TimetableTimeCallback(
    val owner: TimetableFragment,
    val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            with(owner) {
                val hour = p1 as Int
                // Before a timetable has loaded, the hour is neither stored nor displayed, but the
                // tap is still logged.
                if (viewModel.timetable.value != null) {
                    viewModel.selectedHour = hour

                    updateHourSchedule(hour)
                }
                scheduleListener?.update(ScheduleType.TIMETABLE, AnalyticsAction.TAP, AnalyticsCategory.HOUR, ElementType.BUTTON)
            }
            Unit
        }
        else -> {
            with(owner) {
                // The millisecond value is read in UTC, and only year, month and day are compared,
                // so the same day at 10:00 and at 18:00 causes no reload.
                val date = DateTime(p1 as Long).withZone(DateTimeZone.UTC)

                if (date.year != selectedDate.year || date.monthOfYear != selectedDate.monthOfYear || date.dayOfMonth != selectedDate.dayOfMonth) {
                    selectedDate = date

                    updateContentDescription()

                    // Formatted with `datePattern`, then its first character is title-cased, so
                    // "monday, 3 june" becomes "Monday, 3 june".
                    binding.textViewDate.text =
                        selectedDate.toString(DateTimeFormat.forPattern(datePattern)).replaceFirstChar { it.titlecase() }

                    // Reloads for the new day using the current line and station ids.
                    loadTimetable(
                        lineModel.id,
                        stationModel.id,
                    )
                }
            }
            Unit
        }
    }
}
