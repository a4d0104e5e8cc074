/*
 * Touch handler whose kind decides both what target is and what happens. Kind 0 treats target as a
 * LinesFragment and logs a networks-filter tap on each press. Other kinds treat it as a
 * DoubleTapDetector and feed it each release.
 */
package app.dispatch;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import landador.io.AnalyticsAction;
import landador.io.ElementType;

import com.garlato.landador.sdk.ui.schedule.presentation.ui.lines.LinesFragment;

import gesture.DoubleTapDetector;

import schedule.model.ScheduleListener;
import schedule.model.ScheduleType;
import schedule.model.AnalyticsCategory;

public final class TouchListener implements View.OnTouchListener {
    public final int kind;
    /**
     * Its runtime type must match kind, or the cast in onTouch throws ClassCastException.
     */
    public final Object target;

    public TouchListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (this.kind) {
            case 0:
                LinesFragment linesFragment = (LinesFragment) this.target;
                // Action 0 is MotionEvent.ACTION_DOWN, so the tap is logged when the finger goes
                // down.
                if (event != null && event.getAction() == 0) {
                    ScheduleListener scheduleListener = linesFragment.getScheduleListener();
                    if (scheduleListener != null) {
                        scheduleListener.update(ScheduleType.LINES, AnalyticsAction.TAP, AnalyticsCategory.NETWORKS_FILTER, ElementType.BUTTON);
                    }
                }
                // Returning false leaves the touch unconsumed, so the view's own handling still
                // runs.
                return false;
            default:
                DoubleTapDetector detector = (DoubleTapDetector) this.target;
                if (event.getAction() == 1) {
                    // Taps more than 300 ms apart start a new sequence.
                    long elapsed = SystemClock.uptimeMillis() - detector.lastTapTime;
                    if (elapsed < 0L || elapsed > 300L) {
                        detector.armed = false;
                    }
                    // onTap sees armed false on a sequence's first tap and true on a quick
                    // follow-up; for example, taps at 1000 and 1200 ms give elapsed 200, so armed
                    // stays true.
                    detector.onTap();
                    detector.armed = true;
                    detector.lastTapTime = SystemClock.uptimeMillis();
                }
                return false;
        }
    }
}
