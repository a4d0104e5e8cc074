package schedule.model

import landador.io.AnalyticsAction
import landador.io.ElementType
import landador.io.SelectionEvent
import schedule.ScheduleSdk

/** The session's analytics listener: hands the schedule screens' events to the app's listener. */
class SessionListener : ScheduleListener {
    override fun update(scheduleType: ScheduleType, analyticsAction: AnalyticsAction, selectionEvent: SelectionEvent?, elementType: ElementType?) {
        ScheduleSdk.getInstance().analyticsListener?.update(scheduleType, analyticsAction, selectionEvent, elementType)
    }
}
