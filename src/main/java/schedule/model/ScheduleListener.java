/*
 * Callback that receives a schedule type together with an analytics action, a selection event and
 * an element type in one update call.
 */
package schedule.model;

import landador.io.AnalyticsAction;
import landador.io.ElementType;
import landador.io.SelectionEvent;

public interface ScheduleListener {

    void update(ScheduleType scheduleType, AnalyticsAction analyticsAction, SelectionEvent selectionEvent, ElementType elementType);
}
