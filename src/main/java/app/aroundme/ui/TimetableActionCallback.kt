/*
 * Zero-argument callbacks for a timetable fragment: kinds 0 and the fallback report a scroll of
 * the hour list or of the bottom sheet, and kind 1 supplies the fragment's view model factory.
 * Analytics are skipped while `scheduleListener` is null.
 */
package app.aroundme.ui

import landador.io.AnalyticsAction
import landador.io.ElementType
import schedule.model.AnalyticsCategory
import schedule.model.ScheduleType

class TimetableActionCallback(
    val owner: TimetableFragment,
    val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> {
            with(owner) {
                scheduleListener?.update(ScheduleType.TIMETABLE, AnalyticsAction.SCROLL, AnalyticsCategory.HOUR_LIST,
                    ElementType.LIST)
            }
            Unit
        }
        // Returns the factory instead of Unit, so callers of kind 1 use the result.
        1 -> owner.viewModelFactory
        else ->{
            with(owner) {
                scheduleListener?.update(ScheduleType.TIMETABLE, AnalyticsAction.SCROLL, AnalyticsCategory.TIMETABLE, ElementType.BOTTOM_SHEET)
            }
            Unit
        }
    }
}
